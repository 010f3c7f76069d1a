/*
 * Shows a Nitnem text from a table in the local SQLite database and streams its audio track with a
 * play button and seek bar. initViews builds the screen in its loading state, and onCreate starts
 * preparing the player asynchronously, with onPrepared revealing the playback bar. Whenever the
 * screen resumes, or the settings dialog is cancelled, onResume picks the columns for the saved
 * language into sql and starts a Contents task that loads rows off the main thread and sets a
 * fresh ContentsAdapter. The play button starts playSong and a self-reposting UpdateTimeTask,
 * which the seek-bar callbacks pause during a drag.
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

public class ChaupaiSahib extends Activity implements View.OnClickListener, DialogInterface, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * Created in initViews; its getCheckBox value, from 1 to 4, selects the columns that onResume
     * queries.
     */
    PreferenceClass pref;
    /**
     * Also read by the Contents task in doInBackground and onPostExecute; codes 2 and 4 mean the
     * query returns a meaning column.
     */
    int languageSelected;
    ListView lv;
    DatabaseHandler handler;
    Cursor crcategory;


    ImageView ivBack;
    ImageView ivSetings;

    TextView tvHeadingPun, tvHeadingEng;
    Typeface tfPunjabi;
    Typeface tfEnglish;
    TextView tvHeading;
    /**
     * Set by onResume immediately before it starts a Contents task, which reads it on the worker
     * thread.
     */
    String sql;
    String response;
    /**
     * True while the list moves, as set by the scroll listener; back taps are ignored while it is
     * true.
     */
    boolean scrolling = false;


    private MediaPlayer mp;
    ImageView play;
    SeekBar songProgressBar;
    TextView time, progressBarTextCS;
    /**
     * Bound to the main thread where the activity is constructed, so the timer task can update
     * views directly.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * A single instance, so removeCallbacks can cancel every pending run of the refresh loop.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();
    RelativeLayout rlProgressCS, rlBottomCS;
    ProgressBar progressBarCS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        // This is the same view id as rlBottomCS, so initViews hides it again straight after it is
        // made visible here.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RL);

        relativeLayout.setVisibility(View.VISIBLE);
        // pref and mp are created inside initViews, so it must run before the preference read and
        // the player setup below.
        initViews();

        languageSelected = pref.getCheckBox(); //contains the value of whether english or punjabi is selected
        languageSelected();
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle is the only state that clears the flag; touch scrolling and flings both set
                // it.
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
            // If setDataSource throws, preparation never starts and onPrepared never runs, so the
            // loading views remain.
            mp.setDataSource("http://media.example/audio/chopai_sahib.mp3");
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }// prepare async to not block main thread
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp1) {
                // Called when the stream is ready: the loading views go away and the playback bar
                // appears.
                Toast.makeText(ChaupaiSahib.this, "Please play the song", Toast.LENGTH_SHORT).show();

                progressBarCS.setVisibility(View.GONE);
                progressBarTextCS.setVisibility(View.GONE);
                rlBottomCS.setVisibility(View.VISIBLE);
                rlProgressCS.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Looks up the views, applies the two asset fonts and the orange colour to the headings,
     * creates the preference, database, player and utility objects, and hooks up the listeners
     * before switching to the loading state.
     */
    private void initViews() {

        progressBarCS = (ProgressBar) findViewById(R.id.progressBarMMM);
        progressBarTextCS = (TextView) findViewById(R.id.progressBarTextMMM);
        rlProgressCS = (RelativeLayout) findViewById(R.id.rlProgressMMM);
        // R.id.RL is also the view made visible in onCreate; the GONE set below therefore wins
        // until onPrepared.
        rlBottomCS = (RelativeLayout) findViewById(R.id.RL);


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
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingEng.setText("Chaupai Sahib");
        // Displayed with tfPunjabi, which is set on this view above.
        tvHeadingPun.setText("cOpeI swihb");
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);


        time = (TextView) findViewById(R.id.time);
        play = (ImageView) findViewById(R.id.play);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        // The player starts idle; onCreate sets its source and prepares it.
        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this);
        // Completion calls onCompletion, which restarts playback, so the track repeats.
        mp.setOnCompletionListener(this);
        utils = new Utilities();
        play.setOnClickListener(this);



        // Initial loading state: the bar is hidden and the spinner and message are visible.
        rlBottomCS.setVisibility(View.GONE);
        progressBarCS.setVisibility(View.VISIBLE);
        progressBarTextCS.setVisibility(View.VISIBLE);
        rlProgressCS.setVisibility(View.VISIBLE);

    }

    /**
     * The settings icon opens the custom dialog, back closes the screen only when the list is
     * still, and play switches between pause and playSong depending on whether the player is
     * running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivSetings:
                Constants.customDialog(this, ChaupaiSahib.this);
                break;

            case R.id.ivBack:
                // This prevents a back tap made during a scroll or fling from closing the screen.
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
                        // This runs after playSong, so it overrides the btn_pause image set there.
                        play.setImageResource(R.drawable.pause);
                    }
                }
                break;
        }
    }

    @Override
    public void onDialogCancel() {
        // Runs the onResume reload again so that a language picked in the settings dialog is
        // shown; super.onResume is called once more as part of it.
        onResume();
    }

    /**
     * Every resume starts a fresh Contents load for the current code; if the code is not 1 to 4,
     * no query runs and the list keeps its current adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();

        if (languageSelected == 1) {

            // 1 reads punjabi, 2 adds punjabi_meaning, 3 reads english, and 4 adds
            // english_meaning, all from Chupai_sahib with no row filter or ORDER BY.
            sql = "select punjabi from Chupai_sahib";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select punjabi,punjabi_meaning from Chupai_sahib";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select english from Chupai_sahib";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select english,english_meaning from Chupai_sahib";
            new Contents().execute();
        }

    }

    /**
     * Function to play a song
     */
    public void playSong() {
        // Play song
        try {
            // After preparation or completion start begins at the track's start; after a pause it
            // resumes where it stopped. The bar is then set to 0 of 100 and refreshed every 100
            // ms.
            mp.start();
            Log.e("End_time", "" + Calendar.getInstance().getTimeInMillis());
            play.setImageResource(R.drawable.btn_pause);
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);

            // Updating progress bar
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            // If start throws for the player's state, the exception is only printed and the bar
            // and loop are left untouched.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Queues the first refresh after 100 ms; UpdateTimeTask schedules each later one itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Runnable that updates the timer and the progress bar
     */
    class UpdateTimeTask implements Runnable {
        /**
         * Reads the position and duration, shows the elapsed time, and sets the bar to the
         * percentage from Utilities; if anything throws, the repost is skipped and refreshing
         * stops.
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

        // Refreshes are stopped, the 0 to 100 bar position is converted into a time within the
        // track, the player seeks there, and the refresh loop resumes.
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
        // Playback of the finished track restarts from the beginning.
        playSong();
    }

    /**
     * Called when the seekbar progress changes
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Logs only; the actual seek is done in onStopTrackingTouch once the drag is released.
        Log.e("Changed", "Changed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources; after this mp cannot be used.
        mp.release();
    }

    private void languageSelected() {

    }



    /**
     * Reads the rows for sql on a worker thread and hands them to a new adapter on the UI thread;
     * onResume creates one per load.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... arg0) {
            // The query uses the database from DatabaseHandler.openDataBase and the sql value as
            // it stands when this runs.
            SQLiteDatabase db = DatabaseHandler.openDataBase();
            try {
                cr = db.rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                // With no rows the loop is skipped and the list is shown empty.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        // Every query puts the main text in column 0; only the queries for codes 2
                        // and 4 have column 1, so meaningArray receives one entry per row only for
                        // those codes.
                        mainArray.add(cr.getString(0));

                        if (languageSelected == 2 || languageSelected == 4) {
                            meaningArray.add(cr.getString(1));
                        }

                    } while (cr.moveToNext());
                }
                cr.close();
            } catch (Exception ex) {
                // On an exception the rows already collected are kept, and onPostExecute still
                // displays them.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // On the UI thread a new adapter replaces any earlier one, receiving both lists and
            // languageSelected.
            lv.setAdapter(new ContentsAdapter(ChaupaiSahib.this, mainArray, meaningArray, languageSelected));

        }
    }

}
