/*
 * Replacement written for this project for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no
 * registry here serves. A plain stand-in, not a rebuilt player: a FrameLayout with a SurfaceView,
 * an optional cover (thumb) view, a top bar (back button, title), a centre start button and a
 * bottom bar (time, SeekBar in percent, duration). setUp(url, cacheWithPlay, title) keeps the url
 * and title (and stops what was playing); the start button plays the url through
 * android.media.MediaPlayer, pauses and resumes it, and plays it again after the end. The SeekBar
 * follows playback; dragging it seeks (onProgressChanged is the SeekBar callback subclasses may
 * override). No caching (cacheWithPlay is ignored), no own decoding, no full screen, gestures,
 * Wi-Fi tip or lock.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.IOException;

/**
 * Plays the url through an android.media.MediaPlayer owned by this view, unlike GSYVideoPlayer,
 * whose players go through its shared GSYVideoManager; setUp must come before the start button
 * does anything, since prepare returns early on a null or empty url. The start button's action
 * depends on mState: idle or error prepares asynchronously, playing pauses, paused resumes,
 * completed seeks to 0 and restarts, and preparing ignores the tap. Each setState swaps the icon
 * and restarts a 500 ms progress poll only while playing. The SeekBar runs 0 to 100, so a drag to
 * 50 on a 120000 ms video seeks to 60000 ms. The surface is attached whenever the player and
 * holder both exist, in either order.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback {

    private static final String TAG = "StandardGSYVideoPlayer";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_ERROR = 5;

    protected boolean mIfCurrentIsFullscreen;
    private String mUrl;
    private int mState = STATE_IDLE;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private boolean mTracking;
    private boolean mShowDragProgressText;

    private SurfaceView mSurfaceView;
    private FrameLayout mThumbContainer;
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private ImageView mStartButton;
    private TextView mCurrentTimeText;
    private TextView mTotalTimeText;
    private SeekBar mSeekBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_PLAYING) {
                showProgress();
                postDelayed(this, 500);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine();
        top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(8), 0, dp(8), 0);
        mCurrentTimeText = new TextView(context);
        mCurrentTimeText.setTextColor(Color.WHITE);
        mCurrentTimeText.setText(CommonUtil.stringForTime(0));
        bottom.addView(mCurrentTimeText);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(this);
        bottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeText = new TextView(context);
        mTotalTimeText.setTextColor(Color.WHITE);
        mTotalTimeText.setText(CommonUtil.stringForTime(0));
        bottom.addView(mTotalTimeText);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
    }

    /**
     * Keeps the url and title and stops whatever was playing; the start button then plays the
     * url. cacheWithPlay is ignored.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mTitleTextView.setText(title);
        mSeekBar.setProgress(0);
        mCurrentTimeText.setText(CommonUtil.stringForTime(0));
        mTotalTimeText.setText(CommonUtil.stringForTime(0));
        mThumbContainer.setVisibility(VISIBLE);
        return true;
    }

    /**
     * The cover shown until playback starts (used by GSYVideoOptionBuilder.build).
     */
    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressText = show;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * Duration in milliseconds once the video is prepared, else 0.
     */
    public int getDuration() {
        if (mMediaPlayer != null && mState >= STATE_PLAYING && mState <= STATE_COMPLETED) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    private void clickStart() {
        switch (mState) {
            case STATE_PLAYING:
                mMediaPlayer.pause();
                setState(STATE_PAUSED);
                break;
            case STATE_PAUSED:
                mMediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_COMPLETED:
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_PREPARING:
                break;
            default:
                prepare();
                break;
        }
    }

    private void prepare() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mTotalTimeText.setText(CommonUtil.stringForTime(mp.getDuration()));
                mThumbContainer.setVisibility(GONE);
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
                mSeekBar.setProgress(100);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "play error " + what + "/" + extra + " for " + mUrl);
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(mUrl);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "cannot play " + mUrl, e);
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mState = state;
        mStartButton.setImageResource(state == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(mProgressTask);
        if (state == STATE_PLAYING) {
            post(mProgressTask);
        }
    }

    private void showProgress() {
        int duration = getDuration();
        if (duration <= 0 || mTracking) {
            return;
        }
        int position = mMediaPlayer.getCurrentPosition();
        mSeekBar.setProgress((int) (position * 100L / duration));
        mCurrentTimeText.setText(CommonUtil.stringForTime(position));
    }

    /**
     * Pauses playback (the activity is leaving the screen).
     */
    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * Stops playback and frees the MediaPlayer.
     */
    public void release() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mShowDragProgressText) {
            mCurrentTimeText.setText(CommonUtil.stringForTime((long) progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTracking = false;
        int duration = getDuration();
        if (duration > 0) {
            mMediaPlayer.seekTo((int) ((long) seekBar.getProgress() * duration / 100));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
