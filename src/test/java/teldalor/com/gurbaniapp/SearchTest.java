/*
 * Tests the search screen against the bundled database. The setup runs the splash and its service
 * so that the database is open. It then opens the search entry of the main screen and keeps its
 * search box, result list and empty-result view. Each test enters text with type() and compares
 * the rows the list shows with a direct SQL query on the same table, so the list must match the
 * query's rows and order exactly.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import teldalor.com.gurbaniapp.service.JapjiSahibContents;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;
    private EditText searchBox;
    private ListView results;
    private TextView noResult;

    @Before
    public void openSearch() throws ReflectiveOperationException {
        TestSupport.hostDevice();
        // The splash's service opens the bundled database that the search reads.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Created directly rather than left to the splash's start request, so the service's
        // onCreate runs before the main screen is built.
        Robolectric.buildService(JapjiSahibContents.class).create();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        // The click switches the screen through a fragment transaction; idling commits it, so the
        // three views looked up next exist.
        TestSupport.idle();
        searchBox = main.findViewById(R.id.etSearchText);
        results = main.findViewById(R.id.searchLV);
        noResult = main.findViewById(R.id.noResult);
    }

    /**
     * Each string replaces the whole text, so a sequence imitates typing and deleting step by
     * step; only the last remains when the editor action fires.
     */
    private void type(String... keystrokes) {
        for (String text : keystrokes) {
            searchBox.setText(text);
        }
        searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.idle();
    }

    @Test
    public void latinTextListsTheLinesWhoseRomanHoldsIt() {
        type("jeea");
        // The % wildcards make this a contains-match on the roman column, so this check alone
        // fixes both the row set and its order.
        assertEquals(TestSupport.column("select roman from gurbani where roman like ?", "%jeea%"), TestSupport.rows(results));
        assertEquals(5, results.getAdapter().getCount());
        assertEquals(View.GONE, noResult.getVisibility());

        // Empty text leaves the earlier five results in place rather than clearing the list.
        type("");
        assertEquals(5, results.getAdapter().getCount());

        type("qqqq");
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void gurmukhiKeysAreMappedToTheFontsLetters() {
        // The fourth string goes back from ਨਾਮ to ਨਾ, which checks that deleting a letter also
        // maps correctly.
        type("ਨ", "ਨਾ", "ਨਾਮ", "ਨਾ", "ਨਾਮ", "ਨਾਮੁ");
        List<String> lines = TestSupport.rows(results);
        // Gurmukhi typed by the user is compared with a query using Latin letters, because the
        // gurmukhi column stores the font's letter codes: ਨਾਮੁ must become nwmu.
        assertEquals(TestSupport.column("select gurmukhi from gurbani where gurmukhi like ?", "%nwmu%"), lines);
        assertTrue(lines.contains("hir hir nwmu iDAweIAY ]"));

        type("ਲ", "ਲਾ", "ਲਾਵ");
        assertEquals(TestSupport.column("select gurmukhi from gurbani where gurmukhi like ?", "%lwv%"), TestSupport.rows(results));
        assertTrue(TestSupport.rows(results).contains("lwvW ivc hir nwmu iDAweIAY ]"));
    }

    @Test
    public void aResultOpensItsPageWithTheLineMarkedAndScrolledTo() {
        type("jeea");
        results.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        // page, id and idArray tell the page screen what to load and which line to mark; idArray
        // carries one entry per result, five here.
        assertEquals("1", open.getStringExtra("page"));
        assertEquals("12", open.getStringExtra("id"));
        assertEquals(5, open.getStringArrayListExtra("idArray").size());

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        TestSupport.idle();
        ListView lines = page.findViewById(R.id.lv);
        assertEquals(TestSupport.column("select gurmukhi from gurbani where page=?", "1"), TestSupport.rows(lines));
        // Only the matched line, at position 11, gets the orange background; other rows, such as
        // row 0, have a ColorDrawable of colour 0.
        assertEquals(Arrays.asList(orange(), 0), Arrays.asList(background(lines, 11), background(lines, 0)));
        assertTrue(page.adapter.isScrollered);
        // The last visible row is 11 and the first is past 0, so the list has scrolled down until
        // the marked line shows.
        assertTrue(lines.getLastVisiblePosition() == 11 && lines.getFirstVisiblePosition() > 0);
    }

    private int orange() {
        return main.getResources().getColor(R.color.orange);
    }

    /**
     * Builds a fresh row from the adapter rather than reading on-screen children, so rows that are
     * scrolled away can be checked too.
     */
    private static int background(ListView lines, int position) {
        View row = lines.getAdapter().getView(position, null, lines);
        return ((ColorDrawable) row.findViewById(R.id.tvBani).getBackground()).getColor();
    }
}
