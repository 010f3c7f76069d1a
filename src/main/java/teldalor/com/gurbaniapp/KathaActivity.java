/*
 * Builds a list of tappable rows in llKathaLay, in one of two modes chosen by the IS_YOUTUBEVIDEO
 * extra. When it is true, a Data model parsed from JSON gives one row per Katha item. A ".pdf"
 * link opens in HukamnamaActivity in PDF mode, and any other item opens in KathaViewActivity. When
 * it is false, the rows come from a JSON list of video URLs stored in GurbaniApplication's
 * preference data, and each one opens in FullviewVideo.
 */
package teldalor.com.gurbaniapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import teldalor.com.gurbaniapp.pojo.Data;
import teldalor.com.gurbaniapp.pojo.Katha;
import teldalor.com.gurbaniapp.utils.Constants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

public class KathaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read in onCreate and again in initViews to pick the same mode both times.
     */
    Bundle extras;
    Data dataModel;
    ImageView ivBack, ivSetings;
    TextView tvHeading;
    Typeface tfhead;
    LinearLayout llKathaLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katha);
        extras = getIntent().getExtras();
        // dataModel is parsed only in this mode, and makeDynamicView, which uses it, runs only in
        // this mode too.
        if (extras.getBoolean(Constants.IS_YOUTUBEVIDEO)) {
            dataModel = new Gson().fromJson(extras.getString(Constants.KATHA_ITEM_MODEL), Data.class);
        }
        initViews();

    }

    private void initViews() {

        ivBack = findViewById(R.id.ivBack);
        tvHeading = findViewById(R.id.tvHeading);
        ivSetings = findViewById(R.id.ivSetings);
        llKathaLay = findViewById(R.id.llKathaLay);
        ivBack.setOnClickListener(this);
        ivSetings.setVisibility(View.INVISIBLE);

        if (extras.getBoolean(Constants.IS_YOUTUBEVIDEO)) {
            makeDynamicView();
            try {
                tvHeading.setText(URLDecoder.decode(dataModel.getTitle(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            tvHeading.setText("Baba Iqbal Singh Ji (Baru Sahib)");
            makeDynamicView_Video();
        }


    }

    private void makeDynamicView_Video() {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        // The stored response must be a JSON array of strings, each one a full video URL.
        ArrayList<String> kathaList = new Gson().fromJson(GurbaniApplication.mPreferenceDataModal.getVideoResponse(), listType);

        Log.d("test", "Size : " + kathaList.size());

        // Clears old rows so that rebuilding does not add them twice.
        llKathaLay.removeAllViews();
        tfhead = Typeface.createFromAsset(getAssets(), "fonts/ubunturegular.ttf");
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < kathaList.size(); i++) {
            // A final copy of the index, so the click listener can pick the URL for this row.
            final int finalI = i;
            View mainView = inflater.inflate(R.layout.katha_lay_item, null);
            final TextView tvText = mainView.findViewById(R.id.tvText);
            tvText.setTypeface(tfhead);
            try {
                // Title is derived from the video file URL
                String item = kathaList.get(i);
                item = item.replace("http://media-host.example/video/", "");
                item = item.replace("_", " ");
                item = item.replace(".mp4", "");
                tvText.setText(URLDecoder.decode(item, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The player gets the full URL and the title as shown on the row.
                    bundle.putString("video_url", kathaList.get(finalI));
                    bundle.putString("Heading", tvText.getText().toString().trim());
                    Intent intent = new Intent(KathaActivity.this, FullviewVideo.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            llKathaLay.addView(mainView);
        }
    }

    private void makeDynamicView() {


        llKathaLay.removeAllViews();
        tfhead = Typeface.createFromAsset(getAssets(), "fonts/ubunturegular.ttf");
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Adds one inflated row per Katha entry, in list order.
        for (int i = 0; i < dataModel.getKatha().size(); i++) {
            final Katha kModel = dataModel.getKatha().get(i);
            View mainView = inflater.inflate(R.layout.katha_lay_item, null);
            TextView tvText = mainView.findViewById(R.id.tvText);
            tvText.setTypeface(tfhead);
            try {
                // The name is URL-decoded for display; the PDF screen decodes its header itself.
                tvText.setText(URLDecoder.decode(kModel.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent;
                    // The ".pdf" test matches anywhere in the link, including a query string. The
                    // header is passed as is, because HukamnamaActivity URL-decodes it.
                    if (kModel.getEmbededLink().contains(".pdf")) {
                        bundle.putString("header", kModel.getName());
                        bundle.putString("pdfUrl", kModel.getEmbededLink());
                        bundle.putBoolean("isPdf", true);
                        intent = new Intent(KathaActivity.this, HukamnamaActivity.class);
                    } else {
                        // Any other item is passed whole as JSON, for KathaViewActivity to parse.
                        bundle.putString("KathaModel", new Gson().toJson(kModel));
                        intent = new Intent(KathaActivity.this, KathaViewActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            llKathaLay.addView(mainView);
        }

    }

    @Override
    public void onClick(View view) {
        // Back is the only header control that listens here; the settings icon is hidden.
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

}
