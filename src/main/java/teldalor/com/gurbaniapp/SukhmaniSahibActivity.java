/*
 * Reads Sukhmani Sahib one page at a time. initViews loads the stored page from PreferenceClass,
 * onResume picks the query for the reading mode and starts a Contents task, and the task gives the
 * list a new ContentsAdapter. The arrows step from the stored page, write the new page back and
 * reload through onResume. Closing the settings dialog reloads the same way, so a changed mode or
 * text size shows at once. selectedPage is the page the next load queries, so it must be set
 * before onResume starts a task.
 */
package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

/**
 * Shows one of the 24 pages of Sukhmani Sahib from the sukhmani_sahib table in the chosen reading
 * mode. The page is kept through PreferenceClass, so the screen reopens on it.
 */
public class SukhmaniSahibActivity extends Activity implements View.OnClickListener, DialogInterface {
    ImageView ivBack, ivNext, ivPrevious, ivSetings, ivSearch;
    TextView page_no, tvHeading, tvHeadingEng, tvHeadingPun;
    EditText etSearch;
    String sql;
    int languageSelected;
    PreferenceClass pref;
    DatabaseHandler handler;
    ListView lv;
    Typeface tfEnglish, tfPunjabi;
    private int selectedPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitygurbani);
        initViews();

        // Only one arrow is hidden here: a stored page of 1 hides previous, 24 hides next, and any
        // other page shows both.
        if (selectedPage == 1) {
            ivPrevious.setVisibility(View.INVISIBLE);
        } else if (selectedPage == 24) {
            ivNext.setVisibility(View.INVISIBLE);
        }
        // With a stored page of 7 the label reads "7 of 24 ".
        page_no.setText(selectedPage + " of 24 ");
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
        // The search row and bottom bar of the shared activitygurbani layout are hidden on this
        // screen.
        ivSearch.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        RelativeLayout RLBottom = (RelativeLayout) findViewById(R.id.RLBottom);
        RLBottom.setVisibility(View.GONE);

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
        tvHeadingEng.setText("Sukhmani Sahib");
        tvHeadingPun.setText("suKmnI swihb");

        lv = (ListView) findViewById(R.id.lvListView);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
        // Read here, before onCreate sets the arrows and the label from selectedPage. The first
        // load happens in onResume, which the framework calls after onCreate.
        selectedPage = pref.getSukhmaniSahibPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSetings) {
            Constants.customDialog(this, this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.ivPrevious) {
            // Steps from the stored page, not from selectedPage. The two hold the same value once
            // initViews or showPage has run.
            showPage(pref.getSukhmaniSahibPage() - 1);
        } else if (v.getId() == R.id.ivNext) {
            showPage(pref.getSukhmaniSahibPage() + 1);
        }
    }

    /**
     * Steps from the stored page; the arrow at either end is hidden there.
     */
    private void showPage(int page) {
        selectedPage = page;
        // Both arrows are set on every step, so going from 24 to 23 shows next again.
        ivPrevious.setVisibility(page == 1 ? View.INVISIBLE : View.VISIBLE);
        ivNext.setVisibility(page == 24 ? View.INVISIBLE : View.VISIBLE);
        pref.setSukhmaniSahibPage(selectedPage);
        page_no.setText(selectedPage + " of 24 ");
        // Reloads through onResume, which reads the mode again and starts a Contents task for the
        // new selectedPage.
        onResume();
    }

    @Override
    public void onDialogCancel() {
        // The dialog may have changed the mode or the text size, so the page is loaded again.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1 gurmukhi, 2 gurmukhi with teeka, 3 roman, 4 roman with english.
        languageSelected = pref.getCheckBox();
        // A mode outside 1 to 4 sets no query and starts no task, so the list keeps what it showed
        // before.
        if (languageSelected == 1) {
            // Each query names the text column first and the meaning column second, because
            // Contents reads column 0 as the line and column 1 as the meaning.
            sql = "select gurmukhi from sukhmani_sahib WHERE page=?";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select gurmukhi,teeka from sukhmani_sahib WHERE page=?";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select roman from sukhmani_sahib WHERE page=?";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select roman,english from sukhmani_sahib WHERE page=?";
            new Contents().execute();
        }
    }

    /**
     * Reads the activity's sql, selectedPage and languageSelected fields from its worker thread.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            SQLiteDatabase db = DatabaseHandler.openDataBase();
            // The page number is bound as a string to the page=? placeholder.
            Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(selectedPage)});
            while (cr.moveToNext()) {
                mainArray.add(cr.getString(0));
                // Only modes 2 and 4 select two columns, so column 1 is read only when the query
                // has it.
                if (languageSelected == 2 || languageSelected == 4) {
                    meaningArray.add(cr.getString(1));
                }
            }
            cr.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Setting a new adapter replaces all the list's rows in one
            // step.
            lv.setAdapter(new ContentsAdapter(SukhmaniSahibActivity.this, mainArray, meaningArray, languageSelected));
        }
    }
}
