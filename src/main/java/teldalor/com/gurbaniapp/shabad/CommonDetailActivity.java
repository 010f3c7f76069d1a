/*
 * Plays one shabad's audio and lists its text in the chosen language. onCreate reads a CommonModal
 * from the "data" extra for the headings, the audio URL and an ID range. It then starts preparing
 * the MediaPlayer in the background and shows a loading panel until the player is ready. Each
 * onResume builds a query from the language preference and the range, then runs a Contents task
 * that fills the ListView. The play button, the seek bar and the completion callback share the one
 * MediaPlayer and a Handler that repeats UpdateTimeTask every 100 ms to move the seek bar and the
 * time label.
 */
package teldalor.com.gurbaniapp.shabad;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.Utilities;
import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.pojo.CommonModal;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class CommonDetailActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    TextView tvHeadingEng, tvHeadingPun, tvHeading, time;
    ListView lv;
    ImageView ivSetings, play, ivBack, settings;
    SeekBar songProgressBar;
    RelativeLayout RLBottom, rlProgress, rlBottom;
    private Utilities utils;
    int languageSelected;
    Cursor crcategory;
    Typeface tfPunjabi;
    Typeface tfEnglish;
    ProgressBar progressBar;
    TextView progressBarText;
    /**
     * Created on the main thread, so the updates it posts run there and may touch the views.
     */
    private Handler mHandler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks with it cancels the pending update.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    String sAudioUrl;
    PreferenceClass pref;
    DatabaseHandler handler;
    private MediaPlayer mp;
    /**
     * line is spliced after "BETWEEN" in onResume; a value such as "29218 AND 29228" gives "...
     * WHERE ID BETWEEN 29218 AND 29228".
     */
    String heading, headingP, line;
    String sql, response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        // Order matters: initViews applies typefaces created in initOtherViews, and
        // setDefaultDetail writes into views found by initViews. The listeners and the data source
        // need the MediaPlayer from initViews and the URL from setDefaultDetail.
        initOtherViews();
        initViews();
        setDefaultDetail();
        listeners();

        try {
            // prepareAsync returns at once, and the player bar stays hidden until onPrepared. If
            // setDataSource throws, preparing never starts: the loading views are hidden and the
            // player bar stays hidden.
            mp.setDataSource(sAudioUrl);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            rlProgress.setVisibility(View.GONE);
        }
        // The prepared event is delivered through the main thread's message queue, so it cannot
        // arrive before onCreate returns and this listener is attached.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Toast.makeText(CommonDetailActivity.this, "Please play the song", Toast.LENGTH_SHORT).show();

                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);

                rlProgress.setVisibility(View.GONE);
            }
        });
    }

    private void initOtherViews() {

        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
        // This early read is replaced in onResume before any query runs.
        languageSelected = pref.getCheckBox();

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText("Shabads");
        ivSetings = (ImageView) findViewById(R.id.ivSetings);

        utils = new Utilities();
        tfPunjabi = Typeface.createFromAsset(this.getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(this.getAssets(), "fonts/ubuntulight.ttf");
    }

    private void initViews() {
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);

        lv = (ListView) findViewById(R.id.lv);
        play = (ImageView) findViewById(R.id.play);
        time = (TextView) findViewById(R.id.time);
        RLBottom = (RelativeLayout) findViewById(R.id.RL);


        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));

        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);

        RLBottom.setVisibility(View.VISIBLE);

        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();

        progressBar = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarText = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgress = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        // RLBottom and rlBottom both look up R.id.RL, so the GONE below overrides the VISIBLE set
        // above; the player bar comes back only in onPrepared.
        rlBottom = (RelativeLayout) findViewById(R.id.RL);

        rlBottom.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBarText.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.VISIBLE);
    }

    private void setDefaultDetail() {
        Intent i = getIntent();
        // modal is used right away, so a missing "data" extra throws here; CommonListActivity
        // sends it when a row is tapped.
        CommonModal modal = (CommonModal) i.getSerializableExtra("data");
        heading = modal.getStr_english();
        headingP = modal.getStr_punjabi();
        line = modal.getStr_line();
        sAudioUrl = modal.getStr_audioLink();
        tvHeadingEng.setText(heading);
        tvHeadingPun.setText(headingP);
    }

    private void listeners() {
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);

        play.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivSetings) {
            Constants.customDialog(this, this);
        } else if (view.getId() == R.id.ivBack) {
            finish();
        } else if (view.getId() == R.id.play) {
            // Pausing keeps the position, so the next tap resumes from there through playSong.
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    // Changing button image to play button
                    play.setImageResource(R.drawable.play);
                }
            } else {
                if (mp != null) {

                    Log.e("Start_time",""+ Calendar.getInstance().getTimeInMillis());
                    // playSong sets btn_pause, then the next line replaces it with pause, so the
                    // pause image is what shows. If start throws, the error is only logged and the
                    // icon still switches.
                    playSong();
                    play.setImageResource(R.drawable.pause);

                }
            }

        }
    }

    @Override
    public void onDialogCancel() {
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume rebuilds sql and reloads the list, including the one forced by
        // onDialogCancel. Choices 2 and 4 select a second column, which Contents stores as the
        // meaning. A value outside 1–4 starts no load and keeps the old list.
        languageSelected = pref.getCheckBox();
        if (languageSelected == 1) {
            sql = "select gurmukhi from gurbani WHERE ID BETWEEN " + line;
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN " + line;
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from gurbani WHERE ID BETWEEN " + line;
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from gurbani WHERE ID BETWEEN " + line;
            new Contents().execute();
        }
    }

    public void playSong() {
        // set Progress bar values

        try {
            // start playing
            mp.start();
            Log.e("End_time",""+ Calendar.getInstance().getTimeInMillis());
            play.setImageResource(R.drawable.btn_pause);
            // The bar runs on a 0–100 scale, which UpdateTimeTask fills from getProgressPercentage
            // and onStopTrackingTouch maps back through progressToTimer.
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);
            updateProgressBar();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills this load's lists off the UI thread, then builds a new adapter on the UI thread. Any
     * query error is logged, so the list may end up empty or partly filled.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                // Reads the activity's sql field when the task runs, so it uses the query set by
                // the onResume that started it.
                cr = DatabaseHandler.openDataBase().rawQuery(sql, null);
                Log.e("length", "" + cr.getCount());
                if (cr.getCount() > 0) {
                    for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                        mainArray.add(cr.getString(0));
                        // Column 1 exists only for choices 2 and 4, whose queries select two
                        // columns; for the others meaningArray stays empty.
                        if (languageSelected == 2 || languageSelected == 4) {
                            meaningArray.add(cr.getString(1));
                        }
                    }
                }
                cr.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread; a fresh adapter replaces any earlier one, so a reload never
            // mixes rows from two languages.
            ContentsAdapter adapter = new ContentsAdapter(CommonDetailActivity.this, mainArray, meaningArray, languageSelected);
            lv.setAdapter(adapter);
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Starts the loop; UpdateTimeTask then reposts itself, so one call keeps the seek bar
        // moving until removeCallbacks cancels it.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Background Runnable thread
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            try {
                // Any exception in this block skips the repost below and so ends the loop without
                // a trace.
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying current position
                time.setText("" + utils.milliSecondsToTimer(currentDuration));
                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);

                songProgressBar.setProgress(progress);

                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarts playback when the track ends, so it repeats until paused or the activity is
        // destroyed; playSong also resets the seek bar to 0.
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Fires both for user drags and for setProgress calls from UpdateTimeTask; it only logs,
        // and seeking waits for onStopTrackingTouch.
        Log.e("Changed", "Changed");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cancels again in case an update was posted during the drag. It then converts the dropped
        // percentage back to a millisecond position using the full duration.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player; mp must not be used after this.
        mp.release();
    }
}
