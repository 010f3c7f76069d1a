/*
 * Shows one shabad. It has an English and a Punjabi heading taken from the launching intent, a
 * list of lines read from the gurbani table, and a streamed audio track with play and pause, a
 * seek bar and the elapsed time. onCreate reads the extras, builds the views and starts preparing
 * the MediaPlayer asynchronously; the player controls appear only after preparation finishes.
 * onResume builds a query from the language preference and the ID range in the Line extra, and a
 * Contents task loads the rows before setting a new list adapter. While audio plays,
 * UpdateTimeTask reposts itself on mHandler to refresh the time and seek bar, and touching the
 * seek bar stops and restarts that loop.
 */
package teldalor.com.gurbaniapp.shabad;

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
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class SoheeMohallaDetail extends AppCompatActivity implements View.OnClickListener, DialogInterface,
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    ListView lv;
    TextView time, tvHeadingEng, tvHeadingPun, tvHeading;
    RelativeLayout rlBottom, rlProgress;
    Typeface tfPunjabi, tfEnglish;
    ImageView play, settings, ivBack, ivSetings;
    SeekBar songProgressBar;
    ProgressBar progressBar;
    TextView progressBarText;
    /**
     * sql is rebuilt on every onResume and read later on the Contents worker thread; line is the
     * ID-range extra that each query ends with.
     */
    String heading, sql, response, headingP, sAudioUrl, line;
    Cursor crcategory;
    PreferenceClass pref;
    DatabaseHandler handler;
    /**
     * Preference value read in onCreate and on every resume; 2 and 4 make the query fetch a second
     * column, and any value outside 1 to 4 loads nothing.
     */
    int languageSelected;
    private Handler mHandler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks(mUpdateTimeTask) cancels every pending
     * repost of it.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    private Utilities utils;

    private MediaPlayer mp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        ((RelativeLayout) findViewById(R.id.RL)).setVisibility(View.GONE);

        // The Heading and HeadingP extras must be read before initViews, which puts them into the
        // heading views.
        heading = getIntent().getStringExtra("Heading");
        headingP = getIntent().getStringExtra("HeadingP");
        line = getIntent().getStringExtra("Line");
        sAudioUrl = getIntent().getStringExtra("url");
        initViews();
        // pref is created inside initViews, so this call must come after it.
        languageSelected = pref.getCheckBox();
        // The controls stay hidden until the track is prepared; onPrepared shows them.
        ((RelativeLayout) findViewById(R.id.RL)).setVisibility(View.GONE);


        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();

        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);
        utils = new Utilities();
        play.setOnClickListener(this);
        time = (TextView) findViewById(R.id.time);
        // prepareAsync returns at once; if setDataSource throws, the error is only logged,
        // onPrepared never fires, and the spinner stays up with the controls hidden.
        try {
            mp.setDataSource(sAudioUrl);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs on the main thread once the stream is ready: it swaps the loading overlay for the
        // RL control bar, so the play button is only reachable after preparation.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                Toast.makeText(SoheeMohallaDetail.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
                rlProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Besides wiring views, this creates pref and handler, which onCreate and onResume use next.
     */
    private void initViews() {
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText("Shabads");
        ivSetings = findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");

        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingEng.setText(heading);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setText(headingP);
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarText = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgress = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        rlBottom = (RelativeLayout) findViewById(R.id.RL);
        rlBottom.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBarText.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(SoheeMohallaDetail.this, this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.play) {
            // isPlaying is false when paused, after completion, or before the first start, and
            // each of those cases goes to playSong, which resumes or starts the track.
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    play.setImageResource(R.drawable.play);
                }
            } else {
                if (mp != null) {
                    Log.e("Start_time", Calendar.getInstance().getTimeInMillis() + "");
                    playSong();
                    // Replaces the btn_pause image that playSong has just set.
                    play.setImageResource(R.drawable.pause);

                }
            }
        }
    }

    @Override
    public void onDialogCancel() {
        // Re-running onResume lets a language change made in the settings dialog reload the list
        // with the new columns.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();
        // line holds the ID range as "<from> AND <to>"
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

    /**
     * Fills this load's mainArray and meaningArray off the main thread, then hands them to a new
     * adapter. For two-column queries the lists stay index-aligned, with one entry each per row.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {

            // Any failure in here is logged, and the adapter may receive empty or partly filled
            // lists.
            try {

                // A query with zero rows skips the loop, so the adapter gets two empty lists.
                cr = DatabaseHandler.openDataBase().rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        // Column 1 exists only in the two-column queries; for values 1 and 3,
                        // meaningArray stays empty.
                        if (languageSelected == 2 || languageSelected == 4) {
                            meaningArray.add(cr.getString(1));
                        }
                    } while (cr.moveToNext());
                }

                cr.close();

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            lv.setAdapter(new ContentsAdapter(SoheeMohallaDetail.this, mainArray, meaningArray, languageSelected));
        }
    }

    /**
     * Starts or resumes the player, resets the bar to 0 out of 100, and begins the update loop; if
     * start fails, the exception is only logged.
     */
    public void playSong() {

        try {

            mp.start();

            Log.e("End_time", Calendar.getInstance().getTimeInMillis() + "");
            play.setImageResource(R.drawable.btn_pause);
            // The bar holds a percentage of the track; after it is set to 0 here, the update loop
            // moves it to the real position within 100 ms.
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
        // Only the first run is delayed from here; each run of UpdateTimeTask schedules the next
        // one itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    // Restart playback when the track ends
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Going through playSong also resets the seek bar to 0 and posts a new update run.
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Dragging only logs; the actual seek happens once the finger lifts in
        // onStopTrackingTouch.
        Log.e("Changed", "Changed");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the update loop so it does not move the thumb while the user drags it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Utilities converts the bar's percentage into a position in milliseconds within the
        // track's duration, which is the unit seekTo expects.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        mp.seekTo(currentPosition);

        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used, so any call on mp from this point throws.
        mp.release();
    }

    /**
     * Reads the player's position and duration, writes the formatted time and the percentage into
     * the views, and reposts itself every 100 ms.
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            // If any call throws, the exception is swallowed and the repost is skipped, so the
            // loop ends.
            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();
                time.setText("" + utils.milliSecondsToTimer(currentDuration));
                // Displaying Song_details progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);

                // Run again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {

            }
        }
    }


}
