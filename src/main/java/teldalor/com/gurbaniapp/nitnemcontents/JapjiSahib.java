/*
 * Lists one range of gurbani rows and streams a matching audio track with play/pause and a
 * draggable seek bar. onCreate calls initViews to build the views, the player and the helpers, and
 * then begins asynchronous preparation; the prepared listener hides the loading views and shows
 * the controls. onResume picks the SQL columns from the language preference and starts a Contents
 * task, which reads the rows in the background and sets a new adapter on the list. A
 * self-reposting UpdateTimeTask on mHandler keeps the time label and seek bar current every 100 ms
 * while the seek-bar callbacks pause and resume it.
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
 * Registers itself as the listener for clicks, dialog cancel, track completion and seek-bar drags,
 * so each of these callbacks shares the fields below.
 */
public class JapjiSahib extends Activity implements View.OnClickListener, DialogInterface, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    ImageView ivBack,ivSetings, play;
    TextView time;
    TextView tvHeading, tvHeadingPun, tvHeadingEng;
    ListView lv;
    Cursor crcategory;

    ProgressBar progressBarJS;
    TextView progressBarTextJS;
    RelativeLayout rlProgressJS;
    RelativeLayout rlBottomJS;

    DatabaseHandler handler;
    String sql;
    int languageSelected;
    PreferenceClass pref;
    String response;
    Typeface tfPunjabi;
    Typeface tfEnglish;

    private MediaPlayer mp;
    SeekBar songProgressBar;
    /**
     * Bound to the main thread's looper, so the progress task can write to the views.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * Kept as one object so that postDelayed and removeCallbacks always refer to the same
     * runnable.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        // Must come before pref is used: pref, mp and the views are all created inside initViews.
        initViews();
        languageSelected = pref.getCheckBox();
        languageSelected();

        // The flag is true for any non-idle scroll state, including a fling, and back presses are
        // ignored until the list settles.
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
            // The player can start only after onPrepared. If setDataSource throws, prepareAsync
            // never runs, the error is just logged, and the progress views stay visible.
            mp.setDataSource("http://media-host.example/audio/japuji_sahib.mp3");
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Toast.makeText(JapjiSahib.this,"Please play the song",Toast.LENGTH_SHORT).show();
                progressBarJS.setVisibility(View.GONE);
                progressBarTextJS.setVisibility(View.GONE);
                rlBottomJS.setVisibility(View.VISIBLE);
                rlProgressJS.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Binds the views and listeners, builds the player and helpers, and styles the two headings.
     * It finishes by hiding the control bar and showing the progress views until preparation
     * completes.
     */
    private void initViews() {
        progressBarJS = findViewById(R.id.progressBarMMM);
        progressBarTextJS = findViewById(R.id.progressBarTextMMM);
        rlProgressJS = findViewById(R.id.rlProgressMMM);
        rlBottomJS = findViewById(R.id.RL);
        play = findViewById(R.id.play);
        time = findViewById(R.id.time);
        songProgressBar=(SeekBar)findViewById(R.id.songProgressBar);
        songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
        mp = new MediaPlayer();
        songProgressBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);
        utils=new Utilities();
        play.setOnClickListener(this);
        // RL resolves to the same view as rlBottomJS; the visible state set here is overwritten
        // near the end of this method.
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
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");

        lv = findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);


        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingEng.setText("Japji Sahib");
        tvHeadingPun.setText("jpu jI swihb");

        rlBottomJS.setVisibility(View.GONE);
        progressBarJS.setVisibility(View.VISIBLE);
        progressBarTextJS.setVisibility(View.VISIBLE);
        rlProgressJS.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Shows the shared settings dialog, passing this activity so that a cancel comes back
        // through onDialogCancel.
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
    public void onDialogCancel() {
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so that the choice made in the settings dialog applies. Only 1
        // to 4 start a load; any other value keeps the old sql and loads nothing.
        languageSelected = pref.getCheckBox();
        if (languageSelected == 1) {
            // The inclusive range 1 to 385 yields at most 385 rows. Selections 2 and 4 select a
            // second column that becomes meaningArray.
            sql = "select gurmukhi  from gurbani WHERE ID BETWEEN 1 AND 385";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN 1 AND 385";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from gurbani WHERE ID BETWEEN 1 AND 385";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from gurbani WHERE ID BETWEEN 1 AND 385";
            new Contents().execute();
        }
    }

    private void languageSelected() {
    }

    /**
     * Loads the rows for the current sql in the background and shows them through a fresh
     * ContentsAdapter. A new task is built on each resume, because an AsyncTask runs only once.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Each row's first column is added to mainArray, and its second only for selections 2
            // and 4, whose queries select two columns. An empty result or a thrown exception
            // leaves the lists empty or partial, and they are displayed as they are.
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
            // Executes on the main thread, so replacing the list's adapter here is allowed.
            lv.setAdapter(new ContentsAdapter(JapjiSahib.this, mainArray, meaningArray, languageSelected));
        }
    }

    /**
     * Starts playback from the current position, puts the bar back to 0 with a maximum of 100, and
     * queues the progress updater. IllegalArgument and IllegalState errors are logged only.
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
        // Queues one tick 100 ms from now; each later tick is queued by the task itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Updates the time label and seek bar, then reposts itself every 100 milliseconds
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            // An exception anywhere in this block skips the repost, ending the loop until
            // updateProgressBar runs again.
            try {
                // Both values are milliseconds from the player; utils formats the current one for
                // the label and converts the pair into a bar position on the 100-step scale.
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
        // Cleared once more so that no tick fires mid-seek. The dragged progress is converted back
        // to milliseconds through utils, and updates resume afterwards.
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
        // Releases the player when the activity goes away; mp is unusable after this.
        mp.release();
    }

    /**
     * On song playing completed, play it again
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // start after completion restarts the track from the start, so playback repeats.
        playSong();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("Changed", "Changed");
    }

    /**
     * Written by the scroll listener and checked when back is tapped. It is false initially, so
     * back works before any scrolling.
     */
    boolean scrolling=false;

}
