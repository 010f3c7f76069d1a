/*
 * Shows one page of a scripture text, out of 1430, from a local SQLite table, and lets the user
 * page through it with previous and next arrows or by typing a page number. The current page is
 * saved in PreferenceClass and copied into selectedPage. Each page change updates the "N of 1430"
 * label and the arrow visibility, then calls onResume directly. onResume reads the language
 * setting, builds sqlQuery and starts a Contents task, which fills the list. Cancelling the
 * settings dialog also calls onResume, so a changed language takes effect at once.
 */
package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class GurbaniOpenAngActivity extends Activity implements View.OnClickListener
        , DialogInterface {
    private TextView tvHeadingEng, tvHeadingPun, tvHeading, tvPage;
    Typeface tfPunjabi, tfEnglish;
    /**
     * Cursor for the latest query. Contents assigns it on its worker thread.
     */
    Cursor cr;
    private ImageView ivBack, ivSetings, ivSearch, ivPrevious, ivNext;
    private ListView lvListView;
    private EditText etSearch;
    PreferenceClass pref;
    /**
     * Chooses the columns in onResume: 1 gurmukhi, 2 gurmukhi with teeka, 3 roman, 4 roman with
     * english. Any other value starts no load.
     */
    int languageSelected;
    /**
     * selectedPage is the page shown; newPage is only a working value for nextPage and
     * previousPage.
     */
    int selectedPage, newPage;
    DatabaseHandler handler;
    /**
     * Written by onResume on the main thread and read by Contents on its worker thread.
     */
    String sqlQuery;
    /**
     * True while the list is moving. onClick ignores previous, next and back until it turns false.
     */
    private boolean scrolling = false;
    Cursor crcategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitygurbani);
        toolbar();
        layoutContents();
        otherDeclartions();


        // Acts only on the keyboard's Done action. The typed text is parsed as a page number.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    int num;
                    try {
                        num = Integer.parseInt(etSearch.getText().toString());
                    } catch (NumberFormatException e) {
                        // Empty or non-numeric text returns false, so the page stays the same and
                        // Done is not consumed.
                        return false;
                    }
                    // Zero and numbers above 1430 are ignored; for example 1500 leaves the current
                    // page loaded.
                    if (num <=1430 && etSearch.getText().toString().length() != 0 && num!=0) {

                        selectedPage = Integer.parseInt(etSearch.getText().toString());

                        tvPage.setText(selectedPage + " of 1430 ");

                        pref.setGranthSahibPage(selectedPage);
                        // An arrow is hidden only on an edge page, so page 1 has no previous and
                        // page 1430 has no next.
                        if (selectedPage == 1) {
                            ivNext.setVisibility(View.VISIBLE);
                            ivPrevious.setVisibility(View.INVISIBLE);
                        } else if (selectedPage == 1430) {
                            ivNext.setVisibility(View.INVISIBLE);
                            ivPrevious.setVisibility(View.VISIBLE);
                        } else {
                            ivNext.setVisibility(View.VISIBLE);
                            ivPrevious.setVisibility(View.VISIBLE);
                        }
                        // Reloads the list for the new page and clears the typed number.
                        onResume();
                    }
                }
                return false;
            }
        });

        // Only the scroll state is tracked, to keep page changes from firing while the list moves.
        lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    /**
     * Binds the header bar. The search icon switches between the title and the page number field.
     */
    private void toolbar() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        etSearch = (EditText) findViewById(R.id.etSearch);

        ivSearch.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvHeading.setText("Gurbani (Open Ang)");
    }

    private void layoutContents() {


        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvPage = (TextView) findViewById(R.id.tvPage);
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        lvListView = (ListView) findViewById(R.id.lvListView);

        fonts();
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        // The bottom bar in this layout is not used on this screen.
        RelativeLayout RLBottom = (RelativeLayout) findViewById(R.id.RLBottom);
        RLBottom.setVisibility(View.GONE);

    }

    private void fonts() {
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setText("Shri Guru Granth Sahib ji");
        tvHeadingPun.setText("sRI gurU gRMQ swihb jI");
    }


    /**
     * Must run after layoutContents, because it sets the arrows and the page label that
     * layoutContents looks up.
     */
    private void otherDeclartions() {
        pref = new PreferenceClass(GurbaniOpenAngActivity.this);
        handler = new DatabaseHandler(GurbaniOpenAngActivity.this);


        languageSelected = pref.getCheckBox();
        selectedPage = pref.getGranthSahibPage();

        // Only the arrow at an edge is hidden here; the other keeps the visibility set by the
        // layout.
        if (selectedPage == 1) {
            ivPrevious.setVisibility(View.INVISIBLE);

        } else if (selectedPage == 1430) {
            ivNext.setVisibility(View.INVISIBLE);
        }

        tvPage.setText(selectedPage + " of 1430 ");


        languageSelected();

    }

    private void languageSelected() {
    }

    /**
     * Runs sqlQuery off the main thread into this load's own mainArray and meaningArray, then sets
     * a new adapter on the list, so the worker thread never changes the lists that the shown
     * adapter reads. An empty result shows an empty page. An exception keeps any rows already read.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            // Opened through DatabaseHandler's static method; the handler created in
            // otherDeclartions is not used for this.
            SQLiteDatabase liteDatabase = DatabaseHandler.openDataBase();


            try {
                cr = liteDatabase.rawQuery(sqlQuery, null);
                Log.e("length", cr.getCount() + "");
                // Column 1 is read only for languages 2 and 4, the two queries in onResume that
                // select two columns.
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
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so the adapter is set after all rows are read.
            lvListView.setAdapter(new ContentsAdapter(GurbaniOpenAngActivity.this, mainArray, meaningArray, languageSelected));
        }
    }


    @Override
    public void onClick(View v) {

        // Previous, next and back do nothing while the list is still scrolling; the user must wait
        // for it to stop.
        if (v.getId() == R.id.ivPrevious) {
            if (!scrolling) {
                previousPage();
            }
        } else if (v.getId() == R.id.ivNext) {
            if (!scrolling) {
                nextPage();
            }
        } else if (v.getId() == R.id.ivBack) {
            if (!scrolling) {
                finish();
            }
        } else if (v.getId() == R.id.ivSetings) {
            // Passes this activity as the DialogInterface, so cancelling the dialog reaches
            // onDialogCancel and reloads.
            Constants.customDialog(this, this);

        } else if (v.getId() == R.id.ivSearch) {
            // Switches the header between the title and the search field.
            if (etSearch.isShown()) {
                tvHeading.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.GONE);
            } else {
                tvHeading.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Counts from the saved page, not selectedPage. For example 1429 + 1 = 1430 hides next, and 5
     * + 1 = 6 shows both arrows.
     */
    private void nextPage() {
        newPage = pref.getGranthSahibPage() + 1;
        if (newPage == 1430) {
            ivNext.setVisibility(View.INVISIBLE);
            ivPrevious.setVisibility(View.VISIBLE);
            pref.setGranthSahibPage(newPage);
            selectedPage = newPage;
            tvPage.setText(selectedPage + " of 1430 ");
            onResume();
        } else {
            ivNext.setVisibility(View.VISIBLE);
            ivPrevious.setVisibility(View.VISIBLE);
            pref.setGranthSahibPage(newPage);
            selectedPage = newPage;
            tvPage.setText(selectedPage + " of 1430 ");
            onResume();
        }
    }

    /**
     * Mirrors nextPage: 2 - 1 = 1 hides previous, and 10 - 1 = 9 shows both arrows.
     */
    private void previousPage() {
        newPage = pref.getGranthSahibPage() - 1;
        if (newPage == 1) {
            ivPrevious.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            pref.setGranthSahibPage(newPage);
            selectedPage = newPage;

            tvPage.setText(selectedPage + " of 1430 ");
            onResume();
        } else {
            ivPrevious.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            pref.setGranthSahibPage(newPage);
            selectedPage = newPage;
            tvPage.setText(selectedPage + " of 1430 ");
            onResume();
        }
    }

    @Override
    public void onDialogCancel() {
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();


        if (languageSelected == 1) {


            sqlQuery = "select gurmukhi  from gurbani WHERE page=" + selectedPage + " AND ID BETWEEN  0 AND 60629";
            new Contents().execute();

        } else if (languageSelected == 2) {

            sqlQuery = "select gurmukhi,teeka from gurbani WHERE page=" + selectedPage + " AND ID BETWEEN  0 AND 60629";
            new Contents().execute();
        } else if (languageSelected == 3) {


            sqlQuery = "select roman from gurbani WHERE page=" + selectedPage + " AND ID BETWEEN  0 AND 60629";


            new Contents().execute();

        } else if (languageSelected == 4) {


            sqlQuery = "select roman,english from gurbani WHERE page=" + selectedPage + " AND ID BETWEEN  0 AND 60629";
            new Contents().execute();

        }

        // Clears the page number field after each reload.
        etSearch.setText("");
    }
}
