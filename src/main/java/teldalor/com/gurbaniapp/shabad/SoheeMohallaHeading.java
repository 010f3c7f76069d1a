/*
 * Offers three shabad headings and opens SoheeMohallaDetail for the one tapped. Each tap passes an
 * English and a Punjabi heading, an audio URL and an ID range in the Line extra, which the detail
 * screen puts into its SQL query. onResume reads the language preference and relabels the headings
 * in Punjabi for values 1 and 2 or in English for 3 and 4. onDialogCancel runs the same
 * relabelling after the settings dialog is cancelled.
 */
package teldalor.com.gurbaniapp.shabad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.utils.Constants;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

public class SoheeMohallaHeading extends Activity implements View.OnClickListener, DialogInterface {
    /**
     * The heading views get their text and typeface only in onResume; before that they show
     * whatever the layout sets.
     */
    TextView heading1, heading2, heading3, tvHeading;
    private Typeface tfPunjabi, tfEnglish;
    private PreferenceClass pref;
    private int languageSelected;
    private ImageView ivBack, ivSetings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soheemohalla);

        tfPunjabi = Typeface.createFromAsset(getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(getAssets(), "fonts/ubuntulight.ttf");
        heading1 = (TextView) findViewById(R.id.heading1);
        heading2 = (TextView) findViewById(R.id.heading2);
        heading3 = (TextView) findViewById(R.id.heading3);
        heading1.setOnClickListener(this);
        heading2.setOnClickListener(this);
        heading3.setOnClickListener(this);
        pref = new PreferenceClass(this);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText(getResources().getString(R.string.soohee));
        ivBack = findViewById(R.id.ivBack);
        ivSetings = findViewById(R.id.ivSetings);
        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The three heading branches differ only in their strings, audio URL and ID range.
        if (v.getId() == R.id.heading1) {

            Intent i = new Intent(SoheeMohallaHeading.this, SoheeMohallaDetail.class);
            i.putExtra("Heading", getResources().getString(R.string.eng_heading1));
            i.putExtra("HeadingP", getResources().getString(R.string.pbi_heading1));
            i.putExtra("url", "http://media.example/audio/EH_ARDAAS_HAMARI_SOYAMI.mp3");
            // The value must have the form "<from> AND <to>" because the detail screen appends it
            // right after "BETWEEN"; here it covers IDs 32140 to 32151 inclusive, twelve rows, and
            // the next heading starts at 32152.
            i.putExtra("Line", " 32140 AND 32151");
            startActivity(i);

        } else if (v.getId() == R.id.heading2) {

            Intent i = new Intent(SoheeMohallaHeading.this, SoheeMohallaDetail.class);
            i.putExtra("Heading", getResources().getString(R.string.eng_heading2));
            i.putExtra("HeadingP", getResources().getString(R.string.pbi_heading2));
            i.putExtra("url", "http://media.example/audio/HAU_SO_THAN_BHALAN_AAEYA.mp3");
            i.putExtra("Line", " 32152 AND 32162");
            startActivity(i);

        } else if (v.getId() == R.id.heading3) {

            Intent i = new Intent(SoheeMohallaHeading.this, SoheeMohallaDetail.class);
            i.putExtra("Heading", getResources().getString(R.string.eng_heading3));
            i.putExtra("HeadingP", getResources().getString(R.string.pbi_heading3));
            i.putExtra("url", "http://media.example/audio/SANTO_SAGAR_PAAR_UTARIYE.mp3");
            i.putExtra("Line", " 32163 AND 32173");
            startActivity(i);

        } else if (v.getId() == R.id.ivSetings) {

            // Passes this activity as the DialogInterface; its onDialogCancel re-applies the
            // headings for any new language setting.
            Constants.customDialog(SoheeMohallaHeading.this, this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }


    /**
     * Shows the pbi_ heading strings in the typeface loaded from gurakhlighter.otf; headingEnglish
     * does the same with the eng_ strings and ubuntulight.ttf.
     */
    void headingPunjabi() {
        heading1.setTypeface(tfPunjabi);
        heading2.setTypeface(tfPunjabi);
        heading3.setTypeface(tfPunjabi);

        heading1.setText(getResources().getString(R.string.pbi_heading1));
        heading2.setText(getResources().getString(R.string.pbi_heading2));
        heading3.setText(getResources().getString(R.string.pbi_heading3));
    }

    void headingEnglish() {
        heading1.setTypeface(tfEnglish);
        heading2.setTypeface(tfEnglish);
        heading3.setTypeface(tfEnglish);

        heading1.setText(getResources().getString(R.string.eng_heading1));
        heading2.setText(getResources().getString(R.string.eng_heading2));
        heading3.setText(getResources().getString(R.string.eng_heading3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        languageSelected = pref.getCheckBox();
        // Values 1 and 2 give the same headings, as do 3 and 4; any other value leaves the
        // headings as they were.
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

    @Override
    public void onDialogCancel() {
        // Calling onResume directly re-reads the preference and relabels the headings without
        // restarting the activity.
        onResume();
    }
}
