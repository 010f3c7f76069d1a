/*
 * Plays the video at the "video_url" intent extra in a SurfaceView, with a MediaController drawn
 * over it. onCreate reads the extras and setmedia creates the player and registers for surface
 * events. The first surfaceCreated attaches the display, creates the controller and starts
 * asynchronous preparation. onPrepared sizes the surface to the video's aspect ratio, picks an
 * orientation, starts playback and shows the controller, whose requests the activity forwards to
 * the player. onPause and onResume pause and resume playback through pausedByLeaving, and
 * onDestroy releases the player.
 */
package teldalor.com.gurbaniapp;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FullviewVideo extends AppCompatActivity implements
        SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,MediaController.MediaPlayerControl {
    ImageView ivBack,ivSetings;
    TextView tvHeading;
    private SurfaceView surfaceViewFrame;
    LinearLayout rltvmain;
    ProgressBar progressBar;
    Bundle extras;
    private MediaPlayer player;
    String video_uri="";
    private SurfaceHolder holder;
    private MediaController mediaController;
    private Handler handler =new Handler();
    /** Set when leaving the screen paused the video, so that coming back plays it on. */
    private boolean pausedByLeaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullview_video);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tvHeading =findViewById(R.id.tvHeading);
        progressBar =findViewById(R.id.progressId);
        ivSetings =findViewById( R.id.ivSetings);
        ivSetings.setVisibility(View.INVISIBLE);
        extras = getIntent().getExtras();
        surfaceViewFrame = findViewById(R.id.vidvw);
        rltvmain = findViewById(R.id.rltvmain);
        video_uri=extras.getString("video_url");
        // The heading falls back to an empty string when the extra is absent.
        String vname = extras.getString("Heading","");
        tvHeading.setText(vname);
        setmedia();
    }

    private void setmedia() {
        holder = surfaceViewFrame.getHolder();
        // Registered before the surface exists, so surfaceCreated fires once the view is laid out.
        holder.addCallback(this);
        player = new MediaPlayer();


        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setScreenOnWhilePlaying(true);



        surfaceViewFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaController != null) {
                    mediaController.show();
                }
                // Returning false lets the touch go on to the view's other handling after the
                // controller is shown.
                return false;
            }
        });
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The display can only be attached once the surface exists, so playback begins from this
        // callback. A surface made again after the screen comes back only gets the display: the
        // player and its controller are already set up.
        player.setDisplay(holder);
        if (mediaController == null) {
            mediaController = new MediaController(this);
            playVideo();
        }
    }

    private void playVideo() {
        // prepareAsync does not block, so the player is only ever used on this thread, and
        // onPrepared is delivered on its looper. On failure onPrepared never runs, and the user
        // is told.
        try {
            player.setDataSource(video_uri);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "This video can't be played", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display while there is no surface; the next surfaceCreated attaches the new
        // one.
        player.setDisplay(null);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Adjust the size of the video
        // so it fits on the screen
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Width over height. For example, a 1280×720 video gives about 1.78.
        float videoProportion = (float) videoWidth / (float) videoHeight;

        int screenWidth =getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        ViewGroup.LayoutParams lp = surfaceViewFrame.getLayoutParams();

        // Example: on a 1080-wide screen a 640-wide video is widened to 1080 and given a height of
        // 1080 / 1.78 ≈ 607, with the sensor ignored. A video as wide as the screen or wider fills
        // the screen's height instead, takes its width from the ratio, and forces landscape.
        if(screenWidth>videoWidth){
            lp.width=screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        }else{
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        surfaceViewFrame.setLayoutParams(lp);

        // The guard avoids calling start on a player that is already playing.
        if (!player.isPlaying()) {
            player.start();
        }
        surfaceViewFrame.setClickable(true);

        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(rltvmain);
        // Posted so the controller is enabled and shown on a later pass of the main loop, after
        // its player and anchor are set above.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaController.setEnabled(true);
                mediaController.show();
            }

        });
    }



    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, so the controller shows no buffered range.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int i) {
        player.seekTo(i);
    }

    @Override
    public void start() {
        player.start();
    }
    /**
     * Stops only while playing, then releases and clears player, so a second call does nothing.
     */
    private void releaseMediaPlayer() {
        if (player != null) {
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
    }


    private void setVideoViews(String result) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is playing sets the flag, so a video the user paused stays paused on
        // return.
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByLeaving = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByLeaving) {
            pausedByLeaving = false;
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }


}
