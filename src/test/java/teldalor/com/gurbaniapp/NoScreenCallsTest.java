/*
 * Exercises the app's non-screen code under Robolectric: AES round trips, ScopeDownloader against
 * a loopback HttpServer, two zip extractors against hand-built archives, DatabaseHandler row
 * counts, the JapjiSahibContents service, email validation and GurbaniApplication helpers. Every
 * test runs after TestSupport.hostDevice in setUp. Tests that write files use the TemporaryFolder
 * rule, so archives and extraction targets are created under it. Downloads complete
 * asynchronously, so those tests record callbacks in a Calls instance and wait on its contents
 * with TestSupport.idleUntil before asserting.
 */
package teldalor.com.gurbaniapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import teldalor.com.gurbaniapp.asynctask.ScopeDownloader;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.database.Decompress;
import teldalor.com.gurbaniapp.service.JapjiSahibContents;
import teldalor.com.gurbaniapp.unzipfile.UnZipFile;
import teldalor.com.gurbaniapp.utils.AES;
import teldalor.com.gurbaniapp.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class NoScreenCallsTest {
    /**
     * The application Robolectric builds for each test; its external downloads directory is where
     * the tests look for ScopeDownloader's files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.hostDevice();
    }

    @Test
    public void aesDecryptsWhatItEncryptsWithAFreshIvEachTime() {
        // Encrypting the same text twice must give different ciphertexts that both decrypt back,
        // so each result carries its own random IV; a string with no IV part decrypts to null
        // instead of throwing.
        String first = AES.encrypt("Waheguru ji ka Khalsa");
        String second = AES.encrypt("Waheguru ji ka Khalsa");
        assertNotEquals(first, second);
        assertEquals("Waheguru ji ka Khalsa", AES.decrypt(first));
        assertEquals("Waheguru ji ka Khalsa", AES.decrypt(second));
        assertNull(AES.decrypt("no-iv-here"));
    }

    /** Records the callbacks of one download, in order. */
    static class Calls implements ScopeDownloader.ScopeDownloaderCallbacks {
        /**
         * Callback labels in arrival order; progress entries carry the percentage, and success
         * entries carry the message, which for a finished download is the saved file's absolute
         * path.
         */
        final List<String> seen = new ArrayList<>();

        public void progress(int progressPercentage) {
            seen.add("progress " + progressPercentage);
        }

        public void onSuccess(String message) {
            seen.add("success " + message);
        }

        public void onFailure(String error) {
            seen.add("failure");
        }

        public void onFileExists() {
            seen.add("exists");
        }

        String last() {
            // Returns "" while nothing has arrived, so the idleUntil predicates can poll before
            // the first callback without an index error.
            return seen.isEmpty() ? "" : seen.get(seen.size() - 1);
        }
    }

    @Test
    public void scopeDownloaderFetchesOnceAndReportsFailures() throws Exception {
        // Covers four outcomes in sequence: a full download, a repeat that must not reach the
        // server, a body cut off mid-stream, and a refused connection; the repeat depends on the
        // form.pdf left by the first step. The 20,000 bytes let at least one progress callback
        // arrive before success.
        byte[] body = new byte[20000];
        Arrays.fill(body, (byte) 7);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 makes the system pick a free loopback port, which is read back through getAddress
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/form.pdf", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The connection drops halfway through the body.
        server.createContext("/cut.pdf", exchange -> {
            // A length of 0 puts HttpServer into chunked transfer, so the client cannot know the
            // size in advance; it receives 10,000 of the 20,000 bytes before the handler throws
            // and the exchange ends.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body, 0, body.length / 2);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/form.pdf";
        try {
            Calls calls = new Calls();
            ScopeDownloader downloader = new ScopeDownloader(app, "form", "pdf");
            downloader.downloadFileFromURL(url, calls);
            TestSupport.idleUntil(() -> calls.last().startsWith("success"));
            File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "form.pdf");
            assertEquals("success " + file.getAbsolutePath(), calls.last());
            assertEquals(file.getAbsolutePath(), downloader.getFilePath());
            assertTrue(calls.seen.get(0).startsWith("progress "));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));

            int requestsSoFar = requests.get();
            Calls again = new Calls();
            new ScopeDownloader(app, "form", "pdf").downloadFileFromURL(url, again);
            // The second downloader finds form.pdf already present and reports only "exists", with
            // no idling before this check. The unchanged request count shows no HTTP call was
            // made.
            assertEquals(Arrays.asList("exists"), again.seen);
            assertEquals(requestsSoFar, requests.get());

            Calls cut = new Calls();
            new ScopeDownloader(app, "cut", "pdf").downloadFileFromURL(url.replace("form.pdf", "cut.pdf"), cut);
            TestSupport.idleUntil(() -> cut.last().equals("failure"));
            // A truncated download must end in failure and leave no partial cut.pdf beside
            // form.pdf.
            assertFalse(new File(file.getParentFile(), "cut.pdf").exists());
        } finally {
            server.stop(0);
        }

        int closedPort;
        // Binding port 0 and closing the socket at once yields a loopback port with no listener,
        // so the later connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Calls refused = new Calls();
        new ScopeDownloader(app, "other", "pdf").downloadFileFromURL("http://127.0.0.1:" + closedPort + "/x", refused);
        // Waits for the first callback of any kind, then requires that it was the only one and a
        // failure, with no progress reported before it.
        TestSupport.idleUntil(() -> !refused.seen.isEmpty());
        assertEquals(Arrays.asList("failure"), refused.seen);
    }

    /**
     * Builds a throwaway archive in which each entry's content is its own name, so a test can tell
     * where a file landed by reading it; names ending in "/" become directory entries with no
     * data.
     */
    private File zip(String... entries) throws IOException {
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write(entry.getBytes());
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unZipFileExtractsNestedEntriesAndRefusesOnesThatClimbOut() throws IOException {
        File dest = folder.newFolder("unzip");
        List<String> results = new ArrayList<>();
        UnZipFile.UnZipFileCallbacks callbacks = new UnZipFile.UnZipFileCallbacks() {
            public void onSuccess(String message) {
                results.add("success");
            }

            public void onFilure(String message) {
                results.add("failure");
            }
        };
        // UnZipFile drops the first path level: entry bani/nitnem/japji.txt lands at
        // dest/nitnem/japji.txt, still holding its full name as content. unzip returns true after
        // exactly one success callback.
        assertTrue(new UnZipFile().unzip(zip("bani/", "bani/nitnem/japji.txt").getPath(), dest.getPath(), callbacks));
        assertEquals("bani/nitnem/japji.txt", new String(Files.readAllBytes(new File(dest, "nitnem/japji.txt").toPath())));
        assertEquals(Arrays.asList("success"), results);

        results.clear();
        // An entry that resolves above dest through ".." makes unzip return false with one failure
        // callback, and nothing is written beside dest.
        assertFalse(new UnZipFile().unzip(zip("bani/../../escaped.txt").getPath(), dest.getPath(), callbacks));
        assertEquals(Arrays.asList("failure"), results);
        assertFalse(new File(dest.getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void decompressExtractsNestedEntriesAndSkipsOnesThatClimbOut() throws IOException {
        // dest is only a path here, not created beforehand, so the extraction has to create it.
        File dest = new File(folder.getRoot(), "decompress");
        // Decompress keeps the full entry path, so bani/anand.txt lands at dest/bani/anand.txt.
        // The climbing entry is skipped without stopping the valid ones or writing above the
        // temporary root.
        new Decompress().unzip(zip("bani/", "bani/anand.txt", "../escaped.txt").getPath(), dest.getPath());
        assertEquals("bani/anand.txt", new String(Files.readAllBytes(new File(dest, "bani/anand.txt").toPath())));
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void databaseGettersReadTheBundledRows() {
        // Counts match the database bundled with the app: 17 Japji rows, 3 each for Jaapu and Tav,
        // and 2 from testDatabase.
        DatabaseHandler handler = new DatabaseHandler(app);
        assertEquals(17, handler.getJapjiContents().getCount());
        assertEquals(3, handler.getJaapuContents("").getCount());
        assertEquals(3, handler.getTavContents().getCount());
        assertEquals(2, handler.testDatabase().getCount());
        List<String> chaupai = handler.getChaupaiContents("");
        // The meaning list interleaves lines and meanings, so its 6 entries hold the 3 chaupai
        // lines at indices 0, 2 and 4, each followed by a meaning that differs from it.
        List<String> withMeanings = handler.getChaupaiMeaningContents("", "");
        assertEquals(3, chaupai.size());
        assertEquals(6, withMeanings.size());
        assertEquals(chaupai, Arrays.asList(withMeanings.get(0), withMeanings.get(2), withMeanings.get(4)));
        assertNotEquals(withMeanings.get(0), withMeanings.get(1));
    }

    @Test
    public void japjiSahibContentsRunsOnceTheSplashHasStartedIt() {
        // The splash screen is set up before the service is created; after the looper idles, the
        // database file at DB_PATH plus DB_NAME must exist and be non-empty.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildService(JapjiSahibContents.class).create();
        TestSupport.idle();
        assertTrue(new File(DatabaseHandler.DB_PATH + DatabaseHandler.DB_NAME).length() > 0);
    }

    @Test
    public void emailCheck() {
        // Both an empty string and an address with nothing after the @ are rejected.
        assertTrue(Constants.isValidEmail("a@b.co"));
        assertFalse(Constants.isValidEmail(""));
        assertFalse(Constants.isValidEmail("a@"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void applicationHelpers() {
        // At xxhdpi the display density is 3, so 10 dp converts to 30 px.
        assertEquals(160, GurbaniApplication.Companion.calculateRatios(230));
        assertEquals(30f, GurbaniApplication.Companion.convertDpToPixel(10f, app), 0.001);
        assertTrue(GurbaniApplication.Companion.isNetworkConnected(app));
        // Clearing the shadow's active network info makes isNetworkConnected report false for the
        // same context.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(GurbaniApplication.Companion.isNetworkConnected(app));
    }
}
