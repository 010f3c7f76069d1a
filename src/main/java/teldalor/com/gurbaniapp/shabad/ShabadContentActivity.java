/*
 * Shows the text of one shabad as a list of lines pulled from the local gurbani table. The heading
 * texts and the ID range arrive as intent extras. On each resume a stored preference value from 1
 * to 4 picks which columns to select, and a background task runs the query over the parsed range
 * and fills a new ContentsAdapter. The settings icon opens a dialog, and cancelling it calls
 * onResume, which reruns the query with the possibly changed preference.
 */
package teldalor.com.gurbaniapp.shabad;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class ShabadContentActivity extends Activity implements View.OnClickListener, DialogInterface {

    ImageView ivBack, ivSetings;
    TextView tvHeading;
    ImageView settings;
    Typeface tfPunjabi,tfEnglish;
    DatabaseHandler handler;
    /**
     * Built in onResume and read later by the Contents worker thread, so it must be set before a
     * task starts.
     */
    String sql;
    Cursor crcategory;
    ListView lv;
    String response;

    String heading, line, headingP;
    TextView tvHeadingEng, tvHeadingPun;
    PreferenceClass pref;

    /**
     * Decides the selected columns and whether Contents reads a second column, and is passed on to
     * ContentsAdapter.
     */
    int languageSelected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);

        // This layout is shared with other screens; the section RL is hidden on this one.
        RelativeLayout RL = (RelativeLayout) findViewById(R.id.RL);
        RL.setVisibility(View.GONE);

        heading = getIntent().getStringExtra("Heading");
        line = getIntent().getStringExtra("Line");
        headingP = getIntent().getStringExtra("HeadingP");

        // Must run before the next line, because initViews is where pref is created.
        initViews();

        languageSelected = pref.getCheckBox();

        languageSelected();
    }

    private void initViews() {


        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText("Shabads");

        ivSetings = (ImageView) findViewById(R.id.ivSetings);


        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);

        //set Type-face to responsive views
         tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
         tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");

        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));

        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingEng.setText(heading);
        tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setText(headingP);
        lv = (ListView) findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivSetings) {
            // This activity is passed as DialogInterface so the dialog can call onDialogCancel
            // back here.
            Constants.customDialog(this, this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onDialogCancel() {
        // Calling onResume reloads the list, picking up any language change made in the dialog.
        onResume();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, since the settings dialog may have changed it.
        languageSelected = pref.getCheckBox();

        // line holds an ID range of the form "<from> AND <to>"
        if (languageSelected == 1) {
                // The two placeholders are bound to the range parsed by lineRange; BETWEEN
                // includes both ends.
                sql = "select gurmukhi from gurbani WHERE ID BETWEEN ? AND ?";
                new Contents().execute();

        } else if (languageSelected == 2) {
                // Two columns: column 0 goes to mainArray and column 1 to meaningArray in
                // Contents.
                sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN ? AND ?";
                new Contents().execute();

        } else if (languageSelected == 3) {
                sql = "select roman from gurbani WHERE ID BETWEEN ? AND ?";
                new Contents().execute();

        } else if (languageSelected == 4) {
                sql = "select roman,english from gurbani WHERE ID BETWEEN ? AND ?";
                new Contents().execute();
        }
    }

    private void languageSelected() {

    }

    /**
     * Turns "Line" into the two numeric bind values. The split is case-insensitive and needs
     * whitespace around AND. For example, " 0951 and 980" becomes ["951", "980"], because parsing
     * to long and back drops leading zeros. Anything not yielding exactly two integers throws.
     */
    private String[] lineRange() {
        String[] parts = line.trim().split("(?i)\\s+AND\\s+");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid line range");
        }
        return new String[]{
                String.valueOf(Long.parseLong(parts[0].trim())),
                String.valueOf(Long.parseLong(parts[1].trim()))
        };
    }



    /**
     * Runs the query off the main thread and sets the adapter back on it in onPostExecute.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {

            SQLiteDatabase db = DatabaseHandler.openDataBase();
            try {
                // Errors from lineRange or the query land in the catch below, leaving the lists
                // empty or partly filled.
                cr = db.rawQuery(sql, lineRange());
                Log.e("length", cr.getCount() + "");

                // An empty cursor skips the loop, so the adapter is set with empty lists.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        // Only selections 2 and 4 select a second column; reading index 1
                        // otherwise would fail.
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
            super.onPostExecute(aVoid);

            // Replaces any earlier adapter, so each resume shows only the latest load.
            lv.setAdapter(new ContentsAdapter(ShabadContentActivity.this, mainArray, meaningArray, languageSelected));
        }
    }

}
