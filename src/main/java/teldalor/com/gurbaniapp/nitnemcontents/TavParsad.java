/*
 * Shows the Tav Prasad text in a list and streams one audio track with a play button and a seek
 * bar. On resume, onResume picks a query from the saved language setting, and a Contents task
 * reads the rows off the main thread and then swaps in a new adapter. Audio is prepared
 * asynchronously from onCreate, and the playback controls appear only once preparation finishes.
 * While playing, UpdateTimeTask reposts itself every 100 ms on mHandler to move the seek bar and
 * the time label. Touching the seek bar stops that loop, and letting go restarts it.
 */
package teldalor.com.gurbaniapp.nitnemcontents;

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
import android.widget.AbsListView;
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

public class TavParsad extends Activity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    TextView progressBarTextTP;
    ProgressBar progressBarTP;
    RelativeLayout rlProgressTP, rlBottomTP;
    String sql;
    int languageSelected;
    DatabaseHandler handler;
    Cursor crcategory;
    ImageView ivBack, ivSetings;
    String response;
    ListView lv;
    PreferenceClass pref;
    TextView tvHeading, tvHeadingPun, tvHeadingEng;
    Typeface tfPunjabi, tfEnglish;
    TextView time;
    SeekBar songProgressBar;
    ImageView play;
    private MediaPlayer mp;
    /**
     * Main-thread handler for the progress loop; the same Runnable instance is posted and removed,
     * so removeCallbacks stops the loop.
     */
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    private Utilities utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        RelativeLayout RL = findViewById(R.id.RL);
        // initViews later hides this same layout (rlBottomTP is also R.id.RL), so it stays hidden
        // until the audio is prepared.
        RL.setVisibility(View.VISIBLE);
        // Must run first: it creates pref, which the next line reads, and mp, which is used below.
        initViews();
        languageSelected = pref.getCheckBox();
        languageSelected();
        // Keeps the scrolling flag current, and onClick reads it so the back button does nothing
        // while the list is moving.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    scrolling = false;
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });


        // prepareAsync returns at once and the player loads the stream in the background, calling
        // onPrepared when ready; if setDataSource throws, the trace is printed and the loading
        // views stay up.
        try {
            mp.setDataSource("http://audio-host.example/audio/tav_parsaad_savaiye.mp3");
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Swaps the loading views for the playback controls; playback does not start by itself,
        // and the user has to press play.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                     @Override
                                     public void onPrepared(MediaPlayer mp) {
                                         Toast.makeText(TavParsad.this, "Please play the song", Toast.LENGTH_SHORT).show();
                                         progressBarTP.setVisibility(View.GONE);
                                         progressBarTextTP.setVisibility(View.GONE);
                                         rlBottomTP.setVisibility(View.VISIBLE);
                                         rlProgressTP.setVisibility(View.GONE);
                                     }
                                 }

        );


    }

    private void languageSelected() {

    }

    private void initViews() {
        progressBarTP = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarTextTP = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgressTP = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        rlBottomTP = (RelativeLayout) findViewById(R.id.RL);
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Nitnem");
        tfPunjabi = Typeface.createFromAsset(getAssets(),
                "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingEng.setText("Tav Prasad");
        tvHeadingPun.setText("q\u00cdpRswid s\u00cdXy");
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
        time = (TextView) findViewById(R.id.time);
        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);
        utils = new Utilities();
        play.setOnClickListener(TavParsad.this);
        // Controls are hidden and the loading views shown until onPrepared reverses both.
        rlBottomTP.setVisibility(View.GONE);

        progressBarTP.setVisibility(View.VISIBLE);
        progressBarTextTP.setVisibility(View.VISIBLE);
        rlProgressTP.setVisibility(View.VISIBLE);

    }

    /**
     * Settings opens a dialog whose cancel reloads the list, back finishes only when the list is
     * idle, and play toggles between pausing and playSong, swapping the icon each time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(this, this);
        } else if (v.getId() == R.id.ivBack) {
            if (scrolling == false) {
                finish();
            }
        } else if (v.getId() == R.id.play) {
            if (mp.isPlaying()) {
                //check if MediaPlayer object is initialized or not
                if (mp != null) {
                    mp.pause();
                    play.setImageResource(R.drawable.play);
                }
            } else {

                //check if MediaPlayer object is initialized or not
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
        // Reruns onResume so a language changed in the dialog takes effect: the preference is read
        // again and a new load starts.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values 1 to 4 choose the columns: odd values read the text alone and even values add its
        // meaning, e.g. 2 reads punjabi and punjabi_meaning; any other value starts no load and
        // leaves the current adapter in place.
        languageSelected = pref.getCheckBox();
        if (languageSelected == 1) {
            sql = "select punjabi from Tav_Prshad";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select punjabi,punjabi_meaning from Tav_Prshad";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select english from Tav_Prshad";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select english,english_meaning from Tav_Prshad";
            new Contents().execute();
        }

    }

    /**
     * Loads the rows for the current sql in the background, then hands them to a new adapter. Any
     * exception is logged, and the adapter gets whatever rows were read before it.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // sql and languageSelected are read from the activity's fields on the worker thread,
            // and the second column is read only when the language value chose a two-column query.
            SQLiteDatabase database = DatabaseHandler.openDataBase();
            try {
                cr = database.rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                // With zero rows the lists stay empty and the new adapter shows nothing;
                // moveToFirst is needed because a fresh cursor sits before the first row.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        if (languageSelected == 2 || languageSelected == 4)
                            meaningArray.add(cr.getString(1));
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
            // Runs on the main thread, where views may be changed; each load replaces the old
            // adapter with a new one.
            lv.setAdapter(new ContentsAdapter(TavParsad.this, mainArray, meaningArray, languageSelected));
        }
    }

    /**
     * Set by the list's scroll listener: true from the first non-idle scroll state until the list
     * is idle again.
     */
    boolean scrolling = false;

    /**
     * Starts or resumes the player, resets the bar on a 0 to 100 scale and starts the tick loop;
     * if start throws, the trace is printed and the later steps are skipped.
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

    /**
     * The first tick runs 100 ms later, and each tick schedules the next.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    class UpdateTimeTask implements Runnable {
        public void run() {
            try {
                // Each tick shows the position as a timer and sets the bar from the position's
                // share of the duration; any exception ends the loop, because the repost below is
                // then skipped.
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


    /**
     * Calling start after completion plays the track again from the beginning, so playback
     * repeats.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("Changed", "Changed");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the tick loop so it does not move the thumb while the user drags it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing again keeps only one loop queued; the bar's 0 to 100 value is turned into a
        // position in ms by utils, the player seeks there, and the loop restarts.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources, so mp must not be used after this.
        mp.release();
    }
}
