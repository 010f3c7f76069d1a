/*
 * Shows one Nitnem text read from the local SQLite database and streams a matching audio track
 * with a play button and seek bar. onCreate builds the views in initViews, then starts preparing
 * the MediaPlayer in the background; onPrepared swaps the loading spinner for the playback bar.
 * onResume reads the language preference, writes the query into the shared sql field and starts a
 * Contents task, which reads rows on a worker thread and installs a new ContentsAdapter. Playback
 * runs through onClick, playSong and UpdateTimeTask, a 100 ms refresh loop on mHandler that the
 * seek-bar callbacks stop and restart around a drag.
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

public class AnandSahib extends Activity implements View.OnClickListener, DialogInterface, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    ListView lv;
    DatabaseHandler handler;
    Cursor crcategory;


    /**
     * Created in initViews; onResume compares its getCheckBox value against 1 to 4 to choose which
     * columns to query.
     */
    PreferenceClass pref;
    /**
     * Read by Contents both on the worker thread and in onPostExecute, so a load uses whatever
     * value the field holds when it runs; codes 2 and 4 are the ones whose queries return a second
     * column.
     */
    int languageSelected;
    RelativeLayout relativeLayout;
    ImageView ivBack, ivSetings;
    TextView tvHeadingPun, tvHeadingEng;
    Typeface tfPunjabi;
    Typeface tfEnglish;
    TextView tvHeading;
    /**
     * Written by onResume just before each Contents task starts, and read by that task in
     * doInBackground.
     */
    String sql;
    String response;
    /**
     * Set by the list's scroll listener; while it is true the back button does nothing.
     */
    boolean scrolling = false;


    private MediaPlayer mp;
    ImageView play;
    SeekBar songProgressBar;
    TextView time;
    /**
     * Created while the activity is constructed on the main thread, so mUpdateTimeTask runs there
     * and may update views.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * A single shared instance, so removeCallbacks in the seek-bar handlers cancels the runs that
     * updateProgressBar and the task itself post.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    ProgressBar progressBarAS;
    TextView progressBarTextAS;
    RelativeLayout rlProgressAS;
    RelativeLayout rlBottomAS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        relativeLayout = (RelativeLayout) findViewById(R.id.RL);

        relativeLayout.setVisibility(View.VISIBLE);

        // initViews must run first because it creates pref and mp, which the next lines and the
        // player setup use.
        initViews();
        languageSelected = pref.getCheckBox(); //contains the value of whether english or punjabi is selected
        languageSelected();
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle, whether a touch scroll or a fling, counts as
                // scrolling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    scrolling = false;
                } else {
                    scrolling = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        try {
            // The track is streamed over the network. If setDataSource throws, prepareAsync is
            // never reached and onPrepared never fires, so the spinner stays on screen.
            mp.setDataSource("http://media.example/audio/anand_sahib.mp3");
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }// prepare async to not block main thread
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp1) {
                // Runs once preparation finishes: the spinner and its text are hidden and the
                // playback bar is shown.
                Toast.makeText(AnandSahib.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBarAS.setVisibility(View.GONE);
                progressBarTextAS.setVisibility(View.GONE);
                rlBottomAS.setVisibility(View.VISIBLE);
                rlProgressAS.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Looks up every view, sets the headings and fonts, and creates pref, handler, mp and utils.
     * It also registers this activity as the listener for clicks, seek-bar changes and track
     * completion, and leaves the screen in its loading state.
     */
    private void initViews() {
        progressBarAS = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarTextAS = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgressAS = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        // This is the same view id as relativeLayout in onCreate, so the GONE set below undoes the
        // VISIBLE set there until onPrepared shows it again.
        rlBottomAS = (RelativeLayout) findViewById(R.id.RL);

        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Nitnem");
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setText("Anand Sahib");
        // Displayed with tfPunjabi, which is applied to this view above.
        tvHeadingPun.setText("Anµdu swihb");
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);

        time = (TextView) findViewById(R.id.time);
        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        // The player is created idle here; onCreate then gives it a data source and starts
        // preparing it.
        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this);
        // onCompletion calls playSong again, so the track loops.
        mp.setOnCompletionListener(this);
        utils = new Utilities();
        play.setOnClickListener(this);

        // Loading state: the playback bar is hidden and the spinner and its text are shown.
        rlBottomAS.setVisibility(View.GONE);
        progressBarAS.setVisibility(View.VISIBLE);
        progressBarTextAS.setVisibility(View.VISIBLE);
        rlProgressAS.setVisibility(View.VISIBLE);


    }

    /**
     * Settings opens the custom dialog with this activity as its callback. Back finishes the
     * screen only when the list is at rest. Play toggles on the player's current state: pausing
     * shows the play icon, otherwise playSong starts or resumes playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSetings:
                Constants.customDialog(this, AnandSahib.this);
                break;

            case R.id.ivBack:
                if (!scrolling) {
                    finish();
                }
                break;

            case R.id.play:
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        // Changing button image to play button
                        play.setImageResource(R.drawable.play);
                    }
                } else {
                    // Resume song
                    if (mp != null) {
                        Log.e("Start_time", "" + Calendar.getInstance().getTimeInMillis());
                        playSong();
                        // This runs after playSong, so this icon replaces the btn_pause icon that
                        // playSong has just set.
                        play.setImageResource(R.drawable.pause);
                    }
                }
                break;
        }


    }

    @Override
    public void onDialogCancel() {
        // Repeats the onResume reload, so a language changed in the settings dialog takes effect;
        // this also calls super.onResume a second time.
        onResume();
    }

    /**
     * Runs on the first display and on every return to the screen, and each run starts a new
     * Contents load. A code outside 1 to 4 starts no load and leaves the current list as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();

        languageSelected = pref.getCheckBox();

        if (languageSelected == 1) {
            // Codes 1 and 2 read gurmukhi, with 2 adding teeka; codes 3 and 4 read roman, with 4
            // adding english. All four read the same fixed ID range.
            sql = "select gurmukhi  from gurbani WHERE ID BETWEEN 39320 AND 39529";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN 39320 AND 39529";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from gurbani WHERE ID BETWEEN 39320 AND 39529";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from gurbani WHERE ID BETWEEN 39320 AND 39529";
            new Contents().execute();
        }

    }

    /**
     * Function to play a song
     */
    public void playSong() {
        // Play song
        try {
            // start plays from the beginning after preparation or completion, and from the current
            // position after a pause. The bar is then reset to 0 of 100, and the refresh loop
            // redraws it within 100 ms.
            mp.start();
            Log.e("End_time", "" + Calendar.getInstance().getTimeInMillis());
            play.setImageResource(R.drawable.btn_pause);
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);

            // Updating progress bar
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            // A start in the wrong player state is only logged; the bar is not reset and the loop
            // is not started.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Schedules the first refresh 100 ms from now; from then on UpdateTimeTask reposts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Runnable that updates the timer and the progress bar
     */
    class UpdateTimeTask implements Runnable {
        /**
         * Every 100 ms it shows the elapsed time and sets the bar to the percentage Utilities
         * computes from the position and the duration. Any exception skips the repost, which ends
         * the loop.
         */
        public void run() {
            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying time completed playing
                time.setText("" + utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = (utils.getProgressPercentage(currentDuration, totalDuration));
                songProgressBar.setProgress(progress);

                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The drag has ended: refreshes stop, the bar's progress is turned back into a time within
        // the track, the player seeks there, and the loop starts again.
        mHandler.removeCallbacks(mUpdateTimeTask);

        int totalDuration = mp.getDuration();

        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * On Song Playing completed
     * play the same song again
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Starts the completed track again from the beginning.
        playSong();
    }

    /**
     * Called when the seekbar progress changes
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Only logs here; seeking happens when the drag ends, in onStopTrackingTouch.
        Log.e("Changed", "Changed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; mp must not be used after this.
        mp.release();
    }

    private void languageSelected() {

    }

    /**
     * Runs the current sql on a worker thread and shows the resulting rows on the UI thread; each
     * onResume creates a new instance.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... arg0) {
            // The query runs on the database returned by DatabaseHandler.openDataBase, using sql
            // as onResume last set it.
            SQLiteDatabase db = DatabaseHandler.openDataBase();
            try {
                cr = db.rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                // An empty result skips the loop, so an adapter with empty lists is installed.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        // Column 0 is the main text in every query. Column 1 exists only in the
                        // queries for codes 2 and 4, so it is read only then, and the two lists
                        // grow together with one entry per row.
                        mainArray.add(cr.getString(0));
                        if (languageSelected == 2 || languageSelected == 4) {
                            meaningArray.add(cr.getString(1));
                        }
                    } while (cr.moveToNext());
                }
                cr.close();
            } catch (Exception ex) {
                // On failure the lists keep the rows already read, and onPostExecute still shows
                // them.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread; the new adapter replaces whatever an earlier load showed and
            // also receives languageSelected.
            lv.setAdapter(new ContentsAdapter(AnandSahib.this, mainArray, meaningArray, languageSelected));

        }
    }

}
