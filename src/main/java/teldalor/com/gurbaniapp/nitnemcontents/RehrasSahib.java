/*
 * Shows the Rehras Sahib text, read from a local database, and plays a matching audio track
 * streamed from the network. Each resume reads the language mode (1 to 4) from preferences and
 * starts a chain of four background tasks. Each task runs one query into the shared mainArray and
 * meaningArray. Its onPostExecute then sets the shared sql field and starts the next task, and the
 * last one attaches the list adapter. In parallel the media player prepares asynchronously, and
 * its prepared callback swaps the loading overlay for the play controls. While audio plays, a
 * Handler-posted task refreshes the elapsed time and seek bar every 100 milliseconds; dragging the
 * seek bar pauses those updates and seeks.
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
 * The activity is its own listener for the back, settings and play clicks, seek bar drags, track
 * completion and settings-dialog cancel.
 */
public class RehrasSahib extends Activity implements View.OnClickListener, DialogInterface, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

	/**
	 * Created during field initialisation on the main thread, so posted runnables run there and
	 * may update views.
	 */
	private Handler mHandler = new Handler();
	private Utilities utils;
	ImageView ivBack, ivSetings;
	TextView tvHeading, tvHeadingEng, tvHeadingPun;
	Typeface tfPunjabi, tfEnglish;
	ListView lv;
	PreferenceClass pref;
	DatabaseHandler handler;
	Cursor crcategory;
	String response, sql;
	/**
	 * mainArray gets column 0 of every row from all four queries, appended in stage order;
	 * meaningArray gets column 1 only in modes 2 and 4, so it stays empty in modes 1 and 3.
	 */
	ArrayList<String> mainArray, meaningArray;
	int languageSelected;
	ImageView play;
	SeekBar songProgressBar;
	TextView time;
	private MediaPlayer mp;
	ProgressBar progressBarRS;
	TextView progressBarTextRS;
	RelativeLayout rlProgressRS, rlBottomRS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nitnemcontents);

		((RelativeLayout) findViewById(R.id.RL)).setVisibility(View.VISIBLE);
		// Must run before the lines below, because it creates pref, lv and mp, which they use.
		initViews();

		languageSelected = pref.getCheckBox();
		languageSelected();

		// Tracks whether the list is moving, so the back button can ignore taps during a scroll or
		// fling.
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
			// If setDataSource throws, prepareAsync is skipped, onPrepared never fires and the
			// loading overlay stays up.
			mp.setDataSource("http://audio-host.example/audio/rehraas_sahib.mp3");
			mp.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									 @Override
									 public void onPrepared(MediaPlayer arg0) {
										 // Until this callback fires, the bottom bar holding play
										 // and the seek bar stays hidden, so playback cannot be
										 // started on an unprepared player.
										 Toast.makeText(RehrasSahib.this, "Please play the song", Toast.LENGTH_SHORT).show();
										 progressBarRS.setVisibility(View.GONE);
										 progressBarTextRS.setVisibility(View.GONE);
										 rlBottomRS.setVisibility(View.VISIBLE);
										 rlProgressRS.setVisibility(View.GONE);
									 }
								 }
		);
	}

	/**
	 * Written by the scroll listener and read by onClick, both on the main thread.
	 */
	boolean scrolling = false;

	private void initViews() {

		progressBarRS = (ProgressBar) findViewById(R.id.progressBarMMM);
		progressBarTextRS = (TextView) findViewById(R.id.progressBarTextMMM);
		rlProgressRS = (RelativeLayout) findViewById(R.id.rlProgressMMM);
		// Same view as R.id.RL, which onCreate makes visible; the end of this method hides it
		// again until the player is prepared.
		rlBottomRS = (RelativeLayout) findViewById(R.id.RL);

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
		tvHeadingEng.setText("Rehras Sahib (From Sundar Gutka Sahib)");
		tvHeadingPun.setText("rhrwis swihb");
		lv = (ListView) findViewById(R.id.lv);
		pref = new PreferenceClass(RehrasSahib.this);
		handler = new DatabaseHandler(RehrasSahib.this);
		mainArray = new ArrayList<String>();
		meaningArray = new ArrayList<String>();

		time = (TextView) findViewById(R.id.time);
		play = (ImageView) findViewById(R.id.play);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_custom));
		mp = new MediaPlayer();
		songProgressBar.setOnSeekBarChangeListener(this);
		mp.setOnCompletionListener(this);
		utils = new Utilities();
		play.setOnClickListener(RehrasSahib.this);

		// Initial loading state: progress overlay shown, controls hidden.
		rlBottomRS.setVisibility(View.GONE);
		progressBarRS.setVisibility(View.VISIBLE);
		progressBarTextRS.setVisibility(View.VISIBLE);
		rlProgressRS.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.ivSetings) {
			Constants.customDialog(RehrasSahib.this, RehrasSahib.this);
		} else if (v.getId() == R.id.ivBack) {
			// A tap on back while the list is still scrolling is ignored rather than closing the
			// screen.
			if (!scrolling) {
				finish();
			}
		} else if (v.getId() == R.id.play) {

			// Toggles between pause and start, and swaps the button icon to match the new state.
			if (mp.isPlaying()) {

				if (mp != null) {

					mp.pause();
					play.setImageResource(R.drawable.play);
				}
			} else {
				if(mp != null) {
					Log.e("Start_time",""+ Calendar.getInstance().getTimeInMillis());
					playSong();
					// playSong has already set btn_pause; this line then replaces it with the
					// pause drawable.
					play.setImageResource(R.drawable.pause);
				}
			}
		}

	}

	@Override
	public void onDialogCancel() {
		// Calls onResume directly, so the content chain runs again with whatever language the
		// dialog left in preferences.
		onResume();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is rebuilt into new lists every time the screen resumes, so the shown adapter
		// keeps the lists it reads. Values other than 1 to 4 start no query and leave it empty.
		mainArray = new ArrayList<String>();
		meaningArray = new ArrayList<String>();

		languageSelected = pref.getCheckBox();
		// BETWEEN is inclusive, so IDs 386 through 533 give at most 148 rows; mode 2, for example,
		// selects gurmukhi plus teeka as the meaning column.
		if (languageSelected == 1) {

			sql="select gurmukhi from gurbani WHERE (ID BETWEEN  386  AND 533)";
			new Contents().execute();

		} else if (languageSelected == 2) {

			sql="select gurmukhi,teeka from gurbani WHERE (ID BETWEEN  386  AND 533)";
			new Contents().execute();
		} else if (languageSelected == 3) {
			sql="select roman from gurbani WHERE (ID BETWEEN  386  AND 533)";
			new Contents().execute();
		} else if (languageSelected == 4) {

			sql="select roman,english from gurbani WHERE (ID BETWEEN  386  AND 533)";
			new Contents().execute();

		}

	}

	/**
	 * First stage of the chain; only this stage clears the lists, and the later stages only
	 * append.
	 */
	class Contents extends AsyncTask<Void, Void, Void> {
		Cursor cr;

		@Override
		protected Void doInBackground(Void... arg0) {

			mainArray.clear();
			meaningArray.clear();

			SQLiteDatabase sqliteDB = DatabaseHandler.openDataBase();
			try {

				cr = sqliteDB.rawQuery(sql, null);
				Log.e("length", "" + cr.getCount());

				// An empty result skips the loop, and the cursor is still closed.
				if (cr.getCount() > 0) {

					for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
						mainArray.add(cr.getString(0));
						// Only the mode 2 and 4 queries select a second column, so reading index 1
						// in other modes would fail.
						if (languageSelected == 2 || languageSelected == 4) {
							meaningArray.add(cr.getString(1));
						}

					}

				}
				cr.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the main thread after the background work. Since sql is one shared field,
			// each next stage is started only from here, after the previous query has finished.
			if (languageSelected == 1) {

				sql = "select punjabi from Chupai_sahib";
				new Contents1().execute();

			} else if (languageSelected == 2) {

				sql = "select punjabi,punjabi_meaning from Chupai_sahib";
				new Contents1().execute();
			} else if (languageSelected == 3) {

				sql = "select english from Chupai_sahib";
				new Contents1().execute();
			} else if (languageSelected == 4) {

				sql = "select english,english_meaning from Chupai_sahib";
				new Contents1().execute();
			}
		}

	}

	/**
	 * Second stage; its query has no WHERE clause, so every row of the table is appended.
	 */
	class Contents1 extends AsyncTask<Void, Void, Void> {
		Cursor cr;

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				SQLiteDatabase sqliteDB = DatabaseHandler.openDataBase();
				cr = sqliteDB.rawQuery(sql, null);
				Log.e("length", "" + cr.getCount());

				if (cr.getCount() > 0) {

					for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
						mainArray.add(cr.getString(0));
						if (languageSelected == 2 || languageSelected == 4) {
							meaningArray.add(cr.getString(1));
						}

					}

				}
				cr.close();

			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (languageSelected == 1) {
				sql = "select punjabi from  Swaya_dohra";
				new Contents2().execute();
			} else if (languageSelected == 2) {
				sql = "select punjabi,punjabi_meaning from  Swaya_dohra";
				new Contents2().execute();
			} else if (languageSelected == 3) {
				sql = "select english from  Swaya_dohra";
				new Contents2().execute();
			} else if (languageSelected == 4) {
				sql = "select english,english_meaning from  Swaya_dohra";
				new Contents2().execute();
			}

		}

	}

	/**
	 * Third stage; it appends the rows of the next table in the same column layout.
	 */
	class Contents2 extends AsyncTask<Void, Void, Void> {
		Cursor cr;

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				SQLiteDatabase sqliteDB = DatabaseHandler.openDataBase();
				cr = sqliteDB.rawQuery(sql, null);
				Log.e("length", "" + cr.getCount());

				if (cr.getCount() > 0) {

					for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
						mainArray.add(cr.getString(0));
						if (languageSelected == 2 || languageSelected == 4) {
							meaningArray.add(cr.getString(1));
						}

					}

				}
				cr.close();

			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (languageSelected == 1) {

				// The three inclusive ranges hold at most 28, 6 and 11 IDs, so this stage adds up
				// to 45 rows.
				sql = "select gurmukhi from gurbani WHERE (ID BETWEEN 39320 AND 39347) OR (ID BETWEEN  39524 AND 39529) OR ( ID BETWEEN  60557 AND 60567)";
				new Contents3().execute();

			} else if (languageSelected == 2) {

				sql = "select gurmukhi,teeka from gurbani WHERE (ID BETWEEN 39320 AND 39347) OR (ID BETWEEN  39524 AND 39529) OR ( ID BETWEEN  60557 AND 60567)";
				new Contents3().execute();
			} else if (languageSelected == 3) {
				sql = "select roman from gurbani WHERE (ID BETWEEN 39320 AND 39347) OR (ID BETWEEN  39524 AND 39529) OR ( ID BETWEEN  60557 AND 60567)";
				new Contents3().execute();
			} else if (languageSelected == 4) {
				sql = "select roman,english  from gurbani WHERE (ID BETWEEN 39320 AND 39347) OR (ID BETWEEN  39524 AND 39529) OR ( ID BETWEEN  60557 AND 60567)";
				new Contents3().execute();
			}

		}

	}

	/**
	 * Final stage; once it finishes, the lists hold the whole text in stage order.
	 */
	class Contents3 extends AsyncTask<Void, Void, Void> {
		Cursor cr;

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				SQLiteDatabase sqliteDB = DatabaseHandler.openDataBase();
				cr = sqliteDB.rawQuery(sql, null);
				Log.e("length", "" + cr.getCount());

				if (cr.getCount() > 0) {

					for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
						mainArray.add(cr.getString(0));
						if (languageSelected == 2 || languageSelected == 4) {
							meaningArray.add(cr.getString(1));
						}

					}

				}
				cr.close();

			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// The adapter is set only after all four stages, so the list stays empty until then;
			// it receives the mode together with both lists.
			lv.setAdapter(new ContentsAdapter(RehrasSahib.this, mainArray, meaningArray, languageSelected));
		}

	}

	private void languageSelected() {

	}

	/**
	 * Starts or resumes playback and restarts the 100 ms update loop. An IllegalStateException
	 * from an unready player is caught and printed.
	 */
	public void playSong() {
		// Play song
		try {

			mp.start();

			Log.e("End_time",""+ Calendar.getInstance().getTimeInMillis());

			play.setImageResource(R.drawable.btn_pause);

			// set Progress bar values
			songProgressBar.setProgress(0);
			// A maximum of 100 matches the value from getProgressPercentage that the update task
			// writes each tick.
			songProgressBar.setMax(100);
			// Updating progress bar
			updateProgressBar();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	public void updateProgressBar() {
		// The first refresh comes 100 ms later; from then on the task reposts itself.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Updates the elapsed time and the seek bar every 100 milliseconds
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// The repost is inside the try, so any exception stops the refresh loop until
			// updateProgressBar is called again.
			try {
				long totalDuration = mp.getDuration();
				long currentDuration = mp.getCurrentPosition();

				// Displaying time completed playing
				time.setText("" + utils.milliSecondsToTimer(currentDuration));

				// Updating progress bar
				int progress = utils.getProgressPercentage(currentDuration, totalDuration);
				songProgressBar.setProgress(progress);

				// Running this task again after 100 milliseconds
				mHandler.postDelayed(this, 100);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * When user starts moving the progress handler
	 * */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The task is removed before reposting, so only one copy of it stays queued.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		// Turns the bar's progress back into a position in milliseconds, using the track's total
		// duration.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	/**
	 * When the track has finished, start playing it again
	 * */
	@Override
	public void onCompletion(MediaPlayer arg0) {

		// Calling start after playback completes replays the track from the beginning, so the
		// audio loops.
		playSong();

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Also fires for every programmatic setProgress from the update task, not only for user
		// drags.
		Log.e("Changed", "Changed");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the native player; mp must not be used after this point.
		mp.release();

	}
}
