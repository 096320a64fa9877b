/*
 * SurfaceView wrapping one MediaPlayer behind a small state machine: setVideoPath resets to IDLE
 * and prepares asynchronously, onPrepared moves to READY, play starts from READY or resumes from
 * PAUSE, and completion, errors and stop move to END, ERROR and IDLE. Each transition is reported
 * to the EventListener, and while in PLAY a main-thread task reports position to the
 * ProgressListener every 250 ms. The surface is handed to MediaPlayer when created and taken back
 * when destroyed.
 */
package com.qq.e.comm.plugin.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayer extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final long PROGRESS_INTERVAL_MS = 250;

    public enum State { IDLE, READY, PLAY, PAUSE, END, ERROR }

    public interface EventListener {
        void onVideoLoading();

        void onVideoReady();

        void showVideoView();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void hideVideoView();

        void onVideoStop();

        void onVideoComplete();

        void onVideoError(int errorCode, Exception exception);
    }

    public interface ProgressListener {
        // Called while playing; answering false stops the calls.
        boolean onPlaybackProgress(State state, long duration, long position);
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = this::reportProgress;
    /**
     * IDLE until prepared; isPrepared counts READY, PLAY, PAUSE and END.
     */
    private State state = State.IDLE;
    private EventListener eventListener;
    private ProgressListener progressListener;

    public VideoPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setVideoPath(String path) {
        // eventListener must be set before this call; onVideoLoading runs even when setDataSource
        // then fails.
        this.mediaPlayer.reset();
        this.state = State.IDLE;
        this.eventListener.onVideoLoading();
        try {
            this.mediaPlayer.setDataSource(path);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source reports MEDIA_ERROR_UNKNOWN with its exception, whereas player errors
            // pass null.
            this.state = State.ERROR;
            this.eventListener.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, e);
        }
    }

    public boolean isPrepared() {
        return this.state != State.IDLE && this.state != State.ERROR;
    }

    public void play() {
        // A second play while playing, or play after stop, completion or error, does nothing; stop
        // returns to IDLE, so a new setVideoPath is needed.
        if (this.state != State.READY && this.state != State.PAUSE) {
            return;
        }
        boolean resumed = this.state == State.PAUSE;
        this.mediaPlayer.start();
        this.state = State.PLAY;
        // Resume reports only onVideoResume; a first start shows the view before onVideoStart.
        if (resumed) {
            this.eventListener.onVideoResume();
        } else {
            this.eventListener.showVideoView();
            this.eventListener.onVideoStart();
        }
        // Removing first keeps a single progress loop after pause and resume, since the old task
        // may still be queued.
        this.handler.removeCallbacks(this.progressTask);
        this.handler.post(this.progressTask);
    }

    public void pause() {
        if (this.state == State.PLAY) {
            this.mediaPlayer.pause();
            this.state = State.PAUSE;
            this.eventListener.onVideoPause();
        }
    }

    public void stop() {
        if (this.state == State.PLAY || this.state == State.PAUSE) {
            this.mediaPlayer.stop();
            this.state = State.IDLE;
            this.eventListener.hideVideoView();
            this.eventListener.onVideoStop();
        }
    }

    public boolean isPlaying() {
        return this.state == State.PLAY;
    }

    public int getCurrentPosition() {
        // 0 before preparation or after an error, without asking MediaPlayer.
        return isPrepared() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return this.mediaPlayer.getDuration();
    }

    public void setVolume(float volume) {
        this.mediaPlayer.setVolume(volume, volume);
    }

    public void release() {
        // Cancels the progress loop first so no queued report touches the released MediaPlayer.
        this.handler.removeCallbacks(this.progressTask);
        this.mediaPlayer.release();
        this.state = State.IDLE;
    }

    private void reportProgress() {
        // Example: a 30000 ms video played through gives about 120 reports; a listener returning
        // false ends them until the next play.
        if (this.state == State.PLAY && this.progressListener.onPlaybackProgress(this.state, getDuration(), getCurrentPosition())) {
            this.handler.postDelayed(this.progressTask, PROGRESS_INTERVAL_MS);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.state = State.READY;
        this.eventListener.onVideoReady();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The progress loop ends at its next check, as the state is no longer PLAY.
        this.state = State.END;
        this.eventListener.onVideoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.state = State.ERROR;
        this.eventListener.onVideoError(what, null);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.mediaPlayer.setDisplay(null);
    }
}
