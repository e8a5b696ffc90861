package com.example.jiachengdance.myview;

import android.widget.PopupWindow;

/**
 * A popup menu type the older music screens keep a field of; they never create one.
 */
public class MyPopupMenu2 extends PopupWindow {
}
