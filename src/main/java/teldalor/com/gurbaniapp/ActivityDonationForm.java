/*
 * Shows a bundled PDF form and, after the user confirms, sends a copy of it by mail. onCreate sets
 * the heading, hides the settings icon and wires the back icon to close the screen and the send
 * text to callDialog, then openPdf renders the form. Choosing Yes in the dialog runs
 * CopyReadAssets, which writes the asset into app-private files and starts a send intent carrying
 * a content URI for that copy. No only dismisses the dialog.
 */
package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityDonationForm extends Activity {
    PDFView view;
    private TextView tvSend;
    ImageView ivBack, ivSetings;
    TextView tvHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitydonationform);
        view = (PDFView) findViewById(R.id.pdfview);
        tvSend = (TextView) findViewById(R.id.tvSend);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText("Donation Form");
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        // INVISIBLE keeps the icon's space in the shared header layout while hiding it, so the
        // header stays laid out as on other screens.
        ivSetings.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog();
            }
        });
        openPdf();
    }

    void openPdf() {
        // The asset name is the same "form.pdf" that CopyReadAssets copies, so the page shown and
        // the file sent come from one source.
        view.fromAsset("form.pdf").defaultPage(1).showMinimap(false).enableSwipe(true).load();
    }

    /**
     * Copies the bundled form into app-private storage, then offers that copy to the mail app as an
     * attachment through the FileProvider. A failed copy is only logged, so the send intent is still
     * started.
     */
    private void CopyReadAssets() throws IOException {
        AssetManager assetManager = getAssets();

        File outFile = new File(getFilesDir(), "form.pdf");

        // Both streams are closed however the copy ends.
        try (InputStream in = assetManager.open("form.pdf");
             OutputStream out = openFileOutput(outFile.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("com.google.android.gm");
        // A content URI is needed because the copy sits in private storage. getUriForFile throws
        // IllegalArgumentException unless this authority matches a provider declared for the app
        // that shares the files directory.
        Uri attachment = FileProvider.getUriForFile(ActivityDonationForm.this, "io.card.payment.provider", outFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, attachment);
        sendIntent.setType("Application/pdf");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI without holding any
        // permission of its own.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(sendIntent);
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // The buffer is reused for each chunk, and only the count returned by read is written. A
        // last chunk of 300 bytes writes 300 bytes, not 1024. Neither stream is closed here,
        // because the caller owns them.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public void callDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(" Would you like to send donation form to your email address?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Any IOException is only printed. The dialog closes on either button,
                    // whatever the outcome.
                    CopyReadAssets();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
