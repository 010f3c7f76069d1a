/*
 * Searches the scripture table from the shared toolbar's search field and lists the matching
 * lines. A text watcher turns each non-empty edit into the query string value: text with Latin
 * letters is copied as is, while Gurmukhi text is rebuilt character by character through
 * punjabiChar into a Latin code, and isPunjabiKeyBoardUsed records which path ran. Pressing Done
 * passes value to selectedLanguage, which picks the gurmukhi or roman column and starts the
 * Contents task. That task fills the parallel lists off the main thread and then shows either the
 * list or a no-result message. Tapping a row opens SearchActivity with that row's values.
 */
package teldalor.com.gurbaniapp.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.SearchActivity;
import teldalor.com.gurbaniapp.adapters.ContentsAdapter;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class SearchFragment extends Fragment{
    View view;
    ListView lvSearch;
    TextView noResult,fragmentHeader;
    Toolbar toolbar;
    RelativeLayout rlSearch;
    EditText etSearchText;
    Cursor cr;
    /**
     * Parallel lists filled row by row by Contents, so index i in mainArray, pageNo and idPage
     * belongs to the same result row, which the item click relies on. meaningArray gets no rows in
     * doInBackground and reaches the adapter empty.
     */
    ArrayList<String> mainArray,pageNo,meaningArray,idPage;
    DatabaseHandler handler;
    ProgressDialog pDialog;
    PreferenceClass pref;
    int languageSelected;
    String defaultLang,selectedPage;
    /**
     * Set by punjabiChar on every non-empty edit and read later by selectedLanguage and
     * onPostExecute to pick the column and the adapter mode.
     */
    boolean isPunjabiKeyBoardUsed = false;
    /**
     * Used with matches(), so the whole text must be one or more of these symbols: "#$" matches,
     * "a#" does not. A leading '-' inside the class is literal.
     */
    String specialCharacters="[-/@#!*$%^&.'_+={}()]+";
    /**
     * Query string built from the typed text; it is cleared after each search started by Done.
     */
    private String value="";
    /**
     * Chosen by selectedLanguage and executed by Contents with sqlArgs as the bound values.
     */
    String sqlQuery;
    // Bound to the placeholder in sqlQuery
    String[] sqlArgs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentsearch,null);
        initViews();
        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action searches. Returning false leaves the action unconsumed, so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    selectedLanguage(value);
                    // setText("") fires the text watcher with empty text, which it skips, so value
                    // has to be cleared separately on the next line.
                    etSearchText.setText("");
                    value = "";
                }

                return false;
            }
        });

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes all three parallel lists, which Contents fills in the same row
                // order. "text" carries the searched column's text, and the full id list is passed
                // along as well.
                String  page = mainArray.get(position);
                String  pageNumber = pageNo.get(position);
                String  pageID = idPage.get(position);


                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("page", pageNumber);
                i.putExtra("text", page);
                i.putExtra("id", pageID);
                i.putStringArrayListExtra("idArray", idPage);
                getActivity().startActivity(i);
            }
        });

        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, for example after the Done handler clears the field, is skipped,
                // leaving value and isPunjabiKeyBoardUsed as they were.
                if (!s.toString().equals(""))
                {
                    // Any Latin letter anywhere, or text made only of the listed symbols, counts
                    // as Latin input, so "ab1" and "#$" go here. "123" or Gurmukhi text goes to
                    // the else branch, where digits map to nothing and give value "".
                    if (s.toString().matches(".*[a-z].*")||s.toString().matches(".*[A-Z].*") || s.toString().matches(specialCharacters))
                    {
                        punjabiChar(s, false);
                    }
                    else
                    {
                        // value is built again from the whole text, one character at a time, so
                        // a deleted character leaves it as well.
                        value = "";
                        // Each prefix ends with the next character, so punjabiChar maps the
                        // characters left to right. Typing "ਕਮ" calls it with "ਕ", which adds "k",
                        // and then with "ਕਮ", which adds "m", giving value "km".
                        for (int end = 1; end <= s.length(); end++) {
                            punjabiChar(s.subSequence(0, end), true);
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return view;
    }

    /**
     * Sets the toolbar to the opposite of the title screens, with the header hidden and the search
     * row shown, so the shared search field is this fragment's input. The toolbar must already
     * exist in the host activity.
     */
    private void initViews()
    {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar);
        fragmentHeader= (TextView) toolbar.findViewById(R.id.fragmentHeader);
        rlSearch = (RelativeLayout) toolbar.findViewById(R.id.rlSearch);
        etSearchText= (EditText) toolbar.findViewById(R.id.etSearchText);
        lvSearch = (ListView) view.findViewById(R.id.searchLV);
        noResult= (TextView) view.findViewById(R.id.noResult);
        fragmentHeader.setVisibility(View.GONE);
        rlSearch.setVisibility(View.VISIBLE );
    }

    /**
     * Does nothing when the query is empty or only spaces. Otherwise the flag picks the gurmukhi
     * or roman column, and the query is wrapped in % so LIKE matches it anywhere in a line: value
     * "km" is bound as "%km%". Each call starts a new task.
     */
    private void selectedLanguage(String query)
    {
        if (!query.trim().equals(""))
        {
            if (isPunjabiKeyBoardUsed)
            {
                sqlQuery = "Select gurmukhi,page,id from gurbani where gurmukhi  LIKE ?";
            }
            else
            {
                sqlQuery = "Select roman,page,id from gurbani where roman  LIKE  ?";
            }
            sqlArgs = new String[]{"%" + query + "%"};
            new Contents().execute();

        }
    }

    /**
     * The boolean chooses the mode. With true, the character code goes onto value and the input is
     * marked as Gurmukhi. With false, the input is marked as Latin and s replaces value unless s
     * consists only of specialCharacters symbols.
     */
    public void punjabiChar(CharSequence s,boolean ispunjabiKeyboardUsed) {
        if (ispunjabiKeyboardUsed)
        {
            String temp;
            // Both branches yield the final char of s, so temp is always one char long.
            if (s.toString().length() == 1) {
                temp = s.toString();
            } else {
                temp = s.toString().substring(s.toString().length() - 1);
            }
            // Only the last character of the text is looked at, so each call appends at most one
            // mapping to value. A character with no branch appends nothing. value is never
            // shortened here: the text watcher clears it and maps the text again on each change.
            if (temp.equals("ੳ")) {
                value = value + "a";
            } else if (temp.equals("ਅ")) {
                value = value + "A";
            } else if (temp.equals("ੲ")) {
                value = value + "e";
            } else if (temp.equals("ਸ")) {
                value = value + "s";
            } else if (temp.equals("ਹ")) {
                value = value + "h";
            } else if (temp.equals("ਕ")) {
                value = value + "k";
            } else if (temp.equals("ਖ")) {
                value = value + "K";
            } else if (temp.equals("ਗ")) {
                value = value + "g";
            } else if (temp.equals("ਘ")) {
                value = value + "G";
            } else if (temp.equals("ਙ")) {
                value = value + "/";
            } else if (temp.equals("ਚ")) {
                value = value + "c";
            } else if (temp.equals("ਛ")) {
                value = value + "C";
            } else if (temp.equals("ਜ")) {
                value = value + "j";
            } else if (temp.equals("ਝ")) {
                value = value + "J";
            } else if (temp.equals("ਞ")) {
                value = value + "|";
            } else if (temp.equals("ਟ")) {
                value = value + "t";
            } else if (temp.equals("ਠ")) {
                value = value + "T";
            } else if (temp.equals("ਡ")) {
                value = value + "f";
            } else if (temp.equals("ਢ")) {
                value = value + "F";
            } else if (temp.equals("ਣ")) {
                value = value + "x";
            } else if (temp.equals("ਤ")) {
                value = value + "q";
            } else if (temp.equals("ਥ")) {
                value = value + "Q";
            } else if (temp.equals("ਦ")) {
                value = value + "d";
            } else if (temp.equals("ਧ")) {
                value = value + "D";
            } else if (temp.equals("ਨ")) {
                value = value + "n";
            } else if (temp.equals("ਪ")) {
                value = value + "p";
            } else if (temp.equals("ਫ")) {
                value = value + "P";
            } else if (temp.equals("ਬ")) {
                value = value + "b";
            } else if (temp.equals("ਭ")) {
                value = value + "B";
            } else if (temp.equals("ਮ")) {
                value = value + "m";
            } else if (temp.equals("ਯ")) {
                value = value + "X";
            } else if (temp.equals("ਰ")) {
                value = value + "r";
            } else if (temp.equals("ਲ")) {
                value = value + "l";
            } else if (temp.equals("ਵ")) {
                value = value + "v";
            } else if (temp.equals("ੜ")) {
                value = value + "V";
            } else if (temp.equals("\u0a36")) {
                value = value + "S";
            } else if (temp.equals("\u0a59")) {
                value = value + "6";
            } else if (temp.equals("\u0a5a")) {
                value = value + "Z";
            } else if (temp.equals("\u0a5b")) {
                value = value + "z";
            } else if (temp.equals("\u0a5e")) {
                value = value + "7";
            } else if (temp.equals("\u0a33")) {
                value = value + "L";
            } else if (temp.equals("ਉ")) {
                value = value + "au";
            } else if (temp.equals("ਊ")) {
                value = value + "aU";
            } else if (temp.equals("ਓ")) {
                value = value + "E";
            } else if (temp.equals("ਅ")) {
                value = value + "A";
            } else if (temp.equals("ਆ")) {
                value = value + "Aw";
            } else if (temp.equals("ਐ")) {
                value = value + "AY";
            } else if (temp.equals("ਅੋ")) {
                value = value + "AO";
            } else if (temp.equals("ਏ")) {
                value = value + "ey";
            } else if (temp.equals("ਇ")) {
                value = value + "ei";
            } else if (temp.equals("ਈ")) {
                value = value + "eI";
            } else if (temp.equals("੍ਵ")) {
                value = value + "";
            } else if (temp.equals("੍ਹ")) {
                value = value + "H";
            } else if (temp.equals("੍")) {
                value = value + "R";
            } else if (temp.equals("ੇ")) {
                value = value + "y";
            } else if (temp.equals("ੱ")) {
                value = value + "`";
            } else if (temp.equals("ੰ")) {
                value = value + "M";
            } else if (temp.equals("ਂ")) {
                value = value + "N";
            } else if (temp.equals("ਾਂ")) {
                value = value + "W";
            } else if (temp.equals("ਵਿ")) {
                value = value + "iv";
            } else if (temp.equals("ਸਿ")) {
                value = value + "is";
            } else if (temp.equals("ਨਿ")) {
                value = value + "in";
            } else if (temp.equals("ਗਿ")) {
                value = value + "ig";
            } else if (temp.equals("ਜਿ")) {
                value = value + "ij";
            } else if (temp.equals("ਿ")) {
                value = value + "i";
            } else if (temp.equals("ੀ")) {
                value = value + "I";
            } else if (temp.equals("ੈ")) {
                value = value + "Y";
            } else if (temp.equals("ੋ")) {
                value = value + "o";
            } else if (temp.equals("ੌ")) {
                value = value + "O";
            } else if (temp.equals("ੁ")) {
                value = value + "u";
            } else if (temp.equals("ੂ")) {
                value = value + "U";
            } else if (temp.equals("।")) {
                value = value + "";
            } else if (temp.equals("੧ਓ")) {
                value = value + "<";
            } else if (temp.equals("ਾ")) {
                value = value + "w";
            }
            // The flag is set even when no branch matched, so digits or unmapped characters still
            // mark the input as Gurmukhi.
            isPunjabiKeyBoardUsed = true;
        }
        else
        {
            isPunjabiKeyBoardUsed = false;
            // Text made only of the symbols leaves value unchanged. Typing "#" keeps the previous
            // value while the flag becomes false.
            if (!s.toString().matches(specialCharacters)) {
                value = s.toString();
            }
        }
    }


    /*****
     * Runs the search query on a background thread and shows the results
     */



    class Contents extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before the query starts and dismissed in onPostExecute;
            // each run creates a new dialog and stores it in the field.
            pDialog = new ProgressDialog(getActivity());
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // New lists are created on every run, so the item click reads the lists of the latest
            // finished search.
            mainArray = new ArrayList<>();
            meaningArray = new ArrayList<>();
            pageNo = new ArrayList<>();
            idPage = new ArrayList<>();

            mainArray.clear();
            meaningArray.clear();
            pageNo.clear();
            idPage.clear();
            SQLiteDatabase db = DatabaseHandler.openDataBase();
            // Any exception from the query is logged. The lists then stay empty or partly
            // filled, and an empty result shows noResult.
            try
            {
                // sqlQuery and sqlArgs are read from the fragment fields when the background work
                // runs, so they hold whatever selectedLanguage last set.
                cr = db.rawQuery(sqlQuery, sqlArgs);
                Log.e("length",cr.getCount()+"");
                if(cr.getCount()>0)
                {
                    // Columns are read by position: 0 is the gurmukhi or roman text, 1 the page
                    // and 2 the id, matching the select list in selectedLanguage.
                    cr.moveToFirst();
                    do {
                        mainArray.add(cr.getString(0));
                        pageNo.add(cr.getString(1));
                        idPage.add(cr.getString(2));
                    }  while (cr.moveToNext());

                }
                cr.close();
            }catch (Exception e)
            {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();

            // Both visibilities are set on each result, so the list or message from an earlier
            // search does not stay on screen.
            if (mainArray.size()==0) {
                noResult.setVisibility(View.VISIBLE);
                lvSearch.setVisibility(View.GONE);

            }else {
                noResult.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                // The last adapter argument follows the input type, 1 after a Gurmukhi search and
                // 3 after a Latin one; the rows hold the text of the column that was searched.
                if (isPunjabiKeyBoardUsed)
                {
                    lvSearch.setAdapter(new ContentsAdapter(getActivity(), mainArray, meaningArray, 1));

                }
                else {
                    lvSearch.setAdapter(new ContentsAdapter(getActivity(), mainArray, meaningArray, 3));
                }
            }

        }

    }

}
