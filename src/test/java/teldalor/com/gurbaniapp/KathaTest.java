/*
 * Robolectric tests for the katha catalogue. They cover GetKathaService fetching and caching it,
 * the dashboard rows built from it, and the screens those rows open, down to video playback. setUp
 * prepares the katha API and the device through TestSupport and makes RxJava io work run on the
 * calling thread. tearDown resets RxJava's hooks so they do not carry into later tests. Most tests
 * build MainActivity, create the service, run the looper, then use tap to find a row by title and
 * follow the Intent it starts. Private fields of the video screens are read by reflection where no
 * view shows their state.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kathaapi.KathaApiServer;
import teldalor.com.gurbaniapp.moolmantar.MoolMantarActivity;
import teldalor.com.gurbaniapp.nitnemcontents.NitnemActivity;
import teldalor.com.gurbaniapp.pojo.Data;
import teldalor.com.gurbaniapp.pojo.Katha;
import teldalor.com.gurbaniapp.service.GetKathaService;
import teldalor.com.gurbaniapp.shabad.ShabadActivity;
import teldalor.com.gurbaniapp.sharedPreference.Preference;
import teldalor.com.gurbaniapp.sharedPreference.PreferenceDataModal;
import teldalor.com.gurbaniapp.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class KathaTest {
    /**
     * The application that the service, broadcasts and row clicks go through. Its shadow records
     * broadcasts and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.useKathaApiStandIn();
        TestSupport.hostDevice();
        // The API calls run on the calling thread; their results still come through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Removes the io scheduler hook so it does not carry over into other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * The dashboard is shown before the service runs. Its rows appear only after the looper
     * delivers what the service produced.
     */
    private LinearLayout dashboardAfterTheServiceRan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(GetKathaService.class).create();
        TestSupport.idle();
        return main.findViewById(R.id.llPdfKatha);
    }

    @Test
    public void serviceCachesAChangedCatalogueAndTheDashboardRedraws() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout rows = main.findViewById(R.id.llPdfKatha);
        // Before the service runs there is no catalogue: the dashboard has no rows and shows the
        // progress bar.
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llProgressBar).getVisibility());

        Robolectric.buildService(GetKathaService.class).create();
        TestSupport.idle();
        List<String> titles = TestSupport.texts(rows, R.id.tvKatha);
        // The served catalogue gives 14 rows, and three known titles are checked by name.
        assertEquals(14, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Asa Di War", "Baba Iqbal Singh JI (Baru Sahib)", "Japji Sahib Katha")));
        assertEquals(View.GONE, main.findViewById(R.id.llProgressBar).getVisibility());
        // One KATHA_BROADCAST so far, from this first fetch.
        assertEquals(1, kathaBroadcasts());
        PreferenceDataModal stored = Preference.Companion.getInstance(app).getSharedPreference();
        // The stored katha response holds Asa Di War with + for each space. The video response is
        // a JSON array whose first entry starts with the API's VIDEO_BASE.
        assertTrue(stored.getKathaResponse().contains("Asa+Di+War"));
        assertTrue(stored.getVideoResponse().startsWith("[\"" + KathaApiServer.VIDEO_BASE));

        // The same catalogue again: nothing is stored, broadcast or fetched.
        Preference.Companion.getInstance(app).setSharedPreference(new PreferenceDataModal());
        // The stored values were blanked just before, so any write by this second run would show
        // up in the katha response checked below.
        Robolectric.buildService(GetKathaService.class).create();
        TestSupport.idle();
        // Still one, because the count covers every broadcast of the whole test, across both runs.
        assertEquals(1, kathaBroadcasts());
        assertEquals("", Preference.Companion.getInstance(app).getSharedPreference().getKathaResponse());
    }

    private int kathaBroadcasts() {
        int count = 0;
        // Picks out the catalogue broadcast from every broadcast the app sent during this test.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Constants.KATHA_BROADCAST.equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eachKindOfRowOpensItsScreen() {
        LinearLayout rows = dashboardAfterTheServiceRan();
        // Maps each title to the activity its row opens when the class is all there is to check.
        // Each row is tapped and the started component compared.
        Object[][] routes = {
                {"Gurbani open ang", GurbaniOpenAngActivity.class}, {"Nitnem", NitnemActivity.class},
                {"Sukhmani Sahib", SukhmaniSahibActivity.class}, {"Asa Di War", AsaDiWarActivity.class},
                {"Mool Mantar", MoolMantarActivity.class}, {"Shabads", ShabadActivity.class},
                {"Lavan", LavvanActivity.class}, {"Ardas", ArdaasActivity.class},
        };
        for (Object[] route : routes) {
            assertEquals(((Class<?>) route[1]).getName(), tap(rows, (String) route[0]).getComponent().getClassName());
        }

        Intent dukhBhanjani = tap(rows, "Dukh bhanjani Sahib");
        assertEquals(UdaasiaanActivity.class.getName(), dukhBhanjani.getComponent().getClassName());
        // This row opens a bundled PDF by its asset name.
        assertEquals("dukh_bhajni.pdf", dukhBhanjani.getStringExtra("pdf_path"));

        Intent pdf = tap(rows, "Hukamnama");
        assertEquals(HukamnamaActivity.class.getName(), pdf.getComponent().getClassName());
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the check.
        assertTrue(pdf.getBooleanExtra("isPdf", false));
        assertEquals("http://media-host.example/pdf/hukamnama.pdf", pdf.getStringExtra("pdfUrl"));
        Intent page = tap(rows, "Guru Privar");
        // Guru Privar opens the same screen as a web page, not as a PDF.
        assertFalse(page.getBooleanExtra("isPdf", true));

        Intent videos = tap(rows, "Baba Iqbal Singh JI (Baru Sahib)");
        assertEquals(KathaActivity.class.getName(), videos.getComponent().getClassName());
        // The Baru Sahib row opens KathaActivity to list its videos, without the youtube flag.
        assertFalse(videos.getBooleanExtra(Constants.IS_YOUTUBEVIDEO, true));

        Intent katha = tap(rows, "Japji Sahib Katha");
        assertTrue(katha.getBooleanExtra(Constants.IS_YOUTUBEVIDEO, false));
        // The row passes its category as JSON. The Japji Sahib Katha category holds 3 items.
        assertEquals(3, new Gson().fromJson(katha.getStringExtra(Constants.KATHA_ITEM_MODEL), Data.class).getKatha().size());
    }

    @Test
    public void rowsDoNothingUntilTheVideosAreCached() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sets a catalogue with one Nitnem row and no cached video response, because this test
        // never runs the service.
        GurbaniApplication.mPreferenceDataModal.setKathaResponse(
                "{\"data\":[{\"title\":\"Nitnem\",\"katha\":[]}]}");
        // The dashboard entry builds a new fragment, which draws its rows from the catalogue just
        // set.
        main.findViewById(R.id.dashBoard).performClick();
        TestSupport.idle();
        LinearLayout rows = main.findViewById(R.id.llPdfKatha);
        rows.getChildAt(0).performClick();
        // Without the cached videos, a tap starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    private Intent tap(LinearLayout rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tvKatha);
            if (row.getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                // The application's shadow sees activities started from the dashboard.
                // getNextStartedActivity removes the intent from the record, so each tap returns
                // only its own.
                return shadowOf(app).getNextStartedActivity();
            }
        }
        // A title with no matching row fails the test, naming that title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aCategoryListsItsItemsAndAVideoPlays() throws Exception {
        Intent list = tap(dashboardAfterTheServiceRan(), "Japji Sahib Katha");
        KathaActivity katha = Robolectric.buildActivity(KathaActivity.class, list).setup().get();
        assertEquals("Japji Sahib Katha", ((TextView) katha.findViewById(R.id.tvHeading)).getText().toString());
        LinearLayout items = katha.findViewById(R.id.llKathaLay);
        // Items keep the catalogue's order: the third is a PDF and the other two are videos.
        assertEquals(Arrays.asList("Japji Sahib Katha Part 1", "Japji Sahib Katha Part 2", "Japji Sahib Steek"),
                TestSupport.texts(items, R.id.tvText));

        items.getChildAt(2).performClick();
        Intent pdf = shadowOf(katha).getNextStartedActivity();
        assertEquals(HukamnamaActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getBooleanExtra("isPdf", false));
        // The PDF item opens HukamnamaActivity with the item title as its header.
        HukamnamaActivity steek = Robolectric.buildActivity(HukamnamaActivity.class, pdf).setup().get();
        assertEquals("Japji Sahib Steek", ((TextView) steek.findViewById(R.id.tvHeading)).getText().toString());

        items.getChildAt(1).performClick();
        Intent video = shadowOf(katha).getNextStartedActivity();
        // The video item passes its Katha as JSON. Its link ends in the video id JapjiKath02.
        assertEquals("JapjiKath02", new Gson().fromJson(video.getStringExtra("KathaModel"), Katha.class)
                .getYoutubeLink().replace("https://www.youtube.com/watch?v=", ""));
        ActivityController<KathaViewActivity> screen = Robolectric.buildActivity(KathaViewActivity.class, video).setup();
        KathaViewActivity view = screen.get();
        TestSupport.idle();
        assertEquals("Japji Sahib Katha Part 2", view.tvHeading.getText().toString());
        Field cued = KathaViewActivity.class.getDeclaredField("mYoutubeLink");
        cued.setAccessible(true);
        // mYoutubeLink holds the id given to the player. It is private, so it is read by
        // reflection.
        assertEquals("JapjiKath02", cued.get(view));
        assertEquals(View.VISIBLE, view.playBtn.getVisibility());

        view.playBtn.performClick();
        // Play swaps the icon to pause.
        assertEquals(R.drawable.ic_pause_black_24dp, iconOf(view.playBtn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // After 3.5 s of play the time shows 00:03, counting whole seconds only, against 05:00 for
        // the track. The bar is at 1.
        assertEquals("00:03", view.tvStart.getText().toString());
        assertEquals("05:00", view.tvEnd.getText().toString());
        assertEquals(1, view.mSeekBar.getProgress());

        view.playBtn.performClick();
        // A second tap pauses. The icon goes back to play, and the time stays at 00:03 while the
        // looper runs 3 more seconds.
        assertEquals(R.drawable.ic_play_arrow_black_24dp, iconOf(view.playBtn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", view.tvStart.getText().toString());

        // Back while playing: the screen stops updating its times.
        view.playBtn.performClick();
        // One more second of play moves the time from 00:03 to 00:04.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds after destroy, the time still reads 00:04.
        assertEquals("00:04", view.tvStart.getText().toString());
    }

    private static int iconOf(ImageView image) {
        // The resource the drawable was made from tells the play icon from the pause icon.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void baruSahibListsTheVideosAndOnePlays() throws Exception {
        Intent list = tap(dashboardAfterTheServiceRan(), "Baba Iqbal Singh JI (Baru Sahib)");
        KathaActivity katha = Robolectric.buildActivity(KathaActivity.class, list).setup().get();
        LinearLayout items = katha.findViewById(R.id.llKathaLay);
        // Three video items in catalogue order. The second is tapped.
        assertEquals(Arrays.asList("Baru Sahib Kirtan Darbar", "Baba Iqbal Singh Ji (Katha)", "Raghbir Singh Nandra"),
                TestSupport.texts(items, R.id.tvText));

        items.getChildAt(1).performClick();
        Intent play = shadowOf(katha).getNextStartedActivity();
        // The file name in the URL is percent-encoded: the parentheses become %28 and %29, and
        // underscores stand where the title has spaces.
        assertEquals(KathaApiServer.VIDEO_BASE + "Baba_Iqbal_Singh_Ji_%28Katha%29.mp4", play.getStringExtra("video_url"));
        ActivityController<FullviewVideo> screen = Robolectric.buildActivity(FullviewVideo.class, play).setup();
        FullviewVideo video = screen.get();
        assertEquals("Baba Iqbal Singh Ji (Katha)", video.tvHeading.getText().toString());
        // The device creates the surface; the activity then prepares and starts the stream.
        SurfaceView surface = video.findViewById(R.id.vidvw);
        // Every callback the activity registered on the holder is called with the view's own
        // holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Field player = FullviewVideo.class.getDeclaredField("player");
        player.setAccessible(true);
        // player is private, so the MediaPlayer is fetched by reflection to reach its shadow.
        ShadowMediaPlayer media = shadowOf((android.media.MediaPlayer) player.get(video));
        // As on a device, a call the player's state does not allow fails.
        media.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Preparing finishes through the looper, so the test runs the looper until the player
        // reaches STARTED.
        TestSupport.idleUntil(() -> media.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(play.getStringExtra("video_url")), media.getDataSource());

        // Home pauses the video; back on the screen, the device makes the surface again, the video
        // plays on and a touch shows its controller.
        screen.pause();
        // Pausing the activity pauses the player.
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // The surface goes away while the screen is in the background, as it does on a device.
            callback.surfaceDestroyed(surface.getHolder());
        }
        screen.resume();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the new surface and five seconds of looper time, the same player object is in
        // STARTED again.
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        Field controls = FullviewVideo.class.getDeclaredField("mediaController");
        controls.setAccessible(true);
        MediaController controller = (MediaController) controls.get(video);
        // The controller stays hidden until the first touch.
        assertFalse(controller.isShowing());
        // A single ACTION_DOWN at (10, 10) on the surface is enough to show the controller.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(controller.isShowing());
    }
}
