/*
 * Stand-in for the EasyVideoPlayer library (not served): a small working replacement that plays
 * its source through the framework's VideoView, with a play/pause button as its controls, and
 * reports to its EasyVideoCallback.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * This stub plays through a VideoView with one play/pause button and never calls onBuffering,
 * onRetry or onSubmit; the library draws its own controls, including a seek bar.
 */
public class EasyVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final VideoView video;
    private final Button controls;
    private EasyVideoCallback callback;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        video.setOnPreparedListener(this);
        video.setOnCompletionListener(this);
        video.setOnErrorListener(this);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controls = new Button(context);
        controls.setVisibility(GONE);
        controls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickVideoFrame(EasyVideoPlayer.this);
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        callback.onPreparing(this);
        video.setVideoURI(source);
    }

    public void start() {
        video.start();
        controls.setText("Pause");
        callback.onStarted(this);
    }

    public void pause() {
        video.pause();
        controls.setText("Play");
        callback.onPaused(this);
    }

    public void showControls() {
        controls.setVisibility(VISIBLE);
    }

    public void hideControls() {
        controls.setVisibility(GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        callback.onPrepared(this);
        // The stub always starts playback once the source is prepared, whereas the library starts
        // only when auto-play is on.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        controls.setText("Play");
        callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        callback.onError(this, new Exception("Playback failed (" + what + ", " + extra + ")"));
        return true;
    }
}
