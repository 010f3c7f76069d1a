/*
 * Menu screen that lists shabad categories and opens a different screen for each tapped row. Rows
 * lead to one of three kinds of target. Two open dedicated activities with no extras. Two hand
 * CommonListActivity a serialized list of CommonModal entries. The rest send ShabadContentActivity
 * a heading, a Punjabi heading and an ID range in the form "<from> AND <to>". Every row view and
 * label is looked up, styled and wired once in initViews, and all clicks go through the single
 * onClick dispatcher. The back icon closes the screen, and the settings icon is hidden.
 */
package teldalor.com.gurbaniapp.shabad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.pojo.CommonModal;

import java.util.ArrayList;

public class ShabadActivity extends Activity implements View.OnClickListener, DialogInterface {
    /**
     * Tappable row containers, one per category, each registered with this activity as click
     * listener so onClick can tell them apart by view ID.
     */
    LinearLayout llSoohee, llDhanaasaree, llSireeraag, llsooheemahalaa, llgoojree, llSireeraagmahalla, llasa, lldhanaasareemahalla, lwadhans, llm, llSireeraagmahalla1;
    /**
     * Labels inside the rows above, given the shared typeface and their text from string resources
     * in initViews.
     */
    TextView tvSoohee, tvDhanaasaree, tvSireeraag, tvsooheemahalaa, tvgoojree, tvSireeraagmahalla, tvasa, tvdhanaasareemahalla, tvwadhans, tvm, tvSireeraagmahalla1;
    ImageView ivBack, ivSetings;
    TextView tvHeading;
    /**
     * Loaded once from assets and reused for all eleven row labels rather than creating one
     * typeface per view.
     */
    Typeface tfhead;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityshabad);
        initViews();


    }

    private void initViews() {

        llSoohee = (LinearLayout) findViewById(R.id.llSoohee);
        llDhanaasaree = (LinearLayout) findViewById(R.id.llDhanaasaree);
        llSireeraag = (LinearLayout) findViewById(R.id.llSireeraag);
        llsooheemahalaa = (LinearLayout) findViewById(R.id.llsooheemahalaa);
        llgoojree = (LinearLayout) findViewById(R.id.llgoojree);
        llSireeraagmahalla = (LinearLayout) findViewById(R.id.llSireeraagmahalla);
        llasa = (LinearLayout) findViewById(R.id.llasa);
        lldhanaasareemahalla = (LinearLayout) findViewById(R.id.lldhanaasareemahalla);
        lwadhans = (LinearLayout) findViewById(R.id.llwadhans);
        llm = (LinearLayout) findViewById(R.id.llm);
        llSireeraagmahalla1 = (LinearLayout) findViewById(R.id.llSireeraagmahalla1);

        tvSoohee = (TextView) findViewById(R.id.tvSoohee);
        tvDhanaasaree = (TextView) findViewById(R.id.tvDhanaasaree);
        tvSireeraag = (TextView) findViewById(R.id.tvSireeraag);
        tvsooheemahalaa = (TextView) findViewById(R.id.tvsooheemahalaa);
        tvgoojree = (TextView) findViewById(R.id.tvgoojree);
        tvSireeraagmahalla = (TextView) findViewById(R.id.tvSireeraagmahalla);
        tvasa = (TextView) findViewById(R.id.tvasa);
        tvdhanaasareemahalla = (TextView) findViewById(R.id.tvdhanaasareemahalla);
        tvwadhans = (TextView) findViewById(R.id.tvwadhans);
        tvm = (TextView) findViewById(R.id.tvm);
        tvSireeraagmahalla1 = (TextView) findViewById(R.id.tvSireeraagmahalla1);

        //ImageView initialization
        ivBack = (ImageView) findViewById(R.id.ivBack);

        //TextView initialization (Common for all)
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        // The heading view is common to the screens sharing this layout, so its text is set in
        // code for this screen.
        tvHeading.setText("Shabads");

        //ImageView initialization
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        // INVISIBLE rather than GONE keeps the icon's space in the header, so the heading does not
        // shift, while leaving no tappable settings action here.
        ivSetings.setVisibility(View.INVISIBLE);

        //set Onclick on views
        ivBack.setOnClickListener(this);
        // Each row must be registered here or its branch in onClick is never reached.
        llSoohee.setOnClickListener(this);
        llDhanaasaree.setOnClickListener(this);
        llSireeraag.setOnClickListener(this);
        llsooheemahalaa.setOnClickListener(this);
        llgoojree.setOnClickListener(this);
        llSireeraagmahalla.setOnClickListener(this);
        llasa.setOnClickListener(this);
        lldhanaasareemahalla.setOnClickListener(this);
        lwadhans.setOnClickListener(this);
        llm.setOnClickListener(this);
        llSireeraagmahalla1.setOnClickListener(this);

        //set Type-face to responsive views
        tfhead= Typeface.createFromAsset(getAssets(), "fonts/ubunturegular.ttf");
        // All labels use the same face; changing the font means changing only the asset path
        // above.
        tvSoohee.setTypeface(tfhead);
        tvDhanaasaree.setTypeface(tfhead);
        tvSireeraag.setTypeface(tfhead);
        tvsooheemahalaa.setTypeface(tfhead);
        tvgoojree.setTypeface(tfhead);
        tvSireeraagmahalla.setTypeface(tfhead);
        tvasa.setTypeface(tfhead);
        tvdhanaasareemahalla.setTypeface(tfhead);
        tvwadhans.setTypeface(tfhead);
        tvm.setTypeface(tfhead);
        tvSireeraagmahalla1.setTypeface(tfhead);

        //set texts on views
        tvSoohee.setText(getResources().getString(R.string.soohee));
        tvDhanaasaree.setText(getResources().getString(R.string.dhanaasaree));
        tvSireeraag.setText(getResources().getString(R.string.sireeraag));
        tvsooheemahalaa.setText(getResources().getString(R.string.soheemohalla));
        tvgoojree.setText(getResources().getString(R.string.goojree));
        tvSireeraagmahalla.setText(getResources().getString(R.string.sireeraagmahalla));
        tvasa.setText(getResources().getString(R.string.asaa));
        tvdhanaasareemahalla.setText(getResources().getString(R.string.dhanaasareemahalaa));
        tvwadhans.setText(getResources().getString(R.string.wadhans));
        tvm.setText(getResources().getString(R.string.m));
        tvSireeraagmahalla1.setText(getResources().getString(R.string.sireeraagmahalla1));



    }

    /**
     * Dispatches on the clicked view's ID through one if/else chain; a view ID with no branch does
     * nothing. Each branch builds its own Intent, so no state is carried from one tap to the next.
     */
    @Override
    public void onClick(View v) {

        // This row and the next open screens that take no extras, so those screens must know their
        // content on their own.
        if (v.getId() == R.id.llSoohee) {
            Intent intent = new Intent(ShabadActivity.this, SoheeMohallaHeading.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llDhanaasaree) {
            Intent intent = new Intent(ShabadActivity.this, ActivityDhanaasaree.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llSireeraag) {

            // A one-entry list sent the same way as the multi-entry Soohee list, so
            // CommonListActivity handles both without special cases.
            ArrayList<CommonModal> array_list = new ArrayList<>();
            CommonModal commonModal = new CommonModal();
            commonModal.setStr_heading(getResources().getString(R.string.heading_sireeraag));
            commonModal.setStr_english(getResources().getString(R.string.eng_heading_sireeraag));
            commonModal.setStr_punjabi(getResources().getString(R.string.pbi_heading_sireeraag));
            commonModal.setStr_audioLink("http://media.example/audio/AISA_TAI_JAG_BHARAM_LAEYA.mp3");
            // Same "<from> AND <to>" range format that ShabadContentActivity parses from its
            // "Line" extra.
            commonModal.setStr_line("3677 AND 3690");
            array_list.add(commonModal);

            // The list is put into a Bundle as a Serializable under "data", and the Bundle under
            // "BUNDLE". The receiving activity has to read both keys exactly. CommonModal must be
            // serializable for the extras to be written when the activity starts.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", array_list);

            Intent intent = new Intent(ShabadActivity.this, CommonListActivity.class);
            intent.putExtra("BUNDLE", bundle);
            startActivity(intent);

        } else if (v.getId() == R.id.llsooheemahalaa) {
            // Eight entries, built in getListSooheemahalaa, in the order they should appear.
            ArrayList<CommonModal> array_list = getListSooheemahalaa();

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", array_list);

            Intent intent = new Intent(ShabadActivity.this, CommonListActivity.class);
            intent.putExtra("BUNDLE", bundle);
            startActivity(intent);


        } else if (v.getId() == R.id.llgoojree) {
            // ShabadContentActivity reads "Heading", "HeadingP" and "Line" in onCreate; a missing
            // "Line" makes its range parsing fail, leaving the list empty.
            Intent intent = new Intent(this, ShabadContentActivity.class);
            intent.putExtra("Heading", "Goojree Mahalaa 5");
            intent.putExtra("HeadingP", getString(R.string.goojreeP));
            intent.putExtra("Line", "22319 AND 22351");
            startActivity(intent);
        } else if (v.getId() == R.id.llSireeraagmahalla) {
            Intent intent = new Intent(this, ShabadContentActivity.class);
            intent.putExtra("Heading", "Sireeraag Mahalaa 5");
            intent.putExtra("HeadingP", getString(R.string.sireeraagmahallaP));
            intent.putExtra("Line", "1786 AND 1830");
            startActivity(intent);
        } else if (v.getId() == R.id.llasa) {
            Intent intent = new Intent(this, ShabadContentActivity.class);
            intent.putExtra("Heading", "Asaa Mahalaa 5");
            intent.putExtra("HeadingP", getString(R.string.asaaP));
            intent.putExtra("Line", "18233 AND 18283");
            startActivity(intent);
        } else if (v.getId() == R.id.lldhanaasareemahalla) {
            Intent intent = new Intent(this, ShabadContentActivity.class);
            intent.putExtra("Heading", "Dhanaasaree Mahalaa 5");
            intent.putExtra("HeadingP", getString(R.string.dhanaasareemahalaaP));
            intent.putExtra("Line", "29524 AND 29558");
            startActivity(intent);
        } else if (v.getId() == R.id.llwadhans) {
            Intent intent = new Intent(this, ShabadContentActivity.class);
            intent.putExtra("Heading", "Wadhans Mahalaa 1");
            intent.putExtra("HeadingP", getString(R.string.wadhansP));
            // The leading space is harmless: the receiver trims before splitting, so " 25469 AND
            // 25493" becomes IDs 25469 and 25493.
            intent.putExtra("Line", " 25469 AND 25493");
            startActivity(intent);
        } else if (v.getId() == R.id.llm) {
            Intent intent = new Intent(this, ShabadContentActivity.class);
            // Unlike the other rows, the English heading here is the short label "M: 3", while the
            // Punjabi heading still comes from its own string resource.
            intent.putExtra("Heading", "M: 3");
            intent.putExtra("HeadingP", getString(R.string.mP));
            intent.putExtra("Line", " 24543 AND 24579");
            startActivity(intent);
        } else if (v.getId() == R.id.llSireeraagmahalla1) {
            Intent intent = new Intent(this, ShabadContentActivity.class);
            intent.putExtra("Heading", "Sireeraag Mahalaa 1 Ghar 2");
            intent.putExtra("HeadingP", getString(R.string.sireeraagmahalla1P));
            intent.putExtra("Line", "951 AND 980");
            startActivity(intent);
        } else if (v.getId() == R.id.ivBack) {
            // Closing this activity returns to whichever screen started it.
            finish();
        }
    }

    /**
     * Builds the Soohee Mahalaa list by hand: all eight entries share one heading string, and each
     * has its own English and Punjabi text resources, audio file and ID range. The ranges run
     * consecutively, from 33419 AND 33425 through 33463 AND 33468, with 33444 left out. List order
     * is insertion order, so adding or moving an entry here changes its position on the list
     * screen.
     */
    private ArrayList<CommonModal> getListSooheemahalaa() {

        ArrayList<CommonModal> array_list = new ArrayList<>();

        CommonModal commonModal = new CommonModal();
        commonModal.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla1));
        commonModal.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla1));
        commonModal.setStr_audioLink("http://media.example/audio/Abchal_nagar_gobind_guru_ka.mp3");
        commonModal.setStr_line("33419 AND 33425");
        array_list.add(commonModal);

        CommonModal commonModal1 = new CommonModal();
        commonModal1.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal1.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla2));
        commonModal1.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla2));
        commonModal1.setStr_audioLink("http://media.example/audio/Sant_bhagat_har_naam_aradhay.mp3");
        commonModal1.setStr_line("33426 AND 33431");
        array_list.add(commonModal1);

        CommonModal commonModal2 = new CommonModal();
        commonModal2.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal2.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla3));
        commonModal2.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla3));
        commonModal2.setStr_audioLink("http://media.example/audio/daat_khasam_ki_puri_hoyi.mp3");
        commonModal2.setStr_line("33432 AND 33437");
        array_list.add(commonModal2);

        CommonModal commonModal3 = new CommonModal();
        commonModal3.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal3.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla4));
        commonModal3.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla4));
        commonModal3.setStr_audioLink("http://media.example/audio/gyan_dhyan_puran_parmesher.mp3");
        commonModal3.setStr_line("33438 AND 33443");
        array_list.add(commonModal3);

        CommonModal commonModal4 = new CommonModal();
        commonModal4.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal4.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla5));
        commonModal4.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla5));
        commonModal4.setStr_audioLink("http://media.example/audio/Santa_ke_kaaraj_aap_khloya.mp3");
        commonModal4.setStr_line("33445 AND 33450");
        array_list.add(commonModal4);

        CommonModal commonModal5 = new CommonModal();
        commonModal5.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal5.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla6));
        commonModal5.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla6));
        commonModal5.setStr_audioLink("http://media.example/audio/Nav_nidh_sidh_ridh_deene_krte.mp3");
        commonModal5.setStr_line("33451 AND 33456");
        array_list.add(commonModal5);

        CommonModal commonModal6 = new CommonModal();
        commonModal6.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal6.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla7));
        commonModal6.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla7));
        commonModal6.setStr_audioLink("http://media.example/audio/jis_ka_karaj_tin_hi_kiya.mp3");
        commonModal6.setStr_line("33457 AND 33462");
        array_list.add(commonModal6);

        CommonModal commonModal7 = new CommonModal();
        commonModal7.setStr_heading(getResources().getString(R.string.heading_sohemahalla));
        commonModal7.setStr_english(getResources().getString(R.string.eng_heading_sohemahalla8));
        commonModal7.setStr_punjabi(getResources().getString(R.string.pbi_heading_sohemahalla8));
        commonModal7.setStr_audioLink("http://media.example/audio/santa_ki_benanti_soami.mp3");
        commonModal7.setStr_line("33463 AND 33468");
        array_list.add(commonModal7);

        // A new list is built on every tap, so the caller may hand it to the Bundle without
        // sharing it.
        return array_list;

    }

    /**
     * Calls onResume directly, which in this activity does nothing beyond the superclass call.
     */
    @Override
    public void onDialogCancel() {
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
