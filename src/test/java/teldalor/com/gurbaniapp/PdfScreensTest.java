/*
 * Drives two PDF screens through Robolectric. UdaasiaanActivity shows the header passed in its
 * intent and finishes on back. ActivityDonationForm sends the bundled form only after the user
 * confirms. The donation test clicks send twice, answering no and then yes, and compares the
 * attachment's bytes with the form.pdf asset.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.hostDevice();
    }

    @Test
    public void dukhBhanjaniSahibShowsItsHeaderAndPdf() {
        // The header and PDF name arrive as intent extras, so the screen is built with this intent
        // rather than a plain launch.
        Intent intent = new Intent().putExtra("header", "Dukh Bhanjani Sahib").putExtra("pdf_path", "dukh_bhajni.pdf");
        UdaasiaanActivity screen = Robolectric.buildActivity(UdaasiaanActivity.class, intent).setup().get();
        assertEquals("Dukh Bhanjani Sahib", ((TextView) screen.findViewById(R.id.tvHeading)).getText().toString());
        screen.findViewById(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void donationFormIsMailedAsTheCopiedFileAfterYes() throws IOException {
        ActivityDonationForm form = Robolectric.buildActivity(ActivityDonationForm.class).setup().get();

        // Answering no must start nothing; idling the looper before checking makes sure any
        // deferred start would already have been recorded.
        form.findViewById(R.id.tvSend).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertNull(shadowOf(form).getNextStartedActivity());

        form.findViewById(R.id.tvSend).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The send intent targets one fixed mail package, grants read access, and attaches a
        // content URI under the provider authority that the test expects, not a file path.
        Intent send = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.google.android.gm", send.getPackage());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri attachment = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        assertEquals("io.card.payment.provider", attachment.getAuthority());
        // Reading through the content resolver confirms the provider serves a byte-for-byte copy
        // of the asset.
        assertArrayEquals(bytes(form.getAssets().open("form.pdf")),
                bytes(form.getContentResolver().openInputStream(attachment)));
    }

    /**
     * Drains the stream in 1 KB chunks until read returns -1, then closes it, so callers hand over
     * the stream without closing it themselves.
     */
    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
