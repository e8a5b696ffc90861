package com.example.jiachengdance.myview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.R;

/**
 * The round album cover of the player's pages. It turns while its song plays.
 */
public class RotateAlbumView extends AppCompatImageView {

    private final ObjectAnimator animator;

    public RotateAlbumView(Context context) {
        this(context, null);
    }

    public RotateAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        animator.setDuration(20 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Starts or resumes the turn while playing; pauses it (keeping the angle) otherwise.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            if (!animator.isStarted()) {
                animator.start();
            } else if (animator.isPaused()) {
                animator.resume();
            }
        } else if (animator.isStarted()) {
            animator.pause();
        }
    }

    /**
     * Loads the cover from a url (Song.img) as a circle; music_img stands in while it loads or
     * when there is none.
     */
    public void setImageBitmap(String url) {
        Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.music_img)
                .fallback(R.mipmap.music_img)
                .error(R.mipmap.music_img)
                .circleCrop()
                .into(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.pause();
    }
}
