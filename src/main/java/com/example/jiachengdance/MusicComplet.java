/*
 * Callback that MediaPlayerUtil.setOnComplet runs when the current track finishes.
 */
package com.example.jiachengdance;

public interface MusicComplet {
    public void onComplet();
}
