/*
 * Shows the Gur Mantar text in a list and streams its audio with a play/pause button, a seek bar
 * and an elapsed-time label. onCreate sets up the views and the MediaPlayer, then prepares the
 * remote stream asynchronously, and the loading views stay up until onPrepared swaps in the player
 * bar. onResume reads the stored choice code 1 to 4, builds the SQL for the gurMantar table and
 * runs Contents, which queries off the main thread and sets a new GurMantarAdapter. During
 * playback a Handler loop refreshes the time and bar every 100 ms; dragging the bar stops the loop
 * and seeks, and reaching the end restarts playback.
 */
package teldalor.com.gurbaniapp.moolmantar;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.Utilities;
import teldalor.com.gurbaniapp.adapters.GurMantarAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class GurMantar extends Activity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    ImageView ivBack, ivSetings;
    TextView tvHeading, tvHeadingEng, tvHeadingPun;
    ListView lv;
    PreferenceClass pref;
    Cursor crcategory;
    String sql, response;
    int languageSelected;
    DatabaseHandler handler;
    RelativeLayout rlProgressGM, rlBottomGM;
    ProgressBar progressBarGM;
    TextView time, progressBarTextGM;
    SeekBar songProgressBar;
    /**
     * Main-thread handler for the 100 ms progress loop; mUpdateTimeTask is the one runnable posted
     * to it, so removeCallbacks with it drops every pending tick.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    /**
     * Created in initViews, prepared in onCreate and released in onDestroy.
     */
    private MediaPlayer mp;
    ImageView play;
    Typeface tfPunjabi, tfEnglish;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.nitnemcontents);
        // initViews creates pref and mp, so it must run before pref.getCheckBox and the player
        // setup below.
        initViews();
        languageSelected = pref.getCheckBox();
        languageSelected();

        try {
            // prepareAsync returns at once so onCreate does not wait on the network; the prepared
            // listener set below is still in time, because the callback comes through this
            // thread's looper, which is busy until onCreate returns.
            mp.setDataSource("http://media.example/audio/gurmanter.mp3");
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once the stream can start: swaps the loading views for the player bar.
                Toast.makeText(GurMantar.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBarGM.setVisibility(View.GONE);
                progressBarTextGM.setVisibility(View.GONE);
                rlBottomGM.setVisibility(View.VISIBLE);
                rlProgressGM.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Leaves the screen in its loading state: player bar hidden, progress views shown until
     * onPrepared. The seek bar reports to this activity, and stream completion goes to
     * onCompletion.
     */
    private void initViews() {
        progressBarGM = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarTextGM = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgressGM = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        rlBottomGM = (RelativeLayout) findViewById(R.id.RL);
        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);

        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);
        utils = new Utilities();
        play.setOnClickListener(this);

        // Same view as rlBottomGM; the GONE set at the end of this method comes later, so the bar
        // stays hidden until prepared.
        RelativeLayout rlPlayer = (RelativeLayout) findViewById(R.id.RL);
        rlPlayer.setVisibility(View.VISIBLE);
        time = (TextView) findViewById(R.id.time);
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Gur Mantar");
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setText("Gur Mantar");
        tvHeadingPun.setText("gur mMqR");
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
        rlBottomGM.setVisibility(View.GONE);
        progressBarGM.setVisibility(View.VISIBLE);
        progressBarTextGM.setVisibility(View.VISIBLE);
        rlProgressGM.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(GurMantar.this, this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.play) {
            // Toggles: a playing stream is paused, otherwise playSong starts it or resumes from
            // the paused position.
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    play.setImageResource(R.drawable.play);
                }
            } else {
                if (mp != null) {
                    Log.e("Start_time", "" + Calendar.getInstance().getTimeInMillis());
                    playSong();
                    play.setImageResource(R.drawable.pause);
                }
            }
        }
    }


    @Override
    public void onDialogCancel() {
        // Rebuilds the list from the stored choice by rerunning onResume's query.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1 = Punjabi, 2 = Punjabi meaning, 3 = English, 4 = English meaning
        languageSelected = pref.getCheckBox();
        if (languageSelected == 1) {
            sql = "select gurmukhi  from gurMantar";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from gurMantar";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from gurMantar";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from gurMantar";
            new Contents().execute();
        }
    }

    /**
     * doInBackground reads the activity's sql and languageSelected fields, and onPostExecute reads
     * languageSelected again to tell the adapter whether meaningArray holds meanings.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // This load's lists are built on the background thread. onPostExecute hands them to a
            // new adapter.
            SQLiteDatabase sqLiteDatabase = DatabaseHandler.openDataBase();
            try {
                cr = sqLiteDatabase.rawQuery(sql, null);
                Log.e("length", "" + cr.getCount());
                // An empty result skips the do-while, which would otherwise read with no current
                // row; both lists then reach the adapter empty.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        // Only codes 2 and 4 select a second column, so meaningArray stays empty
                        // for 1 and 3.
                        if (languageSelected == 2
                                || languageSelected == 4) {
                            meaningArray.add(cr.getString(1));
                        }
                    } while (cr.moveToNext());
                }
                cr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            GurMantarAdapter adapter = new GurMantarAdapter(GurMantar.this,
                    mainArray, meaningArray, languageSelected);
            // Runs on the main thread and replaces any earlier adapter rather than changing it.
            lv.setAdapter(adapter);
        }

    }

    /**
     * Starts or resumes the stream, resets the bar to 0 with a max of 100 so its progress reads as
     * a percentage, and starts the update loop.
     */
    public void playSong() {
        try {
            mp.start();
            Log.e("End_time", "" + Calendar.getInstance().getTimeInMillis());
            play.setImageResource(R.drawable.btn_pause);
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void updateProgressBar() {
        // The first tick runs after 100 ms; each tick then reposts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each tick shows the elapsed time and moves the bar to utils.getProgressPercentage of
     * position over duration, then reposts itself for 100 ms later. Any exception is swallowed,
     * the repost is skipped and the loop ends.
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();
                time.setText("" + utils.milliSecondsToTimer(currentDuration));
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mmp) {
        // start() on a completed player begins again from the start, so playback loops.
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {
        Log.e("Changed", "Changed");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop so ticks do not move the bar while the user drags it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // utils.progressToTimer turns the bar position and the duration into the millisecond
        // position to seek to, after which the loop restarts.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The only place the player is released.
        mp.release();
    }

    private void languageSelected() {


    }


}
