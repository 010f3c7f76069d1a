package teldalor.com.gurbaniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import teldalor.com.gurbaniapp.service.JapjiSahibContents;

/**
 * Launcher screen. It hands its context to JapjiSahibContents, starts that service, and after a
 * short pause opens MainActivity and closes itself.
 */
public class SplashActivity extends Activity {

    /**
     * Read by JapjiSahibContents when the service object is built, so it is set before the start.
     */
    public static Context context;
    private static final int SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        context = getApplicationContext();
        startService(new Intent(this, JapjiSahibContents.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
