/*
 * Shows a range of rows from the gurbani table as a scrolling list and streams a matching audio
 * track with play/pause and a seek bar. onCreate builds the views and player through initViews,
 * then starts asynchronous preparation; the prepared callback swaps the loading views for the
 * player controls. Each onResume reads the language preference, picks the columns to select and
 * runs a Contents task, which fills fresh lists off the main thread and installs a new adapter.
 * During playback an UpdateTimeTask reposts itself on mHandler every 100 ms to move the time label
 * and seek bar. The seek-bar callbacks stop that loop around a seek and then restart it.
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

/**
 * Acts as its own listener for clicks, settings-dialog cancel, playback completion and seek-bar
 * drags, so each callback works on the same player, handler and views held in these fields.
 */
public class JaapuSahib extends Activity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    ImageView ivBack,ivSetings, play;
    TextView time,tvHeading, tvHeadingPun, tvHeadingEng;
    ListView lv;
    Cursor crcategory;
    ProgressBar progressBarJS1;
    TextView progressBarTextJS1;
    RelativeLayout rlProgressJS1;
    RelativeLayout rlBottomJS1;
    DatabaseHandler handler;
    String sql;
    int languageSelected;
    PreferenceClass pref;
    String response;
    Typeface tfPunjabi;
    Typeface tfEnglish;
    ImageView settings;

    private MediaPlayer mp;
    SeekBar songProgressBar;
    /**
     * Created on the main thread, so the posted progress task runs there and may update views
     * directly.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * One shared instance, so removeCallbacks in the seek-bar callbacks removes the same runnable
     * that updateProgressBar and the task itself post.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        // initViews must run first: it creates pref, mp and the views that the next lines use.
        initViews();
        languageSelected = pref.getCheckBox();
        languageSelected();

        // Keeps the scrolling flag in step with the list: any non-idle state, such as a touch
        // scroll or a fling, sets it, so onClick ignores the back button while the list is moving.
        lv.setOnScrollListener(new AbsListView.OnScrollListener(){

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    Log.i("a", "scrolling stopped...");
                    scrolling=false;
                }else
                    scrolling=true;
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        try {
            // Preparation is asynchronous, so the player cannot be started until onPrepared fires.
            // If setDataSource throws, prepareAsync is skipped, the exception is only logged, and
            // the loading views stay on screen.
            mp.setDataSource("http://media-host.example/audio/jaap_sahib.mp3");
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Toast.makeText(JaapuSahib.this, "Please play the song", Toast.LENGTH_SHORT).show();
                progressBarJS1.setVisibility(View.GONE);
                progressBarTextJS1.setVisibility(View.GONE);
                rlBottomJS1.setVisibility(View.VISIBLE);
                rlProgressJS1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the views, creates the player, utilities, preference and database helpers, and sets
     * the headings and fonts. It ends by hiding the player bar and showing the loading views until
     * the stream is prepared.
     */
    private void initViews() {
        progressBarJS1 = findViewById(R.id.progressBarMMM);
        progressBarTextJS1 = findViewById(R.id.progressBarTextMMM);
        rlProgressJS1 = findViewById(R.id.rlProgressMMM);
        rlBottomJS1 = findViewById(R.id.RL);
        time = findViewById(R.id.time);

        play=(ImageView)findViewById(R.id.play);
        songProgressBar=(SeekBar)findViewById(R.id.songProgressBar);

        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));

        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);

        utils=new Utilities();

        play.setOnClickListener(this);

        // RL is the same view as rlBottomJS1; it is made visible here but hidden again at the end
        // of this method.
        RelativeLayout RL=(RelativeLayout)findViewById(R.id.RL);

        RL.setVisibility(View.VISIBLE);

        tvHeadingEng = findViewById(R.id.tvHeadingEng);
        tvHeadingPun =  findViewById(R.id.tvHeadingPun);
        ivBack = findViewById(R.id.ivBack);
        tvHeading = findViewById(R.id.tvHeading);
        ivSetings = findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Nitnem");
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");

        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingEng.setText("Jaapu Sahib");
        tvHeadingPun.setText("jwpu swihb");

        lv = findViewById(R.id.lv);

        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);

        rlBottomJS1.setVisibility(View.GONE);
        progressBarJS1.setVisibility(View.VISIBLE);
        progressBarTextJS1.setVisibility(View.VISIBLE);
        rlProgressJS1.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDialogCancel() {
        onResume();
    }

    @Override
    public void onClick(View v) {
        // Opens the shared dialog with this activity as its DialogInterface, so cancelling the
        // dialog calls onDialogCancel.
        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(this, this);
        } else if ((v.getId() == R.id.ivBack)) {
            if(!scrolling) {
                finish();
            }
        } else if (v.getId() == R.id.play) {
            // check for already playing
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    play.setImageResource(R.drawable.play);
                }
            } else {
                // Resume song
                if (mp != null) {
                    long millis = Calendar.getInstance().getTimeInMillis();
                    Log.e("Start_time", "" + millis);
                    playSong();
                    play.setImageResource(R.drawable.pause);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a language change made in the settings dialog takes effect.
        // Values 1 to 4 each choose a column set; any other value leaves sql as it was and starts
        // no load.
        languageSelected = pref.getCheckBox();
        if (languageSelected == 1) {
            // BETWEEN is inclusive, so at most 74200 - 73757 + 1 = 444 rows are read. Selections 2
            // and 4 add a second column, which Contents stores in meaningArray.
            sql = "select gurmukhi from gurbani WHERE ID BETWEEN  73757 AND 74200";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN  73757 AND 74200";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from gurbani WHERE ID BETWEEN  73757 AND 74200";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from gurbani WHERE ID BETWEEN  73757 AND 74200";
            new Contents().execute();
        }
    }

    private void languageSelected() {
    }

    /**
     * Runs the current sql off the main thread and hands the rows to a new ContentsAdapter.
     * onResume creates a new instance each time, because an AsyncTask can execute only once.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Column 0 always goes to mainArray; column 1 is read only for selections 2 and 4,
            // whose queries are the only ones with two columns. With no rows, or if the query
            // throws, the lists stay empty or partly filled and are still shown.
            SQLiteDatabase pdb = DatabaseHandler.openDataBase();
            try {
                cr = pdb.rawQuery(sql, null);
                Log.e("length", "" + cr.getCount());
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        if (languageSelected == 2 || languageSelected == 4) {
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
            // Runs on the main thread, where the list view may be changed.
            lv.setAdapter(new ContentsAdapter(JaapuSahib.this, mainArray, meaningArray, languageSelected));
        }
    }

    /**
     * Starts or resumes playback, resets the bar to position 0 on a 0 to 100 scale and schedules
     * the first progress tick. State errors from the player are only logged.
     */
    public void playSong() {
        // Play song
        try {
            mp.start();
            long millis = Calendar.getInstance().getTimeInMillis();
            Log.e("End_time", "" + millis);
            play.setImageResource(R.drawable.btn_pause);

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
        // The first tick comes 100 ms later; after that, UpdateTimeTask reposts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Updates the time label and seek bar, then reposts itself every 100 milliseconds
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            // Any exception skips the repost below, so the loop stops until updateProgressBar is
            // called again.
            try {
                // Position and duration come from the player in milliseconds; utils turns them
                // into a bar position on the 0 to 100 scale that playSong set.
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();
                time.setText("" + utils.milliSecondsToTimer(currentDuration));
                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);
                // Running this again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
            }
        }
    }

    /**
     * When user starts moving the progress handler
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again before seeking so that no tick runs in between. The bar's progress is
        // turned back into milliseconds through utils, and the updater restarts after the seek.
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
        // Frees the player's resources; mp must not be used after this call.
        mp.release();
    }

    /**
     * On song playing completed, play it again
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Calling start after completion plays the track again from the beginning, so it loops.
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("Changed", "Changed");
    }

    /**
     * Set by the list's scroll listener and read in onClick. It starts false, so back works before
     * any scroll.
     */
    boolean scrolling=false;

}
