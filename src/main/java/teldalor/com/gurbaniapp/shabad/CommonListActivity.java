/*
 * Lists the shabads passed in as an ArrayList of CommonModal and opens CommonDetailActivity for
 * the tapped one. onCreate reads the list from the "data" entry of the "BUNDLE" extra and titles
 * the screen from its first item. onResume then builds one inflated row per item, in Punjabi or
 * English according to the language preference. Each row's click sends its CommonModal as the
 * "data" extra, which CommonDetailActivity reads for its headings, audio and text range.
 */
package teldalor.com.gurbaniapp.shabad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.pojo.CommonModal;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class CommonListActivity extends Activity implements View.OnClickListener, DialogInterface {
    private ImageView ivBack;
    private ImageView ivSetings;

    LinearLayout inflated_ll;
    private Typeface tfPunjabi;
    private Typeface tfEnglish;
    private int languageSelected;
    private PreferenceClass pref;
    TextView tvHeading;
    /**
     * Set once in intentData and read by both row builders and their click listeners.
     */
    ArrayList<CommonModal> al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initOtherViews();
        initViews();
        listeners();
        // Must run before onResume, which iterates al.
        intentData();

    }

    private void initOtherViews() {
        tfPunjabi = Typeface.createFromAsset(this.getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(this.getAssets(), "fonts/ubuntulight.ttf");
        pref = new PreferenceClass(this);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
    }

    private void initViews() {
        inflated_ll = (LinearLayout) findViewById(R.id.inflated_ll);
    }

    private void listeners() {
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);
    }

    private void intentData() {

        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("BUNDLE");
        // Needs the "BUNDLE" extra and a non-empty list: the title comes from item 0, so an empty
        // list throws IndexOutOfBoundsException.
        al = (ArrayList<CommonModal>) bundle.getSerializable("data");
        tvHeading.setText(al.get(0).getStr_heading());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivSetings) {
            Constants.customDialog(this, this);
        } else if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();
        // Rows are rebuilt on every resume, including after the settings dialog, so a language
        // change takes effect here; values outside 1–4 leave the previous rows.
        if (languageSelected == 1) {
            headingPunjabi();
        } else if (languageSelected == 2) {
            headingPunjabi();
        } else if (languageSelected == 3) {
            headingEnglish();
        } else if (languageSelected == 4) {
            headingEnglish();
        }
    }

    private void headingEnglish() {
        // Clearing first stops repeated resumes from appending a second copy of every row.
        inflated_ll.removeAllViews();
        for (int i = 0; i < al.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.item_common, null);
            TextView tv = (TextView) layout.findViewById(R.id.heading_tv);
            tv.setTypeface(tfEnglish);
            tv.setText(al.get(i).getStr_english());
            // Copy of i for the click listener, which can only capture an effectively final local;
            // each row thus opens its own item.
            int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(CommonListActivity.this, CommonDetailActivity.class);
                    CommonModal modal = al.get(finalI);
                    i.putExtra("data", modal);
                    startActivity(i);
                }
            });
            inflated_ll.addView(layout);
        }
    }

    private void headingPunjabi() {
        // Same as headingEnglish except for the Punjabi typeface and text; the click still sends
        // the whole CommonModal.
        inflated_ll.removeAllViews();
        for (int i = 0; i < al.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.item_common, null);
            TextView tv = (TextView) layout.findViewById(R.id.heading_tv);
            tv.setTypeface(tfPunjabi);
            tv.setText(al.get(i).getStr_punjabi());
            int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(CommonListActivity.this, CommonDetailActivity.class);
                    CommonModal modal = al.get(finalI);
                    i.putExtra("data", modal);
                    startActivity(i);
                }
            });
            inflated_ll.addView(layout);
        }
    }

    @Override
    public void onDialogCancel() {
        // Re-runs the preference read and rebuilds the rows in the current language.
        onResume();
    }
}
