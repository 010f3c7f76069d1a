/*
 * Tests the start of the app. One test follows the splash: it stores the application context in
 * SplashActivity.context, starts the JapjiSahibContents service and, after two seconds of looper
 * time, opens the main screen and finishes itself. The main screen then shows the dashboard and
 * starts GetKathaService. The other test clicks each drawer entry in turn and checks which
 * fragment fills the frame and whether the search row shows.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import teldalor.com.gurbaniapp.fragments.DailyHukamnama;
import teldalor.com.gurbaniapp.fragments.DashboardFragment;
import teldalor.com.gurbaniapp.fragments.MessageFounder;
import teldalor.com.gurbaniapp.fragments.PeaceFoundationFragment;
import teldalor.com.gurbaniapp.fragments.SearchFragment;
import teldalor.com.gurbaniapp.fragments.SettingsFragment;
import teldalor.com.gurbaniapp.service.GetKathaService;
import teldalor.com.gurbaniapp.service.JapjiSahibContents;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsTheServiceThenHandsOverToTheDashboard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // assertSame requires the exact application context object, not just an equal one.
        assertSame(splash.getApplicationContext(), SplashActivity.context);
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(JapjiSahibContents.class.getName(), service.getComponent().getClassName());

        // Advances the main looper's clock by two seconds, which runs the delayed handover to the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so the dashboard is checked as the real handover
        // opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(frameFragment(main) instanceof DashboardFragment);
        assertEquals("Dashboard", ((TextView) main.findViewById(R.id.fragmentHeader)).getText().toString());
        assertEquals(GetKathaService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachDrawerEntryShowsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchRow = main.findViewById(R.id.rlSearch);

        // Each entry holds a view id to click, the fragment class expected in the frame, and the
        // visibility expected for the search row. Search appears twice, so the row must show again
        // after other screens hid it.
        Object[][] entries = {
                {R.id.search, SearchFragment.class, View.VISIBLE},
                {R.id.settings, SettingsFragment.class, View.GONE},
                {R.id.messageFounder, MessageFounder.class, View.GONE},
                {R.id.search, SearchFragment.class, View.VISIBLE},
                {R.id.peaceFoundation, PeaceFoundationFragment.class, View.GONE},
                {R.id.hukamnama, DailyHukamnama.class, View.GONE},
                {R.id.dashBoard, DashboardFragment.class, View.GONE},
        };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            TestSupport.idle();
            assertEquals(entry[1], frameFragment(main).getClass());
            // The class name is the failure message, so a failure names the entry that broke.
            assertEquals(entry[1].toString(), entry[2], searchRow.getVisibility());
        }

        main.findViewById(R.id.tvForm).performClick();
        assertEquals(ActivityDonationForm.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null when no fragment fills the frame, so the getClass() call at the call site would
     * throw.
     */
    private static Fragment frameFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }
}
