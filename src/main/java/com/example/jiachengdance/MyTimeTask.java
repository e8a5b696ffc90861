package com.example.jiachengdance;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a TimerTask every period ms on its own timer thread, from start() until stop().
 */
public class MyTimeTask {
    private Timer timer;
    private TimerTask task;
    private long time;

    public MyTimeTask(long time, TimerTask task) {
        this.task = task;
        this.time = time;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 0, time);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
