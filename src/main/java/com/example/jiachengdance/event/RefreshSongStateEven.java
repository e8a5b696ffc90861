/*
 * Pairs a song id with a play state in two public, mutable fields set together by the constructor.
 */
package com.example.jiachengdance.event;

public class RefreshSongStateEven {
    public int songid;
    public boolean playstate;

    public RefreshSongStateEven(int songid, boolean playstate) {
        this.songid = songid;
        this.playstate = playstate;
    }
}
