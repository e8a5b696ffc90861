package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * user/teacherLevel: every level in rtn, and the teacher's level id.
 * Grade.checked is the screen's own mark, not sent by the server.
 */
public class GradeBean {
    private int teacher_level_id;
    private List<Grade> rtn;

    public int getTeacher_level_id() {
        return teacher_level_id;
    }

    public List<Grade> getRtn() {
        return rtn;
    }

    public static class Grade {
        private int id;
        private String name;
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
