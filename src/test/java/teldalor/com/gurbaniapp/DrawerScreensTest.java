/*
 * Robolectric tests for the drawer screens of MainActivity. Each test starts from a fresh
 * MainActivity after TestSupport.hostDevice, opens a screen by clicking its drawer entry through
 * show, and reads views by id through text. One test follows the settings choice into
 * ArdaasActivity. Another drives HukamnamaActivity's WebViewClient by hand, using request and
 * hostNotFound, to check which URL it loads after each failure.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import teldalor.com.gurbaniapp.utils.PreferenceClass;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private MainActivity main;
    private PreferenceClass pref;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.hostDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses the same stored settings as the screens, so a test can set a mode before opening a
        // screen and check what a screen saved.
        pref = new PreferenceClass(main);
    }

    private void show(int drawerEntry) {
        main.findViewById(drawerEntry).performClick();
        // The fragment replace is committed later, so the looper must run before the new
        // fragment's views are looked up.
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsKeepsOneModeAndTheSizeForTheReadingScreens() {
        // Mode 3 is roman alone, so only the English checkbox starts checked.
        pref.setCheckBox(3);
        show(R.id.settings);
        assertEquals("Settings", text(R.id.fragmentHeader));
        CheckBox punjabi = main.findViewById(R.id.cbPunjabi);
        CheckBox punjabiMeaning = main.findViewById(R.id.cbPunjabiMeaning);
        CheckBox english = main.findViewById(R.id.cbEnglish);
        assertTrue(english.isChecked());
        assertFalse(punjabi.isChecked() || punjabiMeaning.isChecked());
        assertEquals(main.getResources().getColor(R.color.orange), ((TextView) main.findViewById(R.id.tvEnglish)).getCurrentTextColor());

        // Checking one box unchecks the others and saves its mode at once. punjabiMeaning is mode
        // 2.
        punjabiMeaning.setChecked(true);
        assertFalse(english.isChecked());
        assertEquals(2, pref.getCheckBox());
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(6);
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(4);
        // With the bar moved to 6 and then 4, the label reads 14 while the stored size is 24.
        // These two assertions pin how bar position 4 maps to the label and to the stored size.
        assertEquals("14", text(R.id.textSize));
        assertEquals(24, pref.getFontSize());

        // ArdaasActivity reads the saved mode 2 and size 24 when it opens. Its list shows three
        // meaning lines, and its first line is 24 sp.
        ArdaasActivity ardaas = Robolectric.buildActivity(ArdaasActivity.class).setup().get();
        TestSupport.idle();
        ListView lines = ardaas.findViewById(R.id.lv);
        assertEquals(3, TestSupport.meanings(lines).size());
        assertEquals(24, TestSupport.firstLineSizeSp(lines), 0.01);
    }

    @Test
    public void messageAndPeaceFoundationShowTheirTexts() {
        show(R.id.messageFounder);
        assertEquals("Message", text(R.id.fragmentHeader));
        // Checks one fixed phrase of the message, not the whole text.
        assertTrue(text(R.id.tvText).contains("the Sri Guru Granth Sahib Ji."));

        show(R.id.peaceFoundation);
        assertEquals("Peace Foundation", text(R.id.fragmentHeader));
        assertTrue(text(R.id.detail).startsWith("Dr Jaswant Pal Kohli"));
        // The donate button hands the donation page to whatever app views URLs, through an
        // ACTION_VIEW intent.
        main.findViewById(R.id.DonateBtn).performClick();
        Intent donate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        assertEquals("https://charity.example/donation/", donate.getDataString());
    }

    @Test
    public void hukamnamaLoadsItsViewer() {
        show(R.id.hukamnama);
        assertEquals("Hukamnama", text(R.id.fragmentHeader));
        WebView web = main.findViewById(R.id.webView);
        // The fragment loads its PDF through the embedded viewer page, so only the start of the
        // URL is fixed.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://drive.google.com/viewerng/viewer?embedded=true&url="));
    }

    @Test
    public void hukamnamaActivityOpensAPdfThroughTheViewerAndFallsBack() {
        // The PDF URL has a query with ?, & and =, so the encoded form must escape these as well
        // as : and /. An unescaped & would end the viewer's url parameter early.
        String pdf = "http://media-host.example/pdf/hukamnama.pdf?day=1&lang=pa";
        String encoded = "http%3A%2F%2Fmedia-host.example%2Fpdf%2Fhukamnama.pdf%3Fday%3D1%26lang%3Dpa";
        Intent intent = new Intent(main, HukamnamaActivity.class)
                .putExtra("isPdf", true).putExtra("header", "Hukamnama Sahib").putExtra("pdfUrl", pdf);
        HukamnamaActivity screen = Robolectric.buildActivity(HukamnamaActivity.class, intent).setup().get();
        assertEquals("Hukamnama Sahib", ((TextView) screen.findViewById(R.id.tvHeading)).getText().toString());
        WebView web = screen.findViewById(R.id.webView);
        String viewer = "https://docs.google.com/viewer?url=" + encoded + "&embedded=true";
        // The first load uses the viewer, with the encoded PDF followed by embedded=true.
        assertEquals(viewer, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A failure in a part of the page, not the main frame, leaves the viewer loaded. The null
        // error shows this case needs no error object.
        client.onReceivedError(web, request(false), null);
        assertEquals(viewer, shadowOf(web).getLastLoadedUrl());
        // A host lookup failure of the main frame switches to the second viewer, with the same
        // encoded PDF URL.
        client.onReceivedError(web, request(true), hostNotFound());
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + encoded, shadowOf(web).getLastLoadedUrl());
        // Once the WebView shows some other URL, a main-frame failure loads nothing over it.
        web.loadUrl("about:blank");
        client.onReceivedError(web, request(true), hostNotFound());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // Without isPdf, the header extra is ignored and the heading is the fixed "Hukamnama".
        Intent page = new Intent(main, HukamnamaActivity.class).putExtra("header", "ignored").putExtra("pdfUrl", pdf);
        screen = Robolectric.buildActivity(HukamnamaActivity.class, page).setup().get();
        assertEquals("Hukamnama", ((TextView) screen.findViewById(R.id.tvHeading)).getText().toString());
        web = screen.findViewById(R.id.webView);
        // In page mode, a main-frame failure loads the plain pdfUrl with no viewer around it.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), hostNotFound());
        assertEquals(pdf, shadowOf(web).getLastLoadedUrl());

        // isPdf is set but pdfUrl is missing: the activity finishes itself and shows a toast.
        Intent missing = new Intent(main, HukamnamaActivity.class).putExtra("isPdf", true).putExtra("header", "Hukamnama");
        screen = Robolectric.buildActivity(HukamnamaActivity.class, missing).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("Invalid PDF URL", ShadowToast.getTextOfLatestToast());
    }

    /** A failed request for the page itself, or for a part of it. */
    private static WebResourceRequest request(boolean page) {
        // Only isForMainFrame varies between calls. The URL and the other fields are fixed.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://docs.google.com/viewer/part.js"); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError hostNotFound() {
        return new WebResourceError() {
            // ERROR_HOST_LOOKUP is the code these tests use for a failed network load.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host not found"; }
        };
    }
}
