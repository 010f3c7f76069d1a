/*
 * Opens the app's reading screens under Robolectric and checks their list rows against direct
 * queries on the bundled database, using TestSupport.column, rows and meanings. The reading mode
 * and saved page positions live in PreferenceClass, which the tests and screens share. Setting a
 * mode before opening a screen chooses the columns it shows, and paged screens reopen at their
 * saved page. Many tests end with assertReloadKeepsTheShownRows, which changes the mode and fires
 * the screen's dialog callback. It checks that the reload replaces the shown rows only after the
 * looper runs. The audio test steps activities through their lifecycle to check player controls
 * and elapsed-time text.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import teldalor.com.gurbaniapp.interfaces.DialogInterface;
import teldalor.com.gurbaniapp.moolmantar.GurMantar;
import teldalor.com.gurbaniapp.moolmantar.MahaMoolMantar;
import teldalor.com.gurbaniapp.moolmantar.MolMantar;
import teldalor.com.gurbaniapp.moolmantar.MoolMantarActivity;
import teldalor.com.gurbaniapp.nitnemcontents.AnandSahib;
import teldalor.com.gurbaniapp.nitnemcontents.ChaupaiSahib;
import teldalor.com.gurbaniapp.nitnemcontents.JaapuSahib;
import teldalor.com.gurbaniapp.nitnemcontents.JapjiSahib;
import teldalor.com.gurbaniapp.nitnemcontents.KirtanSohilla;
import teldalor.com.gurbaniapp.nitnemcontents.NitnemActivity;
import teldalor.com.gurbaniapp.nitnemcontents.RehrasSahib;
import teldalor.com.gurbaniapp.nitnemcontents.TavParsad;
import teldalor.com.gurbaniapp.shabad.ActivityDhanaasaree;
import teldalor.com.gurbaniapp.shabad.CommonDetailActivity;
import teldalor.com.gurbaniapp.shabad.CommonListActivity;
import teldalor.com.gurbaniapp.shabad.ShabadActivity;
import teldalor.com.gurbaniapp.shabad.ShabadContentActivity;
import teldalor.com.gurbaniapp.shabad.SoheeMohallaDetail;
import teldalor.com.gurbaniapp.shabad.SoheeMohallaHeading;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {
    /**
     * Same preferences the screens read, so a write here takes effect on the next screen opened or
     * the next reload.
     */
    private final PreferenceClass pref = new PreferenceClass(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.hostDevice();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the screen through the full lifecycle with the given intent, null for a plain
        // launch. It then runs pending looper work, so background-loaded rows are already in the
        // list when the caller looks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    private static ListView list(Activity screen) {
        View lv = screen.findViewById(R.id.lv);
        // Reading screens use one of two list ids; this returns whichever the layout has.
        return (ListView) (lv != null ? lv : screen.findViewById(R.id.lvListView));
    }

    /**
     * A reload in another mode, as the settings dialog starts it, leaves the rows that the shown
     * adapter reads as they are until the reload's own adapter takes over.
     */
    private void assertReloadKeepsTheShownRows(Activity screen, int otherMode) {
        // The screen must implement the app's DialogInterface, and otherMode must differ from its
        // current mode. onDialogCancel starts the reload, and checking before idling shows the old
        // adapter's rows are untouched. After idling, the list is looked up again and must show
        // different rows.
        ListView lines = list(screen);
        List<String> shown = TestSupport.rows(lines);
        pref.setCheckBox(otherMode);
        ((DialogInterface) screen).onDialogCancel();
        assertEquals(screen.toString(), shown, TestSupport.rows(lines));
        TestSupport.idle();
        assertNotEquals(screen.toString(), shown, TestSupport.rows(list(screen)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void openAngPagesWithTheArrowsAndJumpsToATypedPage() {
        GurbaniOpenAngActivity ang = open(GurbaniOpenAngActivity.class);
        // The page label reads "current of 1430 " with a trailing space; page 1 shows 12 rows and
        // hides the previous arrow.
        assertEquals("1 of 1430 ", text(ang, R.id.tvPage));
        assertEquals(TestSupport.column("select gurmukhi from gurbani where page=1"), TestSupport.rows(list(ang)));
        assertEquals(12, list(ang).getAdapter().getCount());
        assertEquals(View.INVISIBLE, ang.findViewById(R.id.ivPrevious).getVisibility());

        // Next loads page 2 and also stores 2 as the saved page.
        ang.findViewById(R.id.ivNext).performClick();
        TestSupport.idle();
        assertEquals("2 of 1430 ", text(ang, R.id.tvPage));
        assertEquals(TestSupport.column("select gurmukhi from gurbani where page=2"), TestSupport.rows(list(ang)));
        assertEquals(2, pref.getGranthSahibPage());
        assertEquals(View.VISIBLE, ang.findViewById(R.id.ivPrevious).getVisibility());

        EditText pageBox = ang.findViewById(R.id.etSearch);
        // Zero, a page past 1430 and non-numeric text are each rejected and leave the saved page
        // at 2, so no idling is needed between them.
        for (String ignored : new String[]{"0", "1431", "ang"}) {
            pageBox.setText(ignored);
            pageBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(2, pref.getGranthSahibPage());
        }
        pageBox.setText("1430");
        pageBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.idle();
        // The last page hides the next arrow and holds only 2 rows.
        assertEquals("1430 of 1430 ", text(ang, R.id.tvPage));
        assertEquals(View.INVISIBLE, ang.findViewById(R.id.ivNext).getVisibility());
        assertEquals(2, list(ang).getAdapter().getCount());

        ang.findViewById(R.id.ivPrevious).performClick();
        TestSupport.idle();
        assertEquals("1429 of 1430 ", text(ang, R.id.tvPage));
        // A freshly opened screen restores 1429 from preferences instead of starting at page 1.
        assertEquals("1429 of 1430 ", text(open(GurbaniOpenAngActivity.class), R.id.tvPage));
        assertReloadKeepsTheShownRows(ang, 3);
    }

    @Test
    public void asaDiWarAndSukhmaniSahibPageWithinTwentyFourPages() {
        // Starting from a saved page of 23 shows that Asa di War reopens where it left off. One
        // step forward reaches 24, the last of 24, and hides next; reopening then restores 24.
        pref.setAssaWarPage(23);
        AsaDiWarActivity asa = open(AsaDiWarActivity.class);
        assertEquals("23 of 24 ", text(asa, R.id.tvPage));
        asa.findViewById(R.id.ivNext).performClick();
        TestSupport.idle();
        assertEquals("24 of 24 ", text(asa, R.id.tvPage));
        assertEquals(View.INVISIBLE, asa.findViewById(R.id.ivNext).getVisibility());
        assertEquals(TestSupport.column("select gurmukhi from asa_di_war where page=24"), TestSupport.rows(list(asa)));
        assertEquals("24 of 24 ", text(open(AsaDiWarActivity.class), R.id.tvPage));

        SukhmaniSahibActivity sukhmani = open(SukhmaniSahibActivity.class);
        // Sukhmani Sahib opens at page 1 even though Asa di War stands at 24, so each has its own
        // saved page.
        assertEquals("1 of 24 ", text(sukhmani, R.id.tvPage));
        assertEquals(View.INVISIBLE, sukhmani.findViewById(R.id.ivPrevious).getVisibility());
        assertEquals(TestSupport.column("select gurmukhi from sukhmani_sahib where page=1"), TestSupport.rows(list(sukhmani)));
        sukhmani.findViewById(R.id.ivNext).performClick();
        TestSupport.idle();
        assertEquals(TestSupport.column("select gurmukhi from sukhmani_sahib where page=2"), TestSupport.rows(list(sukhmani)));
        assertEquals(2, pref.getSukhmaniSahibPage());
        // Saving 24 directly and reopening shows the last page with next hidden; previous then
        // steps back to 23 and brings next back.
        pref.setSukhmaniSahibPage(24);
        sukhmani = open(SukhmaniSahibActivity.class);
        assertEquals("24 of 24 ", text(sukhmani, R.id.tvPage));
        assertEquals(View.INVISIBLE, sukhmani.findViewById(R.id.ivNext).getVisibility());
        sukhmani.findViewById(R.id.ivPrevious).performClick();
        TestSupport.idle();
        assertEquals("23 of 24 ", text(sukhmani, R.id.tvPage));
        assertEquals(View.VISIBLE, sukhmani.findViewById(R.id.ivNext).getVisibility());
        assertReloadKeepsTheShownRows(asa, 3);
        assertReloadKeepsTheShownRows(sukhmani, 3);
    }

    @Test
    public void nitnemMenuOpensEachBaniInEachReadingMode() {
        NitnemActivity menu = open(NitnemActivity.class);
        // Each row pairs a menu item id, the bani screen that item must start, and the number of
        // rows that screen lists.
        Object[][] banis = {
                {R.id.llJapji, JapjiSahib.class, 17}, {R.id.llJaapu, JaapuSahib.class, 3},
                {R.id.llTav, TavParsad.class, 3}, {R.id.llChaupai, ChaupaiSahib.class, 3},
                {R.id.llAnand, AnandSahib.class, 6}, {R.id.llRehras, RehrasSahib.class, 16},
                {R.id.llKirtan, KirtanSohilla.class, 3},
        };
        for (Object[] bani : banis) {
            menu.findViewById((Integer) bani[0]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) bani[1]).getName(), intent.getComponent().getClassName());
            // Every bani is opened in modes 1 to 4 with the intent the menu produced. Modes 2 and
            // 4 add one meaning per line, and modes 1 and 3 add none; for Japji that is 17
            // meanings in modes 2 and 4 and 0 otherwise.
            for (int mode = 1; mode <= 4; mode++) {
                pref.setCheckBox(mode);
                ListView lines = list(open(((Class<? extends Activity>) bani[1]), intent));
                String which = bani[1] + " mode " + mode;
                assertEquals(which, bani[2], lines.getAdapter().getCount());
                int meanings = (mode == 2 || mode == 4) ? (Integer) bani[2] : 0;
                assertEquals(which, meanings, TestSupport.meanings(lines).size());
            }
            // The inner loop leaves mode 4 set, so the reload switches the screen to mode 1.
            assertReloadKeepsTheShownRows(open(((Class<? extends Activity>) bani[1]), intent), 1);
        }
    }

    @Test
    public void rehrasJoinsItsFourSectionsInOrder() {
        // Rehras lists four sections back to back: gurbani IDs 386 to 533, every Chupai_sahib row,
        // every Swaya_dohra row, then three further gurbani ID ranges, in exactly that order.
        List<String> expected = TestSupport.column("select gurmukhi from gurbani WHERE ID BETWEEN 386 AND 533");
        expected.addAll(TestSupport.column("select punjabi from Chupai_sahib"));
        expected.addAll(TestSupport.column("select punjabi from Swaya_dohra"));
        expected.addAll(TestSupport.column("select gurmukhi from gurbani WHERE ID BETWEEN 39320 AND 39347"
                + " OR ID BETWEEN 39524 AND 39529 OR ID BETWEEN 60557 AND 60567"));
        assertEquals(expected, TestSupport.rows(list(open(RehrasSahib.class))));
    }

    @Test
    public void moolMantarMenuOpensItsThreeScreens() {
        MoolMantarActivity menu = open(MoolMantarActivity.class);
        // Each row pairs a menu item, its screen and a line count. In mode 2 the meaning count
        // equals the line count, for example 4 each for Maha Mool Mantar.
        Object[][] screens = {{R.id.llMool, MolMantar.class, 1}, {R.id.llmahaMool, MahaMoolMantar.class, 4},
                {R.id.llGur, GurMantar.class, 2}};
        for (Object[] screen : screens) {
            menu.findViewById((Integer) screen[0]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            pref.setCheckBox(2);
            ListView lines = list(open(((Class<? extends Activity>) screen[1]), intent));
            assertEquals(screen[2], lines.getAdapter().getCount());
            assertEquals(screen[2], TestSupport.meanings(lines).size());
            assertReloadKeepsTheShownRows(open(((Class<? extends Activity>) screen[1]), intent), 3);
        }
        // In mode 1, Mool Mantar shows the single gurbani row with ID 1.
        pref.setCheckBox(1);
        assertEquals(TestSupport.column("select gurmukhi from gurbani where ID=1"), TestSupport.rows(list(open(MolMantar.class))));
    }

    @Test
    public void shabadsMenuLeadsToEachShabadsLines() {
        ShabadActivity menu = open(ShabadActivity.class);

        menu.findViewById(R.id.llSoohee).performClick();
        // Each step clicks a menu item and opens the intent it started, following the app's own
        // navigation. The Soohee heading passes its range as the string " 32140 AND 32151",
        // leading space included, and the detail screen then lists exactly gurbani IDs 32140 to
        // 32151.
        SoheeMohallaHeading soohee = open(SoheeMohallaHeading.class, shadowOf(menu).getNextStartedActivity());
        soohee.findViewById(R.id.heading1).performClick();
        Intent detail = shadowOf(soohee).getNextStartedActivity();
        assertEquals(" 32140 AND 32151", detail.getStringExtra("Line"));
        SoheeMohallaDetail sooheeLines = open(SoheeMohallaDetail.class, detail);
        assertEquals(TestSupport.column("select gurmukhi from gurbani where ID between 32140 and 32151"),
                TestSupport.rows(list(sooheeLines)));

        menu.findViewById(R.id.llDhanaasaree).performClick();
        ActivityDhanaasaree dhanaasaree = open(ActivityDhanaasaree.class, shadowOf(menu).getNextStartedActivity());
        // The fourth Dhanaasaree heading also leads to SoheeMohallaDetail, with 2 lines.
        dhanaasaree.findViewById(R.id.heading4).performClick();
        assertEquals(2, list(open(SoheeMohallaDetail.class, shadowOf(dhanaasaree).getNextStartedActivity()))
                .getAdapter().getCount());

        menu.findViewById(R.id.llsooheemahalaa).performClick();
        CommonListActivity shabads = open(CommonListActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("Soohee Mahalaa 5", text(shabads, R.id.tvHeading));
        // CommonListActivity inflates one row per shabad into inflated_ll, 8 of them for Soohee
        // Mahalaa 5; clicking the last one opens IDs 33463 to 33468.
        android.widget.LinearLayout items = shabads.findViewById(R.id.inflated_ll);
        assertEquals(8, items.getChildCount());
        items.getChildAt(7).findViewById(R.id.heading_tv).performClick();
        CommonDetailActivity shabad = open(CommonDetailActivity.class, shadowOf(shabads).getNextStartedActivity());
        assertEquals(TestSupport.column("select gurmukhi from gurbani where ID between 33463 and 33468"),
                TestSupport.rows(list(shabad)));

        menu.findViewById(R.id.llSireeraag).performClick();
        CommonListActivity sireeraag = open(CommonListActivity.class, shadowOf(menu).getNextStartedActivity());
        // The same list screen started from the Sireeraag item holds a single row.
        assertEquals(1, ((android.widget.LinearLayout) sireeraag.findViewById(R.id.inflated_ll)).getChildCount());

        menu.findViewById(R.id.llm).performClick();
        // Only the Heading extra of the intent started by llm is checked; its screen is not
        // opened.
        assertEquals("M: 3", shadowOf(menu).getNextStartedActivity().getStringExtra("Heading"));

        menu.findViewById(R.id.llwadhans).performClick();
        // Wadhans starts ShabadContentActivity, whose English heading and rows cover IDs 25469 to
        // 25493.
        Intent content = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShabadContentActivity.class.getName(), content.getComponent().getClassName());
        ShabadContentActivity wadhans = open(ShabadContentActivity.class, content);
        assertEquals("Wadhans Mahalaa 1", text(wadhans, R.id.tvHeadingEng));
        assertEquals(TestSupport.column("select gurmukhi from gurbani where ID between 25469 and 25493"),
                TestSupport.rows(list(wadhans)));
        // The reload checks run after every screen has been opened, each on a detail screen still
        // held from earlier in the test.
        assertReloadKeepsTheShownRows(sooheeLines, 3);
        assertReloadKeepsTheShownRows(shabad, 3);
        assertReloadKeepsTheShownRows(wadhans, 3);
    }

    @Test
    public void lavanShowsItsLinesUnderTheLaavHeader() {
        LavvanActivity lavan = open(LavvanActivity.class);
        ListView lines = list(lavan);
        // Lavan lists 25 lines, and the header above the list follows the section of the top
        // visible line. After setSelection, a second of looper time lets the scroll callbacks run
        // before the header is read.
        assertEquals(25, lines.getAdapter().getCount());
        TextView header = lavan.findViewById(R.id.lvHeader);
        assertEquals("ਲਾਵ ਪਹਿਲੀ", header.getText().toString());
        lines.setSelection(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ਲਾਵ ਚਉਥੀ", header.getText().toString());

        pref.setCheckBox(3);
        // In mode 3 the same header shows English labels, and position 15 falls within the third
        // section.
        lavan = open(LavvanActivity.class);
        header = lavan.findViewById(R.id.lvHeader);
        assertEquals("Laav one", header.getText().toString());
        list(lavan).setSelection(15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Laav three", header.getText().toString());
        assertReloadKeepsTheShownRows(lavan, 1);
    }

    @Test
    public void ardaasListsItsLinesInEachMode() {
        // Ardaas reads the punjabi column in mode 1. In mode 4 it reads the english column, with
        // english_meaning as the meanings.
        pref.setCheckBox(1);
        assertEquals(TestSupport.column("select punjabi from Ardaas"), TestSupport.rows(list(open(ArdaasActivity.class))));
        pref.setCheckBox(4);
        ListView lines = list(open(ArdaasActivity.class));
        assertEquals(TestSupport.column("select english from Ardaas"), TestSupport.rows(lines));
        assertEquals(TestSupport.column("select english_meaning from Ardaas"), TestSupport.meanings(lines));
        assertReloadKeepsTheShownRows(open(ArdaasActivity.class), 1);
    }

    @Test
    public void settingsDialogChangesModeAndSizeAndTheScreenReloads() {
        // Japji opens in the mode left by earlier preference writes, which here shows no meanings.
        JapjiSahib japji = open(JapjiSahib.class);
        assertEquals(0, TestSupport.meanings(list(japji)).size());
        japji.findViewById(R.id.ivSetings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The English-with-meaning option selects mode 4. The seek bar goes to 6 and then to 3
        // because SeekBar notifies only on a change, so 3 is reported even if the bar already
        // stood there.
        dialog.findViewById(R.id.tvEnglishDMeaning).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(6);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(3);
        assertEquals("13", ((TextView) dialog.findViewById(R.id.textSizes)).getText().toString());
        // Closing the dialog is what saves the mode and size and reloads the screen. The label
        // read 13, while the stored size is 23, and the first line is drawn at 23 sp.
        dialog.dismiss();
        TestSupport.idle();

        assertEquals(4, pref.getCheckBox());
        assertEquals(23, pref.getFontSize());
        ListView lines = list(japji);
        assertEquals(TestSupport.column("select roman from gurbani where ID between 1 and 385"), TestSupport.rows(lines));
        assertEquals(17, TestSupport.meanings(lines).size());
        assertEquals(23, TestSupport.firstLineSizeSp(lines), 0.01);
    }

    @Test
    public void audioControlsShowOncePreparedAndPlayPauseToggles() {
        // SoheeMohallaDetail takes its line range and audio URL as extras, and
        // CommonDetailActivity takes a CommonModal under "data"; the other screens are built
        // without an intent.
        Intent soohee = new Intent().putExtra("Line", " 32140 AND 32151").putExtra("url", "http://media.example/audio/a.mp3");
        Intent common = new Intent();
        teldalor.com.gurbaniapp.pojo.CommonModal modal = new teldalor.com.gurbaniapp.pojo.CommonModal();
        modal.setStr_line("3677 AND 3690");
        modal.setStr_audioLink("http://media.example/audio/b.mp3");
        common.putExtra("data", modal);
        Object[][] screens = {
                {JapjiSahib.class, null}, {JaapuSahib.class, null}, {TavParsad.class, null},
                {ChaupaiSahib.class, null}, {AnandSahib.class, null}, {RehrasSahib.class, null},
                {KirtanSohilla.class, null}, {MolMantar.class, null}, {MahaMoolMantar.class, null},
                {GurMantar.class, null}, {SoheeMohallaDetail.class, soohee}, {CommonDetailActivity.class, common},
        };
        for (Object[] screen : screens) {
            // After create() alone, the progress overlay must be visible and the controls gone.
            // Only after start, resume and idling does the player finish preparing, and the two
            // swap.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).create();
            Activity audio = controller.get();
            String which = screen[0].toString();
            assertEquals(which, View.VISIBLE, audio.findViewById(R.id.rlProgressMMM).getVisibility());
            assertEquals(which, View.GONE, audio.findViewById(R.id.RL).getVisibility());
            controller.start().resume().visible();
            TestSupport.idle();
            assertEquals(which, View.GONE, audio.findViewById(R.id.rlProgressMMM).getVisibility());
            assertEquals(which, View.VISIBLE, audio.findViewById(R.id.RL).getVisibility());
            assertPlayPauseToggles(audio, R.id.play);
        }

        // Registers a 7,200,000 ms, two-hour track for the Asa di War URL, so the shadow player
        // can prepare it and seeking has a duration to scale against.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/audio/asa_di_vaar.mp3"),
                new ShadowMediaPlayer.MediaInfo(7_200_000, 0));
        ActivityController<AsaDiWarActivity> controller = Robolectric.buildActivity(AsaDiWarActivity.class).create();
        AsaDiWarActivity asa = controller.get();
        assertEquals(View.GONE, asa.findViewById(R.id.RLBottom).getVisibility());
        controller.start().resume().visible();
        TestSupport.idle();
        assertEquals(View.VISIBLE, asa.findViewById(R.id.RLBottom).getVisibility());
        assertPlayPauseToggles(asa, R.id.playAudio);
        SeekBar bar = asa.findViewById(R.id.songProgressBar);
        // Releasing the bar at 52 of 100 seeks to 52 hundredths of 7,200,000 ms, which is
        // 3,744,000 ms or 3,744 s, shown as 1:02:24. The 200 ms idle lets the time label refresh.
        bar.setProgress(52);
        asa.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("1:02:24", text(asa, R.id.time));
    }

    private static void assertPlayPauseToggles(Activity audio, int playId) {
        // Clicking play must swap the icon to pause, and 2.5 s of looper time moves the shown time
        // to 0:02. A second click restores the play icon, and 2 more seconds leave 0:02, so
        // playback and the time updates stop together.
        ImageView play = audio.findViewById(playId);
        play.performClick();
        assertEquals(audio.toString(), R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(audio.toString(), "0:02", text(audio, R.id.time));
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:02", text(audio, R.id.time));
    }
}
