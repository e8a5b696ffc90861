package com.example.jiachengdance.interfaces;

/**
 * Told by KeyBoardHeightUtil when the soft keyboard height changes (0 = hidden).
 */
public interface KeyBoardHeightChangeListener {

    void onKeyBoardHeightChanged(int orientation, int keyBoardHeight);

    boolean isSoftInputShowed();
}
