/*
 * Loads one URL from the "pdfUrl" extra into a WebView, which keeps every link inside itself and
 * shows a progress bar while a page loads. In PDF mode the title comes from the URL-decoded
 * "header" extra. When a page finishes, its text is read back through JavaScript. An empty page,
 * or a failure of the page itself, calls reloadWithAlternativeViewer, and triedAlternativeViewer
 * limits that retry to a single one.
 */
package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Shows a page in a WebView. With "isPdf" set, the "pdfUrl" extra is opened through an online
 * document viewer, and a second viewer is tried once on error or on an empty result.
 */
public class HukamnamaActivity extends Activity implements View.OnClickListener {


    ImageView ivBack, ivSetings;

    TextView tvHeading;

    WebView myWebView;
    ProgressBar bar;
    /**
     * Shown as the title unless PDF mode replaces it with the "header" extra.
     */
    String headerText = "Hukamnama";
    private static final String TAG = "HukamnamaActivity";

    private ProgressDialog mProgressDialog;
    /**
     * Set once the second viewer has been tried, and never reset while the activity lives, so a
     * second failure does not loop.
     */
    private boolean triedAlternativeViewer;


    // Loads the PDF through a second online viewer, once, when the first one fails or renders
    // empty.
    private void reloadWithAlternativeViewer() {
        String pdfUrl = getIntent().getStringExtra("pdfUrl");

        // Only PDF mode has a second viewer. A missing or empty extra, or a second failure, leaves
        // the current page as it is.
        if (getIntent().getBooleanExtra("isPdf", false) && !triedAlternativeViewer
                && pdfUrl != null && !pdfUrl.isEmpty()) {
            triedAlternativeViewer = true;
            String alternativeUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfUrl);
            Log.e(TAG, "Trying alternative viewer: " + alternativeUrl);
            myWebView.loadUrl(alternativeUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialy_hukamnama_activity);

        // The "header" extra is read only in PDF mode; otherwise the default title stays.
        if (getIntent().getBooleanExtra("isPdf", false)) {
            headerText = getIntent().getStringExtra("header");

        }
        bar = (ProgressBar) findViewById(R.id.pBar);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvHeading = (TextView) findViewById(R.id.tvHeading);
        try {
            // URL-decoded for display, so for example "Japji+Sahib" shows as "Japji Sahib".
            tvHeading.setText(URLDecoder.decode(headerText, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        ivSetings.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this);

        myWebView = (WebView) findViewById(R.id.webView);
        myWebView.setWebViewClient(new myWebClient());
        // JavaScript is needed by the online viewers and by evaluateJavascript in onPageFinished.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        // The wide viewport and overview mode fit the page to the screen width. Pinch zoom works
        // without on-screen zoom buttons.
        myWebView.getSettings().setUseWideViewPort(true);
        // The WebView cannot read local files or content providers.
        myWebView.getSettings().setAllowFileAccess(false);
        myWebView.getSettings().setAllowContentAccess(false);
        myWebView.getSettings().setSupportZoom(true);
        WebView.setWebContentsDebuggingEnabled(true);


        String url;
        if (getIntent().getBooleanExtra("isPdf", false)) {
            String pdfUrl = getIntent().getStringExtra("pdfUrl");
            if (pdfUrl == null || pdfUrl.isEmpty()) {
                Toast.makeText(this, "Invalid PDF URL", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // pdfUrl is encoded as one query value, so its own query parameters stay in it.
            url = "https://docs.google.com/viewer?url=" + Uri.encode(pdfUrl) + "&embedded=true";
            Log.e(TAG, "Loading PDF with URL: " + url);
        } else {
            // Outside PDF mode the extra is loaded as given, and reloadWithAlternativeViewer does
            // nothing.
            url = getIntent().getStringExtra("pdfUrl");
        }

        // A load that throws is logged and reported in a toast, and the activity stays open.
        try {
            myWebView.loadUrl(url);
        } catch (Exception e) {
            Log.e(TAG, "Error loading URL: " + e.getMessage());
            Toast.makeText(this, "Error loading content", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: " + url);
            // Returning false keeps link navigation inside this WebView instead of passing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished url: " + url);

            // The result arrives as a JSON-encoded string, so an empty page comes back as the two
            // characters "" rather than an empty Java string. The callback runs later, after the
            // progress bar below is already hidden.
            view.evaluateJavascript("(function() { return document.documentElement.textContent; })();", value -> {
                if (value == null || value.equals("\"\"")) {
                    Log.e(TAG, "onPageFinished value: NULL");
                    reloadWithAlternativeViewer();
                }
            });

            bar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error);

            // Hides the progress bar even for a failed subresource, since the page may not report
            // a finish.
            bar.setVisibility(View.GONE);
            // This callback also fires for failed subresources; only the page itself failing
            // triggers the fallback viewer.
            if (request.isForMainFrame()) {
                reloadWithAlternativeViewer();
            }
        }
    }
}
