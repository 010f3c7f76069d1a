/*
 * Opens one page of gurbani from the search results. The page number and the found line's ID
 * arrive as intent extras. A Contents task reads the page's lines from the gurbani table in the
 * reading mode kept by PreferenceClass, and SearchAdpter shows them in lv. The adapter gets this
 * activity as its PositionScroler and calls getPosition while binding rows. The first call sets
 * adapter.isScrollered and posts a jump to the row whose ID matches the found one. mainArray and
 * idArray are filled in step, so index i in each refers to the same database row.
 */
package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import teldalor.com.gurbaniapp.adapters.SearchAdpter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.PositionScroler;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

/**
 * Shows the page ("page" extra) of a search result in the reading mode, with the found line ("id"
 * extra) marked, and scrolls the list to that line once.
 */
public class SearchActivity extends Activity implements View.OnClickListener, PositionScroler {
    ImageView ivBack, ivSetings;
    TextView tvHeading, tvHeadingEng, tvHeadingPun;
    ListView lv;
    SearchAdpter adapter;
    PreferenceClass pref;
    DatabaseHandler handler;
    Typeface tfEnglish;
    String page, id;
    int languageSelected;
    ArrayList<String> mainArray, meaningArray, idArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        // The RL section of the shared nitnemcontents layout is not used on this screen.
        findViewById(R.id.RL).setVisibility(View.GONE);
        page = getIntent().getStringExtra("page");
        id = getIntent().getStringExtra("id");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        lv = (ListView) findViewById(R.id.lv);
        ivBack.setOnClickListener(this);
        ivSetings.setVisibility(View.INVISIBLE);
        tvHeading.setText("Search");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        // The page extra is shown as given: a page of "12" reads "Ang 12".
        tvHeadingEng.setText("Ang " + page);
        tvHeadingPun.setVisibility(View.GONE);

        pref = new PreferenceClass(this);
        // Copies the bundled database out on first use, as every reading screen does.
        handler = new DatabaseHandler(this);
        mainArray = new ArrayList<>();
        meaningArray = new ArrayList<>();
        idArray = new ArrayList<>();
        // Read once in onCreate. This screen hides its settings button, so the mode stays fixed
        // while it is open.
        languageSelected = pref.getCheckBox();
        new Contents().execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * The first row the adapter binds: scroll once to the found line, then stop the reports.
     */
    @Override
    public void getPosition(int position) {
        // Set before the post, so the rows the adapter binds after this no longer call back and
        // the jump is posted only once.
        adapter.isScrollered = true;
        // Both IDs are compared as strings: one from the ID column, one from the "id" extra.
        final int foundPosition = idArray.indexOf(id);
        // Posted to run after the current pass, because the adapter calls this while it is still
        // binding rows.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(foundPosition);
            }
        });
    }

    /**
     * Reads the page's lines with their ids: modes 1 and 2 show gurmukhi (2 with teeka), modes 3
     * and 4 roman (4 with english).
     */
    class Contents extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Column indexes follow the select order: 0 gurmukhi, 1 teeka, 2 roman, 3 english, 4
            // ID. In mode 4, textColumn is 2 and the meaning comes from column 3 (english). In
            // mode 2 they are 0 and 1 (teeka). Any other mode reads column 0 with no meaning.
            int textColumn = (languageSelected == 3 || languageSelected == 4) ? 2 : 0;
            boolean withMeaning = languageSelected == 2 || languageSelected == 4;
            // The page is bound to the placeholder as an argument, not written into the SQL text.
            Cursor cr = DatabaseHandler.openDataBase().rawQuery(
                    "select gurmukhi,teeka,roman,english,ID from gurbani WHERE page=?", new String[]{page});
            while (cr.moveToNext()) {
                mainArray.add(cr.getString(textColumn));
                if (withMeaning) {
                    meaningArray.add(cr.getString(textColumn + 1));
                }
                idArray.add(cr.getString(4));
            }
            cr.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The adapter gets the found id and idArray so it can mark that line. It also gets the
            // activity twice, once as context and once as PositionScroler.
            adapter = new SearchAdpter(SearchActivity.this, SearchActivity.this, mainArray, meaningArray, languageSelected, lv, id, idArray);
            lv.setAdapter(adapter);
        }
    }
}
