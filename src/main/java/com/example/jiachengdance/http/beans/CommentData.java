/*
 * Holds one comment as Gson parses it: the author's portrait and nickname, the comment text and
 * its creation time, all as text.
 */
package com.example.jiachengdance.http.beans;

public class CommentData {
    private String portrait;
    private String nickname;
    private String content;
    private String create_time;

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
