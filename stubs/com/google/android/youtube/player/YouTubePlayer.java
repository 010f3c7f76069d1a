/*
 * Declares only some of the real YouTubePlayer's methods; the library's interface also has others,
 * such as loadVideo, isPlaying and release.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API: the player and its listener types, with only the
 * members the app uses.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void play();

    void pause();

    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int millis);

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    enum ErrorReason {
        UNKNOWN
    }

    /**
     * Empty here, whereas the library's Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onBuffering(boolean isBuffering);

        void onPaused();

        void onPlaying();

        void onSeekTo(int newPositionMillis);

        void onStopped();
    }

    interface PlayerStateChangeListener {
        void onAdStarted();

        void onError(ErrorReason reason);

        void onLoaded(String videoId);

        void onLoading();

        void onVideoEnded();

        void onVideoStarted();
    }
}
