/*
 * A name with two int scores, total_t_score and total_t_score_1, filled by Gson; missing keys
 * leave the scores at 0.
 */
package com.example.jiachengdance.http.beans;

public class TeacherGrade {
    private String name;
    private int total_t_score;
    private int total_t_score_1;

    public String getName() {
        return name;
    }

    public int getTotal_t_score() {
        return total_t_score;
    }

    public int getTotal_t_score_1() {
        return total_t_score_1;
    }
}
