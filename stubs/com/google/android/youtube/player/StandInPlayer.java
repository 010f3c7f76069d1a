package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the YouTube player: it plays no video, but keeps a cued video's position, which
 * moves with the clock while playing, and tells the listeners of each cue, play, pause and seek.
 * With no video to measure, every cued video lasts DURATION_MILLIS.
 */
final class StandInPlayer implements YouTubePlayer {

    static final int DURATION_MILLIS = 5 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    /** The position when playback last paused or seeked. */
    private int positionMillis;
    /** The clock when playback last started, or -1 while not playing. */
    private long playingSince = -1;

    @Override
    public void cueVideo(final String videoId) {
        this.videoId = videoId;
        positionMillis = 0;
        playingSince = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                }
            }
        });
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void play() {
        if (videoId == null || playingSince >= 0) {
            return;
        }
        playingSince = SystemClock.uptimeMillis();
        if (stateListener != null) {
            stateListener.onVideoStarted();
        }
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        if (playingSince < 0) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playingSince = -1;
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    @Override
    public int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    @Override
    public int getCurrentTimeMillis() {
        long position = positionMillis;
        if (playingSince >= 0) {
            position += SystemClock.uptimeMillis() - playingSince;
        }
        return (int) Math.min(position, getDurationMillis());
    }

    @Override
    public void seekToMillis(int millis) {
        positionMillis = Math.max(0, Math.min(millis, getDurationMillis()));
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
        if (playbackListener != null) {
            playbackListener.onSeekTo(positionMillis);
        }
    }
}
