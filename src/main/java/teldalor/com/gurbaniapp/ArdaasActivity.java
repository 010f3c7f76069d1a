/*
 * Shows the Ardaas text as a list, in the script and with or without meanings according to a saved
 * preference. onCreate hides the RL toolbar and builds views, fonts, preferences and the database
 * handler. onResume reads the setting, picks a query and starts a Contents task, which fills a new
 * adapter. The settings icon opens Constants.customDialog, and its cancel callback runs onResume
 * again, so a changed setting reloads the list.
 */
package teldalor.com.gurbaniapp;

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

import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class ArdaasActivity extends Activity implements DialogInterface, View.OnClickListener {
    TextView tvHeadingEng, tvHeadingPun;
    ListView lv;
    Typeface tfPunjabi, tfEnglish;
    ImageView ivBack, ivSetings;
    TextView tvHeading;

    int languageSelected;
    PreferenceClass pref;
    Cursor crcategory;
    DatabaseHandler handler;
    String sql, response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitnemcontents);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.RL);
        toolbar.setVisibility(View.GONE);
        initViews();
        // onResume reads the setting again before any load starts, so this value is held only
        // until then.
        languageSelected = pref.getCheckBox();
    }

    private void initViews() {
        tvHeadingEng = (TextView) findViewById(R.id.tvHeadingEng);
        tvHeadingPun = (TextView) findViewById(R.id.tvHeadingPun);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Dashboard");

        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");

        tvHeadingEng.setTypeface(tfEnglish);
        tvHeadingPun.setTypeface(tfPunjabi);

        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));

        tvHeadingEng.setText("Ardaas");

        tvHeadingPun.setText("Ardwis");


        lv = (ListView) findViewById(R.id.lv);
        // pref and handler are created inside initViews, so initViews must run before onCreate
        // calls pref.getCheckBox.
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
    }

    @Override
    public void onClick(View view) {
        // This activity is passed twice, once as the dialog's context and once as the listener
        // whose onDialogCancel reloads the list.
        if (view.getId() == R.id.ivSetings)
            Constants.customDialog(this, this);
        else if (view.getId() == R.id.ivBack)
            finish();

    }

    @Override
    public void onDialogCancel() {
        // Calling onResume directly re-reads the setting and starts a fresh load without waiting
        // for a lifecycle change.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();
        // Settings 2 and 4 select a second meaning column, which doInBackground reads at index 1.
        // Any value other than 1 to 4 starts no task and leaves the current list unchanged.
        if (languageSelected == 1) {
            sql = "select punjabi from Ardaas";
            new Contents().execute();
        } else if (languageSelected == 2) {
            sql = "select punjabi,punjabi_meaning from Ardaas";
            new Contents().execute();
        } else if (languageSelected == 3) {
            sql = "select english from Ardaas";
            new Contents().execute();
        } else if (languageSelected == 4) {
            sql = "select english,english_meaning from Ardaas";
            new Contents().execute();
        }

    }

    /**
     * Runs the query in sql on a background thread and fills its own lists, then onPostExecute
     * builds the adapter on the UI thread. sql and languageSelected are read when the task runs,
     * not when it is created.
     */
    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            // Any failure here is logged, including a missing table or column. The list then
            // shows only the rows added before the failure, or none.
            try {
                SQLiteDatabase database = DatabaseHandler.openDataBase();
                cr = database.rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                // The count check skips moveToFirst on an empty result, so an empty table gives an
                // empty list instead of reads from no row.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));

                        // The index 1 read is kept to the two-column queries. For settings 1 and 3
                        // meaningArray stays empty, and its size then differs from mainArray.
                        if (languageSelected == 2 || languageSelected == 4) {
                            meaningArray.add(cr.getString(1));
                        }
                    } while (cr.moveToNext());
                }
                // This close is reached only on success. After a thrown error, cr is left open.
                cr.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs on the UI thread and replaces the adapter on each load, so repeated
            // resumes never append to an earlier list. The setting is read at this moment and
            // handed over with both lists.
            lv.setAdapter(new ContentsAdapter(ArdaasActivity.this, mainArray, meaningArray, languageSelected));
        }
    }
}
