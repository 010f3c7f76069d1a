package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorvarix.viewmodel.webservices.ApiClient;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kathaapi.KathaApiServer;
import teldalor.com.gurbaniapp.database.DatabaseHandler;

/**
 * What the tests need of the host: the katha API stand-in, a media stack that knows the app's
 * sources, and a main looper run until the background work has landed.
 */
final class TestSupport {

    /** One server for the whole run: the app builds its API client once. */
    private static KathaApiServer kathaApi;

    private TestSupport() {
    }

    /**
     * Points ApiClient at the katha API stand-in, as the start example does.
     */
    static void useKathaApiStandIn() throws IOException {
        if (kathaApi == null) {
            kathaApi = new KathaApiServer();
        }
        ApiClient.INSTANCE.setApiBaseUrl(kathaApi.baseUrl());
    }

    /**
     * Robolectric's media stack plays every URL for three minutes, as a device's would stream the
     * app's URLs, and refuses a source with no scheme, which a device takes for a missing file;
     * AsyncTasks run inline, so their results land on the next idle. Each test's app has its own
     * data folders, while FileProvider keeps the first ones it saw: forget them.
     */
    static void hostDevice() throws ReflectiveOperationException {
        Field path = DataSource.class.getDeclaredField("dataSource");
        path.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> streamed(path, source));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
    }

    private static ShadowMediaPlayer.MediaInfo streamed(Field path, DataSource source) {
        try {
            boolean url = Uri.parse((String) path.get(source)).getScheme() != null;
            return url ? new ShadowMediaPlayer.MediaInfo(180_000, 0) : null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that crosses threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The main line of each row a list shows, through its adapter.
     */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.tvBani)).getText().toString());
        }
        return texts;
    }

    /**
     * The meaning line of each row, or an empty list where the rows show none.
     */
    static List<String> meanings(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView meaning = adapter.getView(i, null, list).findViewById(R.id.tvMeaning);
            if (meaning.getVisibility() == View.VISIBLE) {
                texts.add(meaning.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The first column of a query on the bundled database: the lines a screen should show.
     */
    static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        Cursor cursor = DatabaseHandler.openDataBase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * The text size of a list's first line, in sp.
     */
    static float firstLineSizeSp(ListView list) {
        TextView line = list.getAdapter().getView(0, null, list).findViewById(R.id.tvBani);
        return line.getTextSize() / list.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The texts of a container's rows, read from the text view with the given id.
     */
    static List<String> texts(ViewGroup rows, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
