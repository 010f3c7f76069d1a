/*
 * Shows a remote PDF in a WebView by loading it through a hosted document viewer URL. It also
 * reuses the activity's shared toolbar to show a "Hukamnama" header with the search box hidden.
 * The layout's progress bar stays visible until the WebView reports that a page has finished
 * loading.
 */
package teldalor.com.gurbaniapp.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.R;

public class DailyHukamnama extends Fragment {
    View view;
    WebView myWebView;
    TextView tvForm,fragmentHeader;
    RelativeLayout rlSearch;
    ProgressBar bar;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.dialy_hukamnama,null);
        // The toolbar belongs to the hosting activity, not this fragment's layout, so it is found
        // through getActivity(). The visibility and header set here remain until another screen
        // changes them.
        toolbar=(Toolbar)getActivity().findViewById(R.id.toolBar);
        fragmentHeader=(TextView) toolbar.findViewById(R.id.fragmentHeader);
        rlSearch=(RelativeLayout)toolbar.findViewById(R.id.rlSearch);

        bar = (ProgressBar) view.findViewById(R.id.pBar);
        fragmentHeader.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);

        fragmentHeader.setText("Hukamnama");



        myWebView = (WebView) view.findViewById(R.id.webView);
        myWebView.setWebViewClient(new myWebClient());
        myWebView.getSettings().setJavaScriptEnabled(true); // enable javascript


        final String pdfURL = "http://drive.google.com/viewerng/viewer?embedded=true&url=http://old.sgpc.net/hukumnama/jpeg%20hukamnama/hukamnama.pdf";
        myWebView.loadUrl(pdfURL);

        return view;
    }


    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden on the first finished page, and later navigations never show it
            // again.
            bar.setVisibility(View.GONE);

        }
    }
}
