/*
 * Shows one of 24 pages of text from the SQLite table asa_di_war and streams a single audio track
 * with a play button and seek bar. The page number is kept in preferences, and a language setting
 * picks which columns are shown. The player is prepared asynchronously in onCreate, and the player
 * bar replaces the loading views once it is ready. onResume builds the page query and runs
 * Contents off the main thread, then swaps in a new list adapter. Page buttons store the new page
 * and call onResume again. While audio plays, a Runnable re-posted every 100 ms moves the seek
 * bar.
 */
package teldalor.com.gurbaniapp;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class AsaDiWarActivity extends Activity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    ImageView ivBack, ivNext, ivPrevious, ivSetings, ivSearch;
    TextView page_no, tvHeading,tvHeadingEng,tvHeadingPun;
    RelativeLayout RLBottom;
    EditText etSearch;
    String response, sql;
    int languageSelected;
    PreferenceClass pref;
    Cursor crcategory;
    DatabaseHandler handler;
    ListView lv;
    Typeface tfEnglish,tfPunjabi;
    ImageView play;
    private MediaPlayer mp;
    private Handler mHandler = new Handler();
    private Utilities utils;
    TextView time;
    SeekBar songProgressBar;
    /**
     * Current page, 1 to 24. initViews overwrites it with the stored page, so the default of 1
     * only applies before that call.
     */
    private int selectedPage = 1;
    ProgressBar progressBar;
    RelativeLayout rlProgress;
    TextView progressBarText;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the update chain that
     * updateProgressBar started.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitygurbani);
        // Must come before pref is read, because initViews creates pref and also loads
        // selectedPage from it.
        initViews();
        languageSelected = pref.getCheckBox();

        // Only the edge pages hide an arrow. For example, a stored page of 24 hides Next, and a
        // middle page leaves both arrows as the layout has them.
        if(selectedPage == 1){
            ivPrevious.setVisibility(View.INVISIBLE);
        }else if(selectedPage == 24){
            ivNext.setVisibility(View.INVISIBLE);
        }


        page_no.setText(selectedPage+" of 24 ");


        try {
            String audioUrl = "http://media.example/audio/asa_di_vaar.mp3";
            mp.setDataSource(audioUrl);
            // The prepared callback comes through the main thread's looper, so it cannot run
            // before onCreate returns, and the listener set below is in place by then.
            mp.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("test", "Exception :" + e.toString());
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Toast.makeText(AsaDiWarActivity.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                progressBarText.setVisibility(View.GONE);
                RLBottom.setVisibility(View.VISIBLE);
                rlProgress.setVisibility(View.GONE);
            }
        });

    }

    private void initViews() {
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        page_no = (TextView) findViewById(R.id.tvPage);
        progressBar = findViewById(R.id.progressBar);
        progressBarText = findViewById(R.id.progressBarText);
        rlProgress =  findViewById(R.id.rlProgress);
        ivSearch.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);


        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        tvHeading.setText("Dashboard");
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);

        tvHeadingEng.setText("Asa Di War");
        tvHeadingPun.setText("Awsw dI vwr");
        lv = findViewById(R.id.lvListView);
        pref = new PreferenceClass(AsaDiWarActivity.this);
        handler = new DatabaseHandler(AsaDiWarActivity.this);

        // The stored page replaces the field's default; onCreate and onResume both rely on it.
        selectedPage = pref.getAssaWarPage();


        RLBottom = (RelativeLayout) findViewById(R.id.RLBottom);
        RLBottom.setVisibility(View.VISIBLE);
        play = (ImageView) findViewById(R.id.playAudio);
        time = (TextView) findViewById(R.id.time);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songProgressBar
                .setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));

        // The player is created and its listeners attached here, before onCreate sets a data
        // source and prepares it.
        mp = new MediaPlayer();

        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);

        utils = new Utilities();

        play.setOnClickListener(this);
        // Hidden until the audio is prepared; onPrepared reverses these four visibility changes.
        RLBottom.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBarText.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(AsaDiWarActivity.this, AsaDiWarActivity.this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.ivPrevious) {
            previousPage();

        } else if (v.getId() == R.id.ivNext) {
            nextPage();
        } else if (v.getId() == R.id.playAudio) {

            // Toggles playback: pausing shows the play icon, and otherwise playSong starts the
            // audio and this branch shows the pause icon.
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    play.setImageResource(R.drawable.play);
                }
            } else {

                if (mp != null) {
                    long l = Calendar.getInstance().getTimeInMillis();

                    Log.e("Start_time", "" + l);
                    playSong();
                    // Replaces the btn_pause image that playSong has just set.
                    play.setImageResource(R.drawable.pause);
                }
            }
        }

    }

    @Override
    public void onDialogCancel() {
        // Reloads the page after the settings dialog closes, so a changed language takes effect at
        // once.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume. Values 1 to 4 choose the columns: 1 gurmukhi, 2 gurmukhi
        // with teeka, 3 roman, 4 roman with english. Any other value runs no query and leaves the
        // list as it was.
        languageSelected = pref.getCheckBox();

        if (languageSelected == 1) {
            sql = "select gurmukhi from asa_di_war WHERE  page=" + selectedPage;
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from asa_di_war WHERE  page=" + selectedPage;
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from asa_di_war WHERE  page=" + selectedPage;
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from asa_di_war WHERE  page=" + selectedPage;
            new Contents().execute();
        }

    }

    /**
     * Reads the activity's sql and languageSelected fields while running, so it depends on
     * onResume having set both before execute.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            SQLiteDatabase db = DatabaseHandler.openDataBase();
            try {
                cr = db.rawQuery(sql, null);
                Log.e("length", "" + cr.getCount());


                // An empty result leaves both lists empty, and the adapter then shows an empty
                // list.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        // Only modes 2 and 4 select a second column, so in other modes
                        // meaningArray stays empty.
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
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread and replaces the adapter on each load instead of changing the
            // old one.
            lv.setAdapter(new ContentsAdapter(AsaDiWarActivity.this, mainArray, meaningArray, languageSelected));
        }

    }

    /**
     * Counts from the stored page rather than the field. For example, stored 23 becomes 24, which
     * hides Next. Storing the page before onResume keeps it for the next step and the next launch.
     */
    private void nextPage() {
        selectedPage = pref.getAssaWarPage() + 1;
        if (selectedPage == 24) {
            ivNext.setVisibility(View.INVISIBLE);
            ivPrevious.setVisibility(View.VISIBLE);
            pref.setAssaWarPage(selectedPage);
            page_no.setText(selectedPage+" of 24 ");

            onResume();

        } else {
            ivNext.setVisibility(View.VISIBLE);
            ivPrevious.setVisibility(View.VISIBLE);
            pref.setAssaWarPage(selectedPage);
            page_no.setText(selectedPage+" of 24 ");
            onResume();
        }
    }

    /**
     * Mirrors nextPage: stored 2 becomes 1, which hides Previous and shows Next.
     */
    private void previousPage() {
        selectedPage = pref.getAssaWarPage() - 1;
        if (selectedPage == 1) {
            ivPrevious.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            pref.setAssaWarPage(selectedPage);
            page_no.setText(selectedPage+" of 24 ");
            onResume();
        } else {
            ivPrevious.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            pref.setAssaWarPage(selectedPage);
            page_no.setText(selectedPage+" of 24 ");
            onResume();
        }
    }

    /**
     * start resumes from a paused position, or restarts from the beginning after completion. The
     * bar's max of 100 makes its progress a percentage of the track.
     */
    public void playSong() {
        // Play song
        try {
            mp.start();
            long l = Calendar.getInstance().getTimeInMillis();

            Log.e("End_time", "" + l);
            // Changing Button Image to pause image
            play.setImageResource(R.drawable.btn_pause);

            // Updating progress bar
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
        // Posts the task once after 100 ms; the task posts itself again, so this starts a
        // repeating chain.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Starting again as soon as the track completes makes the audio loop.
        playSong();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops updates while dragging, so the poller does not move the thumb under the user's
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Turns the 0 to 100 bar value into a position in the track, scaled by the total duration,
        // before seeking and restarting updates.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(),
                totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mp.release();

    }

    class UpdateTimeTask implements Runnable {
        @Override
        public void run() {
            try {
                // Each run shows the elapsed time and sets the bar to the percentage played. Any
                // exception skips the re-post, which ends updates until updateProgressBar is
                // called again.
                long totalDuration = mp.getDuration();
                long currentPosition = mp.getCurrentPosition();
                // Displaying current playback position
                time.setText("" + utils.milliSecondsToTimer(currentPosition));

                // Updating progress bar
                int progress = utils.getProgressPercentage(
                        currentPosition, totalDuration);

                songProgressBar.setProgress(progress);
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {

            }
        }
    }

}
