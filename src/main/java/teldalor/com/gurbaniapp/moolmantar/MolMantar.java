/*
 * Shows the Mool Mantar verse, the single row with id 1 of the gurbani table, and streams a
 * recording of it that restarts each time it ends. onCreate sets up the views and prepares the
 * MediaPlayer asynchronously, and a loading panel stays up until onPrepared shows the player
 * controls. onResume builds a query from the stored language choice and runs Contents, which reads
 * the row on a worker thread and attaches a new ContentsAdapter on the UI thread. A Handler on the
 * main thread runs UpdateTimerTask every 100 ms during playback to refresh the time label and seek
 * bar, and the seek bar listener pauses that loop while the user drags.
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
import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * mp lives from initViews to onDestroy; the click handler, the seek bar callbacks and the timer
 * task all use this one player.
 */
public class MolMantar extends Activity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    ListView lv;
    ImageView ivBack, ivSetings;
    PreferenceClass pref;
    Cursor crcategory;
    String response, sql;
    int languageSelected;
    TextView tvHeading, tvHeadingEng, tvHeadingPun;
    Typeface tfEnglish, tfPunjabi;
    DatabaseHandler handler;
    private MediaPlayer mp;
    /**
     * Created on the main thread during construction, so posted runnables run on the UI thread and
     * may update views.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    TextView time;
    /**
     * Kept as one instance so onStartTrackingTouch and onStopTrackingTouch can cancel its pending
     * post by reference.
     */
    private Runnable mUpdateTimeTask = new UpdateTimerTask();
    ImageView play;
    SeekBar songProgressBar;
    ProgressBar progressBarMM;
    RelativeLayout rlProgressMM,rlBottomMM;
    TextView progressBarTextMM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        // Must come before the next line, since initViews creates pref as well as mp and every
        // view used below.
        initViews();
        languageSelected = pref.getCheckBox();
        languageSelected();
        try {
            // prepareAsync buffers the stream in the background and reports through onPrepared. An
            // IOException from setDataSource is only logged, and the loading panel then never goes
            // away.
            mp.setDataSource("http://audio-host.example/audio/moolmanter.mp3");
            mp.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Replaces the loading panel with the player panel once the stream can start; before this
        // the play controls stay hidden.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Toast.makeText(MolMantar.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBarMM.setVisibility(View.GONE);
                progressBarTextMM.setVisibility(View.GONE);
                rlBottomMM.setVisibility(View.VISIBLE);
                rlProgressMM.setVisibility(View.GONE);
            }
        });


    }

    private void languageSelected() {
    }

    private void initViews() {
        // These fields reuse the same view ids as MahaMoolMantar, since both screens inflate the
        // nitnemcontents layout.
        progressBarMM = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarTextMM = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgressMM = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        rlBottomMM = (RelativeLayout) findViewById(R.id.RL);
        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this); // Important
        mp.setOnCompletionListener(this); // Important
        utils = new Utilities();
        play.setOnClickListener(this);
        // RL is the same view as rlBottomMM, so the GONE set at the end of this method wins over
        // this VISIBLE.
        RelativeLayout RL = (RelativeLayout) findViewById(R.id.RL);
        RL.setVisibility(View.VISIBLE);
        time = (TextView) findViewById(R.id.time);
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Mool Mantar");
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setText("Mool Mantar");
        tvHeadingPun.setText("mUl mMqR");
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(MolMantar.this);
        handler = new DatabaseHandler(MolMantar.this);
        rlBottomMM.setVisibility(View.GONE);
        progressBarMM.setVisibility(View.VISIBLE);
        progressBarTextMM.setVisibility(View.VISIBLE);
        rlProgressMM.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(MolMantar.this, this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.play) {
            // A tap while playing pauses and keeps the position; a tap while stopped goes through
            // playSong, which resumes from that position.
            if (mp.isPlaying()) {
                if (mp!=null) {
                    mp.pause();
                    play.setImageResource(R.drawable.play);
                }
            } else {
                // Resume song
                if (mp!=null) {
                    Log.e("Start_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    playSong();
                    // Set after playSong, so this image replaces the btn_pause image that playSong
                    // sets.
                    play.setImageResource(R.drawable.pause);
                }
            }
        }


    }


    @Override
    public void onDialogCancel() {
        // Calls onResume again so the list is reloaded with the language choice now stored in
        // pref.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume. 1 and 3 fetch one text column (gurmukhi or roman), while 2
        // and 4 also fetch a meaning column (teeka or english). For any other value sql stays
        // unchanged and nothing is loaded.
        languageSelected = pref.getCheckBox();
        switch (languageSelected) {
            case 1:
                // Only the row with id 1; Contents reads sql on its worker thread, so it must be
                // assigned before execute.
                sql = "select gurmukhi  from gurbani WHERE id='1'";
                new Contents().execute();
                break;
            case 2:
                sql = "select gurmukhi,teeka  from gurbani WHERE id='1'";
                new Contents().execute();
                break;
            case 3:
                sql = "select roman  from gurbani WHERE id='1'";
                new Contents().execute();
                break;
            case 4:
                sql = "select roman,english  from gurbani WHERE id='1'";
                new Contents().execute();
                break;
            default:
                break;
        }

    }



    /**
     * Starts playback, puts the bar at 0 within a 0..100 range and schedules the refresh loop,
     * which corrects the bar on its first tick 100 ms later. An IllegalStateException from start,
     * for example when the player is not prepared yet, is logged and skips the loop start.
     */
    public void playSong() {

            try {
                mp.start();

                Log.e("End_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));

                // Changing Button Image to pause image
                play.setImageResource(R.drawable.btn_pause);

                // set Progress bar values
                songProgressBar.setProgress(0);
                songProgressBar.setMax(100);

                // Updating progress bar
                updateProgressBar();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }



    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Posts only the first tick; the task reposts itself after that.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Refreshes the elapsed time and the seek bar every 100 ms
     */
    class UpdateTimerTask implements Runnable {

        /**
         * Each tick converts the current position to a timer string and to a 0..100 percentage of
         * the total duration. A thrown exception is ignored, and since the repost is the last step
         * in the try, the loop then ends until updateProgressBar runs again.
         */
        public void run() {


            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying time completed playing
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
        // When a MediaPlayer in the completed state is started again, it plays from the beginning,
        // so this makes the recording repeat and resets the bar to 0.
        playSong();
    }

    /**
     * Logs every progress change
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        Log.e("Changed", "Changed");
    }

    /**
     * When the user starts dragging the bar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When the user stops dragging the bar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cancels the pending tick so it cannot move the bar back before the seek. progressToTimer
        // maps the bar's 0..100 progress to a millisecond position in totalDuration, and the loop
        // is then restarted.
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
        // Releases the player; nothing may call mp after this point.
        mp.release();
    }


    /**
     * Each resume creates a fresh instance, because an AsyncTask runs only once.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once doInBackground returns. meaningArray stays empty in modes
            // 1 and 3 and matches mainArray by index in modes 2 and 4.
            lv.setAdapter(new ContentsAdapter(MolMantar.this, mainArray, meaningArray, languageSelected));
        }

        @Override
        protected Void doInBackground(Void... params) {

            SQLiteDatabase sqLiteDatabase = DatabaseHandler.openDataBase();
            try {
                cr = sqLiteDatabase.rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                // Skipping an empty cursor keeps the do-while from reading a missing row;
                // moveToNext returns false past the last row.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        if (languageSelected == 2 || languageSelected == 4) {
                            // Only the queries for modes 2 and 4 have a column 1, so this uses the
                            // same test as onResume.
                            meaningArray.add(cr.getString(1));
                        }

                    } while (cr.moveToNext());
                }
                cr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any query error is logged, leaving whatever rows were added before it.
            return null;
        }

    }
}
