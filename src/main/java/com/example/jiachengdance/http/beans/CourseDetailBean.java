/*
 * Gson fills these fields by name from the reply, and the class offers only getters, so a parsed
 * instance does not change.
 */
package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * course/detail. detail is HTML; cost is a decimal as text; type 1 = video, 2 = live;
 * is 1 = live now; is_pay 1 = unpaid, 2 = paid; cc_list holds the lessons.
 */
public class CourseDetailBean {
    private String name;
    private String nickname;
    private String image;
    private String share;
    private String detail;
    private String cost;
    /**
     * A missing type, is or is_pay key leaves 0, and 0 matches none of the codes listed above.
     */
    private int type;
    private int is;
    private int is_pay;
    private int is_collect;
    private int quota;
    private int enroll;
    /**
     * room_num and room_psw appear both here and inside underway; this class keeps both pairs
     * exactly as sent, with no link between them.
     */
    private String room_num;
    private String room_psw;
    private Underway underway;
    /**
     * Stays null when the reply has no cc_list key, so check it before walking the lessons.
     */
    private List<CourseDetailData> cc_list;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getShare() {
        return share;
    }

    public String getDetail() {
        return detail;
    }

    public String getCost() {
        return cost;
    }

    public int getType() {
        return type;
    }

    public int getIs() {
        return is;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getQuota() {
        return quota;
    }

    public int getEnroll() {
        return enroll;
    }

    public String getRoom_num() {
        return room_num;
    }

    public String getRoom_psw() {
        return room_psw;
    }

    public Underway getUnderway() {
        return underway;
    }

    public List<CourseDetailData> getCc_list() {
        return cc_list;
    }
}
