package teldalor.com.gurbaniapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvarix.viewmodel.webservices.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import kathaapi.KathaApiServer;
import teldalor.com.gurbaniapp.service.GetKathaService;
import teldalor.com.gurbaniapp.service.JapjiSahibContents;

/**
 * Starts the app in its host, Robolectric, and prints what the dashboard shows. Not a test: run it
 * with `mvn -q -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The katha API can't be had here: the API base URL setting points at its stand-in.
        KathaApiServer api = new KathaApiServer();
        ApiClient.INSTANCE.setApiBaseUrl(api.baseUrl());
        // Robolectric's media player plays the app's audio and video URLs, as a device would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records a started service; create it as Android would.
        Robolectric.buildService(JapjiSahibContents.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Robolectric.buildService(GetKathaService.class).create();

        LinearLayout rows = main.findViewById(R.id.llPdfKatha);
        for (int i = 0; i < 400 && rows.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println(((TextView) main.findViewById(R.id.fragmentHeader)).getText() + ":");
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rows.getChildAt(i).findViewById(R.id.tvKatha)).getText());
        }
        api.stop();
    }
}
