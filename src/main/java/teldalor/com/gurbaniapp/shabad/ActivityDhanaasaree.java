/*
 * Shows a fixed menu of four shabad headings for one section and opens a detail screen for the
 * tapped one. onCreate binds the views and click handlers but sets no heading text; onResume fills
 * it in from the stored language choice, so the text appears only once the activity resumes. Each
 * heading tap builds an intent with the English and Punjabi heading strings, an audio URL and a
 * "Line" value of two IDs joined by AND, and hands it to SoheeMohallaDetail. The settings icon
 * opens the shared dialog, whose cancel callback re-runs the language refresh.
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

public class ActivityDhanaasaree extends Activity implements View.OnClickListener,DialogInterface {
    TextView heading1;
    TextView heading2;
    TextView heading3;
    TextView heading4;
    private ImageView ivBack;
    private ImageView ivSetings;
    TextView tvHeading;
    private Typeface tfPunjabi;
    private Typeface tfEnglish;
    /**
     * Last value read from preferences in onResume: 1 and 2 select the Punjabi headings, 3 and 4
     * the English ones.
     */
    private int languageSelected;

    private PreferenceClass pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhanaasaree);
        // Both typefaces are loaded once here and reused by headingPunjabi and headingEnglish on
        // every resume.
        tfPunjabi= Typeface.createFromAsset(this.getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish= Typeface.createFromAsset(this.getAssets(), "fonts/ubuntulight.ttf");
        heading1=(TextView)findViewById(R.id.heading1);
        heading2=(TextView)findViewById(R.id.heading2);
        heading3=(TextView)findViewById(R.id.heading3);
        heading4=(TextView)findViewById(R.id.heading4);
        heading1.setOnClickListener(this);
        heading2.setOnClickListener(this);
        heading3.setOnClickListener(this);
        heading4.setOnClickListener(this);

        // pref must exist before onResume, which runs after onCreate and reads the language choice
        // from it.
        pref=new PreferenceClass(this);
        tvHeading=(TextView) findViewById(R.id.tvHeading);
        tvHeading.setText(getResources().getString(R.string.dhanaasaree));

        ivBack=(ImageView)findViewById(R.id.ivBack);
        ivSetings=(ImageView) findViewById(R.id.ivSetings);

        ivBack.setOnClickListener(this);
        ivSetings.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each heading branch sends the same four extras and differs only in its string resources,
        // audio file and ID range. Both the English and the Punjabi heading travel, so the detail
        // screen receives both whatever the current language.
        if (view.getId()==R.id.heading1){
            Intent intent =new Intent(ActivityDhanaasaree.this,SoheeMohallaDetail.class);
            intent.putExtra("Heading", this.getResources().getString(R.string.eng_heading_dhanasaree));
            intent.putExtra("HeadingP", this.  getResources().getString(R.string.pbi_heading_dhanasaree));
            intent.putExtra("url", "http://media-host.example/audio/SANT_KI_NINDA_SAAKAT_KI_POOJA.mp3");
            // One string carries the first and last ID of the range, joined by AND.
            intent.putExtra("Line","29218 AND 29228");

            startActivity(intent);
        }else if (view.getId()==R.id.heading2){
            Intent intent =new Intent(ActivityDhanaasaree.this,SoheeMohallaDetail.class);
            intent.putExtra("Heading", getResources().getString(R.string.eng_heading2_dhanasaree));
            intent.putExtra("HeadingP", this.getResources().getString(R.string.pbi_heading2_dhanasaree));
            intent.putExtra("url", "http://media-host.example/audio/TUM_KARO_DAYA_MERE_SAI.mp3");
            intent.putExtra("Line","29229 AND 29239");

            startActivity(intent);
        }else if (view.getId()==R.id.heading3){
            Intent intent =new Intent(ActivityDhanaasaree.this,SoheeMohallaDetail.class);
            intent.putExtra("Heading", getResources().getString(R.string.eng_heading3_dhanasaree));
            intent.putExtra("HeadingP", this.getResources().getString(R.string.pbi_heading3_dhanasaree));
            intent.putExtra("url", "http://media-host.example/audio/HAU_BALHARI_SATGUR_APNE.mp3");
            intent.putExtra("Line","29240 AND 29252");

            startActivity(intent);
        }else if (view.getId()==R.id.heading4){
            Intent intent =new Intent(ActivityDhanaasaree.this,SoheeMohallaDetail.class);
            intent.putExtra("Heading",this.  getResources().getString(R.string.eng_heading4_dhanasaree));
            intent.putExtra("HeadingP", this.getResources().getString(R.string.pbi_heading4_dhanasaree));
            intent.putExtra("url", "http://media-host.example/audio/TUMRI_SARAN_TUMAARI_AASA.mp3");
            intent.putExtra("Line","29253 AND 29261");

            startActivity(intent);
        }else if (view.getId()==R.id.ivSetings){

            // Passes this activity both as the context and as the DialogInterface, so cancelling
            // the dialog reaches onDialogCancel below.
            Constants.customDialog(this, this);
        }else if (view.getId()==R.id.ivBack){
            finish();
        }
    }
    /**
     * Sets the Punjabi typeface and Punjabi string on all four headings; these are the same
     * strings sent as the HeadingP extras in onClick.
     */
    void headingPunjabi(){
        heading1.setTypeface(tfPunjabi);
        heading2.setTypeface(tfPunjabi);
        heading3.setTypeface(tfPunjabi);
        heading4.setTypeface(tfPunjabi);
        heading1.setText(getResources().getString(R.string.pbi_heading_dhanasaree));
        heading2.setText(getResources().getString(R.string.pbi_heading2_dhanasaree));
        heading3.setText(getResources().getString(R.string.pbi_heading3_dhanasaree));
        heading4.setText(getResources().getString(R.string.pbi_heading4_dhanasaree));
    }
    /**
     * English counterpart of headingPunjabi, using the strings sent as the Heading extras.
     */
    void headingEnglish(){
        heading1.setTypeface(tfEnglish);
        heading2.setTypeface(tfEnglish);
        heading3.setTypeface(tfEnglish);
        heading4.setTypeface(tfEnglish);
        heading1.setText(getResources().getString(R.string.eng_heading_dhanasaree));
        heading2.setText(getResources().getString(R.string.eng_heading2_dhanasaree));
        heading3.setText(getResources().getString(R.string.eng_heading3_dhanasaree));
        heading4.setText(getResources().getString(R.string.eng_heading4_dhanasaree));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a choice changed elsewhere or in the settings dialog shows when
        // returning here. A value outside 1–4 leaves the headings as they were, which on first
        // launch means the layout's own text.
        languageSelected = pref.getCheckBox();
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
        // Calling onResume directly re-reads the preference and redraws the headings without a
        // lifecycle change; super.onResume runs again as part of it.
        onResume();
    }
}
