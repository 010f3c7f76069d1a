/*
 * Opens a PDF bundled in the app's assets. The intent must carry "pdf_path", the asset name, and
 * "header", the title shown in tvHeading. The back arrow finishes the activity and the settings
 * icon is hidden.
 */
package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;

/**
 * Shows the bundled PDF named by the "pdf_path" extra under the "header" extra.
 */
public class UdaasiaanActivity extends Activity {
    PDFView pdfView;
    ImageView ivBack, ivSetings;
    TextView tvHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udaasiaan);
        Bundle extras = getIntent().getExtras();
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText(extras.getString("header"));
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivSetings.setVisibility(View.INVISIBLE);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pdfView = (PDFView) findViewById(R.id.newPdfView);
        // fromAsset reads pdf_path as an asset name such as "dukh_bhajni.pdf", not as a file path
        // or URL. Swiping moves between pages and the minimap is off.
        pdfView.fromAsset(extras.getString("pdf_path")).defaultPage(1).showMinimap(false).enableSwipe(true).load();
    }
}
