/*
 * Plays one katha video taken from the intent's JSON "KathaModel" extra. It shows the name in a
 * header and asks the YouTube player view to initialise. On success it cues the video in a
 * chromeless player, so the custom play button, seek bar and time labels are the only controls. A
 * Handler re-posts a runnable every 100 ms while the video plays, and that runnable keeps the
 * labels and seek bar in step with the player. If initialisation fails, a WebView shows an iframe
 * built from the model's embed link. A picture-in-picture button shrinks the activity to a 5:3
 * window.
 */
package teldalor.com.gurbaniapp;

import android.app.PictureInPictureParams;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Rational;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import teldalor.com.gurbaniapp.pojo.Katha;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;

public class KathaViewActivity extends YouTubeBaseActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener {

    private static final String TAG = "KathaViewActivity";
    WebView myWebView;
    ImageView ivBack, playBtn, btn_pip,ivSetings;
    TextView tvHeading,tvEnd,tvStart,itemName;
    /**
     * progress is the seek bar's starting value (0); playPercent holds the last position computed
     * by displayCurrentTime, on the seek bar's 0 to 100 scale.
     */
    int progress = 0,playPercent;
    SeekBar mSeekBar ;
    private Handler mHandler=null;
    private String mYoutubeLink;
    YouTubePlayerView mPlayerView;
    Katha kModel;
    /**
     * Tracks what the play button will do next; onClick flips it and onStopped resets it to false,
     * but onPaused leaves it unchanged.
     */
    boolean isPlay=false;
    ProgressBar bar;
    RelativeLayout rlSeek;
    YouTubePlayer tubePlayer;
    View toolbarCustom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katha_view);
        initViews();
    }

    private void initViews() {

        Gson gson = new Gson();
        Type kathaType = new TypeToken<Katha>() {
        }.getType();
        // Every later step dereferences kModel (name, YouTube link, embed link), so the activity
        // depends on this extra being valid Katha JSON.
        kModel = gson.fromJson( getIntent().getStringExtra("KathaModel"), kathaType );

        ivBack=(ImageView)findViewById(R.id.ivBack);
        tvHeading=(TextView)findViewById(R.id.tvHeading);
        toolbarCustom=findViewById(R.id.toolbarCustom);
        itemName=(TextView)findViewById(R.id.itemName);
        tvEnd=(TextView)findViewById(R.id.tvEnd);
        mSeekBar=(SeekBar)findViewById(R.id.mSeekBar);
        ivSetings=(ImageView)findViewById(R.id.ivSetings);
        btn_pip=(ImageView)findViewById(R.id.btn_pip);
        tvStart=(TextView)findViewById(R.id.tvStart);
        mPlayerView=(YouTubePlayerView)findViewById(R.id.mPlayerView);
        rlSeek=(RelativeLayout)findViewById(R.id.rlSeek);
        playBtn=(ImageView)findViewById(R.id.playBtn);
        ivBack.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        btn_pip.setOnClickListener(this);
        ivSetings.setVisibility(View.INVISIBLE);
        try {

            String name = URLDecoder.decode(kModel.getName(), "UTF-8");
            // Names of 25 characters or more are cut for the header: a 30-character name shows its
            // first 23 characters plus "...", 26 in all, while itemName below always gets the full
            // decoded name.
            if (name.length()<25){
                tvHeading.setText(name);
            }
            else {
                tvHeading.setText(name.substring(0, 23)+"...");
            }
            itemName.setText(URLDecoder.decode(kModel.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bar=(ProgressBar)findViewById(R.id.pBar);
        // The video id is the link's last part, after "v=" or the last slash
        mYoutubeLink=kModel.getYoutubeLink().replaceAll(".*[=/]", "");
        // The outcome arrives through this activity as listener, in onInitializationSuccess or
        // onInitializationFailure.
        mPlayerView.initialize(getString(R.string.youtube_key), this);
        // The seek bar works in percent; displayCurrentTime and onStopTrackingTouch both convert
        // between milliseconds and this 0 to 100 scale.
        mSeekBar.setMax(100);
        mSeekBar.setProgress(progress);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // The Handler is bound to the thread running onCreate, so the refresh runnable posted to
        // it touches views on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        bar.setVisibility(View.GONE);
        // Only a fresh player gets the video cued and the listeners attached. Otherwise tubePlayer
        // stays null, which displayCurrentTime guards against.
        if (!wasRestored) {
            // cueVideo loads the video without starting it; playback begins only when the play
            // button calls play(), and onLoaded is what reveals that button.
            youTubePlayer.cueVideo(mYoutubeLink);
            // With the player's own controls hidden, this activity's views must supply play, pause
            // and seeking.
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            tubePlayer = youTubePlayer;
            tubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
            tubePlayer.setPlaybackEventListener(playbackEventListener);

        } else {
            Toast.makeText(this, getString(R.string.wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onPaused() {
            // Stops the refresh loop so the labels freeze at the paused position; isPlay is not
            // touched here.
            playBtn.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onPlaying() {

            tvStart.setVisibility(View.VISIBLE);
            tvEnd.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            // Starts the 100 ms refresh chain; onSeekTo posts the same runnable so the labels
            // follow a jump.
            mHandler.postDelayed(runnable, 100);

        }

        @Override
        public void onSeekTo(int arg0) {
            mHandler.postDelayed(runnable, 100);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
            isPlay=false;
            // Resets the button to its play icon so the next tap calls play().
            playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            playBtn.setVisibility(View.VISIBLE);
        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {


        @Override
        public void onAdStarted() {
        }


        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            Toast.makeText(KathaViewActivity.this, reason.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoaded(String videoId) {

            playBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
            // Hides the time labels and seek bar at the end; onPlaying shows them again if
            // playback restarts.
            tvStart.setVisibility(View.GONE);
            tvEnd.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
        }

        @Override
        public void onVideoStarted() {
            displayCurrentTime();

        }

    };

    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The seek bar percent is mapped back to milliseconds: a 600000 ms video with the
            // thumb released at 25 seeks to 600000 * 25 / 100 = 150000 ms.
            int finalTime = tubePlayer.getDurationMillis();
            long seekVideoToMillis = (finalTime * seekBar.getProgress()) / 100;
            tubePlayer.seekToMillis((int) seekVideoToMillis);
        }
    };

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        bar.setVisibility(View.GONE);
        // Fallback path: the web view takes the native player's place and the progress bar is
        // hidden.
        myWebView = (WebView) findViewById(R.id.webView);
        myWebView.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.GONE);
        myWebView.setWebViewClient(new myWebClient());
        myWebView.getSettings().setJavaScriptEnabled(true);
        // The page content is only the iframe markup, loaded with an empty base URL.
        myWebView.loadDataWithBaseURL("", getHTML(kModel.getEmbededLink()), "text/html", "UTF-8", "");

    }
    /**
     * Wraps the given link, here the model's embed link, as the src of a full-size borderless
     * iframe.
     */
    public String getHTML(String videoId) {
        String html = "<iframe class=\"youtube-player\" " +
                "style=\"border: 0; width: 100%; height: 100%; padding:0px; margin:0px\" " +
                "id=\"ytplayer\" type=\"text/html\" " +
                "src=\"" + videoId +
                "\"\n                + " +
                "\"?fs=0\" frameborder=\"0\">\\n\"\n                + " +
                "\"</iframe>\n";

        return html;
    }

    public class myWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (kModel.getYoutubeLink().replace("https://www.youtube.com", "").
                    contains(url.replace("https://www.youtube.com", "").replace("https://m.youtube.com", ""))) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            // Hides the spinner once the page has loaded.
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the time labels and seek bar every 100 ms by re-posting itself until onPaused,
     * onStopped or onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this,100);
        }
    };



    private void displayCurrentTime() {

        // Returns early until a fresh player has been stored.
        if (tubePlayer == null)
            return;
        String formattedTime = formatTime(tubePlayer.getDurationMillis());
        String formattedTime2 = formatTime(tubePlayer.getCurrentTimeMillis());

        tvEnd.setText(formattedTime);
        tvStart.setText(formattedTime2);

        // Current position as a share of the duration: 90000 ms into a 360000 ms video gives 0.25
        // * 100 = 25.
        playPercent=  (int) ((float)tubePlayer.getCurrentTimeMillis()/(float)tubePlayer.getDurationMillis() *100);

        System.out.println("get youtube displayTime 2 : " + playPercent);

        mSeekBar.setProgress(playPercent);


    }

    private String formatTime(int millis) {
        // Integer division in steps: 3725000 ms gives 3725 s, 62 min and 1 h, formatted "1:02:05";
        // under an hour the hour part is left out, as in "02:05".
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.ivBack){
            finish();
        }

        if (view.getId() == R.id.btn_pip) {
            startPictureInPictureFeature();
        }

        if(view.getId()== R.id.playBtn){

            // Each tap alternates play and pause and swaps the icon to show the next action.
            if (isPlay==false){
                tubePlayer.play();
                isPlay=true;
                playBtn.setImageResource(R.drawable.ic_pause_black_24dp);
            }
            else {
                tubePlayer.pause();
                isPlay=false;
                playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Removes the self-reposting runnable so it stops touching views after the activity is
        // gone.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void startPictureInPictureFeature() {
        // A 250:150 ratio reduces to 5:3 for the picture-in-picture window.
        Rational aspectRatio = new Rational(250, 150);
        PictureInPictureParams.Builder pictureInPictureParams = new PictureInPictureParams.Builder();
        pictureInPictureParams.setAspectRatio(aspectRatio);
        enterPictureInPictureMode(pictureInPictureParams.build());
    }

}
