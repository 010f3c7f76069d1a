/*
 * Shows the four-part Lavan passage in a list, in the script chosen in preferences. The stored
 * mode (1 to 4) selects which columns to read for rows with IDs 33104 to 33128. An AsyncTask runs
 * the query off the main thread and hands the rows to a new LavanAdapter. As the list scrolls, a
 * header names the part that holds the top row, in Gurmukhi for modes 1 and 2 and in English for
 * modes 3 and 4. onResume repeats the load, and so does closing the settings dialog, which calls
 * onResume; a changed mode is therefore picked up.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import teldalor.com.gurbaniapp.adapters.LavanAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class LavvanActivity extends Activity implements DialogInterface, View.OnClickListener {
    TextView tvHeading,lvHeader,tvHeadingPun,tvHeadingEng;
    ImageView ivBack,ivSetings;
    ListView lv;
    Cursor crcategory;
    PreferenceClass pref;
    DatabaseHandler handler;
    /**
     * Display mode read from preferences; values 1 to 4 load content, and any other value leaves
     * the list and header unset.
     */
    int languageSelected;
    String sql,response;
    Typeface tfPunjabi, tfEnglish, tfHeaderPunjabi;
    int i=0,j=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitylavan);
        initViews();
        // pref is created in initViews, so this read must come after that call.
        languageSelected = pref.getCheckBox();
        languageSelected();
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Runs on each scroll and layout pass, so the header tracks the top row
                // continuously.
                totalCount(firstVisibleItem);

            }
        });
    }

    private void initViews() {
        tvHeadingEng=(TextView)findViewById(R.id.tvHeadingEng) ;
        tvHeadingPun=(TextView)findViewById(R.id.tvHeadingPun);
        lvHeader=(TextView)findViewById(R.id.lvHeader);
        ivBack=(ImageView)findViewById(R.id.ivBack);
        tvHeading=(TextView)findViewById(R.id.tvHeading);
        ivSetings=(ImageView)findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
        tvHeading.setText("Dashboard");
        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish=Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        tvHeadingEng.setTypeface(tfEnglish);tvHeadingPun.setTypeface(tfPunjabi);
        tvHeadingPun.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setTextColor(getResources().getColor(R.color.orange));
        tvHeadingEng.setText("Lavan");tvHeadingPun.setText("lwvW");
        lv=(ListView)findViewById(R.id.lv);
        pref = new PreferenceClass(this);
        handler = new DatabaseHandler(this);
    }

    private void languageSelected() {
        // Mode to columns: 1 every column, 2 gurmukhi and teeka, 3 roman, 4 roman and english.
        if (languageSelected == 1  ) {
            sql = "select * from gurbani WHERE ID BETWEEN  33104 AND 33128";
            new Contents().execute();
        } else if (languageSelected == 2) {

            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();
        }
        else if (languageSelected == 3 ) {

            sql = "select roman from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();
        }
        else if (languageSelected == 4 ) {

            sql = "select roman,english from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();
        }

    }

    class Contents extends AsyncTask<Void, Void, Void> {
        Cursor cr;
        // This load's own lists, handed to a new adapter once full: the worker thread never
        // changes the lists that the shown adapter reads.
        ArrayList<String> mainArray = new ArrayList<>(), meaningArray = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            SQLiteDatabase mydb = DatabaseHandler.openDataBase();
            try {
                // sql is a field set just before execute(), so each task runs the query chosen
                // when it was started.
                cr = mydb.rawQuery(sql, null);
                Log.e("length", cr.getCount() + "");
                // An empty result skips the loop, and the adapter receives empty lists.
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        // Only these modes select a second (meaning) column
                        if (languageSelected ==2 || languageSelected==4){
                            meaningArray.add(cr.getString(1));
                        }

                    } while (cr.moveToNext());
                }
                cr.close();
            } catch (Exception e) {
                // On any exception the task still finishes, and onPostExecute shows whatever rows
                // were read before it.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the query; the mode is passed so the adapter knows
            // whether meaningArray holds entries.
            lv.setAdapter(new LavanAdapter(LavvanActivity.this, mainArray,meaningArray,languageSelected));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.ivSetings){
            Constants.customDialog(this, this);
        }
        else if (view.getId()==R.id.ivBack){
            finish();
        }
    }

    public void totalCount( int firstVisibleItem) {
        // The list's own first visible position is used rather than the callback argument.
        int currentFirstVisibleItem = lv.getFirstVisiblePosition();

        if (languageSelected == 1) {
            tfHeaderPunjabi = Typeface.createFromAsset(getAssets(), "fonts/bulara_5.ttf");
            lvHeader.setTypeface(tfHeaderPunjabi);

            // Rows 0 to 6 belong to the first part, 7 to 12 to the second, 13 to 18 to the third
            // and 19 on to the fourth; a top row of 9 gives the second heading.
            if (currentFirstVisibleItem>=0 && currentFirstVisibleItem<=6){
                lvHeader.setText("ਲਾਵ ਪਹਿਲੀ");
            }
            else if(currentFirstVisibleItem>=7 && currentFirstVisibleItem<=12){
                lvHeader.setText("ਲਾਵ ਦੂਜੀ");
            }
            else if(currentFirstVisibleItem>=13 && currentFirstVisibleItem<=18){
                lvHeader.setText("ਲਾਵ ਤੀਜੀ");
            }
            else if(currentFirstVisibleItem>=19){
                lvHeader.setText("ਲਾਵ ਚਉਥੀ");
            }


        }
        else if (languageSelected == 2) {

            tfHeaderPunjabi = Typeface.createFromAsset(getAssets(), "fonts/bulara_5.ttf");
            lvHeader.setTypeface(tfHeaderPunjabi);

            if (currentFirstVisibleItem>=0 && currentFirstVisibleItem<=6){
                lvHeader.setText("ਲਾਵ ਪਹਿਲੀ");
            }
            else if(currentFirstVisibleItem>=7 && currentFirstVisibleItem<=12){
                lvHeader.setText("ਲਾਵ ਦੂਜੀ");
            }
            else if(currentFirstVisibleItem>=13 && currentFirstVisibleItem<=18){
                lvHeader.setText("ਲਾਵ ਤੀਜੀ");
            }
            else if(currentFirstVisibleItem>=19){
                lvHeader.setText("ਲਾਵ ਚਉਥੀ");
            }
        } else if (languageSelected == 3) {
            // Modes 3 and 4 use the English typeface and English part names with the same row
            // ranges.
            lvHeader.setTypeface(tfEnglish);
            if (currentFirstVisibleItem>=0 && currentFirstVisibleItem<=6){
                lvHeader.setText("Laav one");
            }
            else if(currentFirstVisibleItem>=7 && currentFirstVisibleItem<=12){
                lvHeader.setText("Laav two");
            }
            else if(currentFirstVisibleItem>=13 && currentFirstVisibleItem<=18){
                lvHeader.setText("Laav three");
            }
            else if(currentFirstVisibleItem>=19){
                lvHeader.setText("Laav four");
            }

        }
        else if (languageSelected == 4) {

            lvHeader.setTypeface(tfEnglish);
            if (currentFirstVisibleItem>=0 && currentFirstVisibleItem<=6){
                lvHeader.setText("Laav one");
            }
            else if(currentFirstVisibleItem>=7 && currentFirstVisibleItem<=12){
                lvHeader.setText("Laav two");
            }
            else if(currentFirstVisibleItem>=13 && currentFirstVisibleItem<=18){
                lvHeader.setText("Laav three");
            }
            else if(currentFirstVisibleItem>=19){
                lvHeader.setText("Laav four");
            }

        }


    }

    @Override
    public void onDialogCancel() {
        // Calling onResume directly re-reads the mode and reloads the list once the dialog is
        // dismissed.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the header; it is filled again by the next scroll callback.
        lvHeader.setText("");
        languageSelected = pref.getCheckBox();
        // Same mode mapping as languageSelected(), except that mode 1 reads only the gurmukhi
        // column here.
        if (languageSelected == 1 ) {
            sql = "select gurmukhi  from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();

        } else if (languageSelected == 2 ) {
            sql = "select gurmukhi,teeka from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();
        }
        else if (languageSelected == 3 ) {

            sql = "select roman from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();
        }
        else if (languageSelected == 4 ) {

            sql = "select roman,english from gurbani WHERE ID BETWEEN 33104 AND 33128";
            new Contents().execute();
        }
    }
}
