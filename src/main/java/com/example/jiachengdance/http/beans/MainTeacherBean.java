package com.example.jiachengdance.http.beans;

/**
 * teacher/teacherHome: the teacher (user_info; signature is a JSON array of strings)
 * and one page of the teacher's courses (data, with last_page and data).
 */
public class MainTeacherBean {
    private TeacherInfo user_info;
    private TeacherDetailBean data;

    public TeacherInfo getUser_info() {
        return user_info;
    }

    public TeacherDetailBean getData() {
        return data;
    }

    public static class TeacherInfo {
        private String[] signature;
        private String portrait;
        private int follow;
        private int to_follow;

        public String[] getSignature() {
            return signature;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getFollow() {
            return follow;
        }

        public int getTo_follow() {
            return to_follow;
        }
    }
}
