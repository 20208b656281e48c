package com.pelbevik.tbulu.navgroup.ui.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Copies the frames of another animation and calls onAnimatiomEnd once their total duration has
 * passed after start.
 */
public abstract class MyAnimationDrawable extends AnimationDrawable {
    private Handler mHandler;  
    public MyAnimationDrawable(AnimationDrawable anim) {
        // Add each frame to our animation drawable  
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {  
            this.addFrame(anim.getFrame(i), anim.getDuration(i));  
        }  
    }

    @Override  
    public void start() {  
        super.start();  
        // Created on the thread that calls start, which must have a Looper. A start or stop removes
        // the callback posted by the previous start.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();  
        mHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() { 
            	onAnimatiomEnd();
            }  
        }, getTotalDuration_2());  
    } 

    @Override
    public void stop() {
        super.stop();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
  /**
   * Sum of the frame durations: three frames of 100 ms give 300 ms. Repeats are not counted.
   */
  private int getTotalDuration_2() {
        int durationtime = 0;
        for (int i = 0; i < this.getNumberOfFrames(); i++) {
            durationtime += this.getDuration(i);
        }

        return durationtime;
    }

protected abstract void onAnimatiomEnd();
}
