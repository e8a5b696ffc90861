/*
 * Base for the app's activities: each one stores itself in a shared static field when it starts,
 * so other code can reach the activity that started most recently.
 */
package com.example.jiachengdance.activity;

import androidx.appcompat.app.AppCompatActivity;

/*
 *   Activity 基类
 *    在onStart的时候将当前Activity存储在CurrentActivity中.
 *
 * */

public class BaseActivity extends AppCompatActivity {

    public static AppCompatActivity CurrentActivity;


    @Override
    protected void onStart() {
        // The field is assigned before super.onStart, so it already points at this activity while
        // the rest of the start sequence runs.
        CurrentActivity = this;
        super.onStart();
    }
}
