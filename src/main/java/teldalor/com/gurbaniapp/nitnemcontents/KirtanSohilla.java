/*
 * Shows one passage of Gurbani text from a local SQLite table in a list, with a streamed audio
 * player for the same passage. onCreate builds the views and the player through initViews, then
 * starts preparing a remote audio file in the background. The player bar stays hidden behind a
 * loading indicator until the prepared callback runs. Each onResume, and each cancel of the
 * settings dialog, builds the SQL from the language preference and runs a Contents task that fills
 * a new adapter. The play button toggles pause and start, and UpdateTimeTask polls the player
 * every 100 ms to update the time label and the seek bar.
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

public class KirtanSohilla extends Activity implements View.OnClickListener,
        DialogInterface, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    Cursor crcategory;

    ProgressBar progressBarKS;
    TextView progressBarTextKS;
    RelativeLayout rlProgressKS, rlBottomKS;

    DatabaseHandler handler;
    ListView lv;
    ImageView ivBack, ivSetings;

    android.graphics.Typeface tfPunjabi, tfEnglish;

    String sql, response;

    TextView tvHeading, tvHeadingPun,
            tvHeadingEng;

    /**
     * Language mode read from PreferenceClass.getCheckBox(). onResume treats 1 to 4 as column sets
     * to query, and Contents reads a second column only for 2 and 4.
     */
    int languageSelected;

    private MediaPlayer mp;
    SeekBar songProgressBar;
    ImageView play;

    TextView time;

    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();

    private Utilities utils;
    /**
     * One Runnable instance is shared, so removeCallbacks in the seek bar listeners cancels
     * exactly the updater that keeps reposting itself.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();

    /**
     * True in any scroll state other than idle; while it is set, the back arrow is ignored.
     */
    boolean scrolling = false;

    PreferenceClass pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.RL);
        rl.setVisibility(View.VISIBLE);
        // initViews must run first because it creates pref and mp, which the next lines use. It
        // also hides rlBottomKS, the same RL view made visible just above, so the player bar stays
        // hidden until the audio is prepared.
        initViews();
        languageSelected = pref.getCheckBox();
        languageSelected();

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
        try {
            mp.setDataSource("http://gurbanivichar.uk/audio/kirtan_sohila.mp3");
            // Preparation runs asynchronously and the controls appear only when onPrepared fires.
            // If setDataSource throws, the trace is printed, the player is left unprepared and the
            // loading views stay on screen.
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Swaps the loading indicator for the player bar once the stream can be started.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                Toast.makeText(KirtanSohilla.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBarKS.setVisibility(View.GONE);
                progressBarTextKS.setVisibility(View.GONE);
                rlBottomKS.setVisibility(View.VISIBLE);
                rlProgressKS.setVisibility(View.GONE);


            }
        });
    }

    private void initViews() {
        progressBarKS = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarTextKS = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgressKS = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        rlBottomKS = (RelativeLayout) findViewById(R.id.RL);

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
        tfEnglish = Typeface.createFromAsset(getAssets(),
                "fonts/ubuntulight.ttf");

        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));

        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);

        tvHeadingEng.setText("Kirtan Sohilla");
        tvHeadingPun.setText("kIrqn soihlw");

        lv = (ListView) findViewById(R.id.lv);

        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);

        time = (TextView) findViewById(R.id.time);
        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);



        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();

        songProgressBar.setOnSeekBarChangeListener(this); // Important
        mp.setOnCompletionListener(this); // Important
        utils = new Utilities();
        play.setOnClickListener(this);

        rlBottomKS.setVisibility(View.GONE);

        progressBarKS.setVisibility(View.VISIBLE);
        progressBarTextKS.setVisibility(View.VISIBLE);
        rlProgressKS.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(KirtanSohilla.this, this);
        } else if (v.getId() == R.id.ivBack) {
            // A tap on back during a fling or drag does not close the screen.
            if (!scrolling) {
                finish();
            }
        } else if (v.getId() == R.id.play) {
            // Toggles playback. A playing player is paused and given the play icon; otherwise
            // playSong starts it, and the pause icon set here replaces the btn_pause icon that
            // playSong sets.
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

    private void languageSelected() {

    }

    /**
     * Calling onResume directly re-reads the preference and reloads the list, so a language chosen
     * in the dialog shows at once.
     */
    public void onDialogCancel() {
        onResume();
    }


    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();

        // Each mode selects different columns from the same rows, IDs 534 to 589 inclusive. Any
        // value outside 1 to 4 starts no task and leaves sql as it was.
        if (languageSelected == 1) {
            sql = "select gurmukhi  from gurbani WHERE ID BETWEEN 534 AND 589";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN 534 AND 589";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from gurbani WHERE ID BETWEEN 534 AND 589";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from gurbani WHERE ID BETWEEN 534 AND 589";
            new Contents().execute();
        }
    }

    /**
     * This task reloads both arrays off the main thread, then hands them to a new adapter. Any
     * query error is logged, and the adapter then gets whatever rows were added before it.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and reads the outer sql and languageSelected fields when it
            // runs, not when the task was created.
            SQLiteDatabase sqliteDatabase = DatabaseHandler.openDataBase();
            try {

                String query = sql;
                cr = sqliteDatabase.rawQuery(query, null);
                Log.e("length", "" + cr.getCount());

                // An empty result leaves both lists empty, so the new adapter shows no rows.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {

                        mainArray.add(cr.getString(0));
                        // Only modes 2 and 4 select a second column; for 1 and 3, meaningArray
                        // stays empty.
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
            // onPostExecute runs on the UI thread, which is why the list is touched here and not
            // in doInBackground.
            lv.setAdapter(new ContentsAdapter(KirtanSohilla.this, mainArray,
                    meaningArray, languageSelected));
        }

    }

    /**
     * Called from the play button and from onCompletion, so a finished track starts again from the
     * beginning. The seek bar works as a 0 to 100 percentage scale; it is reset to 0 here and then
     * moved by the updater posted below.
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
        // The first update runs after 100 ms, and UpdateTimeTask then reposts itself at the same
        // interval.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Restarting on completion makes the audio loop until it is paused or the screen is
        // destroyed.
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        Log.e("Changed", "Changed");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updater while the user drags, so it cannot move the thumb away from under
        // their finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Passes the released 0 to 100 position and the track duration to Utilities to get a
        // player position, seeks there, and then restarts the updater.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources, so mp must not be used after this.
        mp.release();
    }

    /**
     * Runs on the main thread through mHandler. Any exception skips the repost at the end, which
     * stops the polling.
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            try {

                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // displaying time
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
}
