/*
 * Each test fills the served map with feed JSON and a banner image, then launches Umeng with its
 * two feed fields aimed at the local server. It then pumps the main looper until the background
 * loading shows up in AppListLoader's static lists, JsonStore and DiskBitmapCache. The promo tests
 * also replay the Dialog_Enter intent that Umeng starts, then touch its views.
 */
package street.Fighting.Fighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import street.Fighting.Fighters.game.AppListLoader;
import street.Fighting.Fighters.game.BannerLayout;
import street.Fighting.Fighters.game.Dialog_Enter;
import street.Fighting.Fighters.game.storage.DiskBitmapCache;
import street.Fighting.Fighters.game.storage.JsonStore;

/**
 * The promo: feeds served on 127.0.0.1 reach the app through Text.gameUrl and Text.gameTag.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * Response bodies are keyed by request path, and tests add entries before launching; a path
     * not in the map gets 404 with no body.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Marks external storage as mounted for the code under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, which base below reads back; backlog 0 leaves
        // the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no body follows, which is what the 404 case
            // needs.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The tests expect this image to decode 64 pixels wide.
        served.put("/banner.png", Files.readAllBytes(Paths.get("res/drawable/framegameexcellent.png")));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String entry(String pkg, String type) {
        return "{\"imageUrl\":\"" + base + "/banner.png\",\"linkUrl\":\"" + base + "/app?id=" + pkg
                + "\",\"type\":\"" + type + "\",\"target\":\"market://details?id=" + pkg + "\"}";
    }

    /**
     * The feed fields are set on the unstarted activity so they are already in place when setup()
     * runs create, start and resume.
     */
    private ActivityController<Umeng> launch(String newFeed, String allFeed) {
        served.put("/new.json", newFeed.getBytes());
        served.put("/all.json", allFeed.getBytes());
        ActivityController<Umeng> controller = Robolectric.buildActivity(Umeng.class);
        controller.get().gameUrl = base + "/new.json";
        controller.get().gameTag = base + "/all.json";
        return controller.setup();
    }

    /**
     * Returns only once the banner has been downloaded into the disk cache, so the promo has an
     * image to show.
     */
    private ActivityController<Umeng> launchLoaded(String firstType) {
        ActivityController<Umeng> controller = launch("[" + entry("com.example.one", firstType) + "]", "[]");
        idleUntil(() -> new DiskBitmapCache().contains(base + "/banner.png"));
        return controller;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, and after each sleep runs
     * whatever background work has posted to the main looper; it fails with "timed out" if done is
     * still false at the end.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Unity's call, then the Dialog_Enter intent that the app sent, started as Android would. */
    private static Dialog_Enter showPromo(Umeng game) {
        game.start(0);
        // Robolectric only records the started intent, so the activity has to be built from it by
        // hand.
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Dialog_Enter.class.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(Dialog_Enter.class, sent).setup().get();
    }

    /**
     * Relies on the promo layout, in which the banner is the first child of the first view inside
     * the content frame.
     */
    private static BannerLayout frontBanner(Dialog_Enter screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return (BannerLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static void touch(android.view.View view) {
        // Only a down event at (1, 1) is sent, so the touch tests pass only if the views act on
        // ACTION_DOWN.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void loadsBothFeedsLeavingOutListedAndInstalledApps() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package so the app's installed check finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Of these four entries only com.example.one is expected to reach newApps:
        // com.example.installed is installed above, and the app leaves out the other two.
        String newFeed = "[" + entry("com.do.Captain", "market") + "," + entry("com.example.one", "market") + ","
                + entry("a.x.c", "market") + "," + entry("com.example.installed", "market") + "]";
        String allFeed = "[" + entry("com.example.one", "market") + "," + entry("com.example.two", "web") + "]";

        Umeng game = launch(newFeed, allFeed).get();
        // Both feeds load in the background, so the test waits for the all list and the banner
        // before any assertion.
        idleUntil(() -> AppListLoader.allApps.size() == 2 && new DiskBitmapCache().contains(base + "/banner.png"));

        assertEquals(1, AppListLoader.newApps.size());
        assertEquals("market://details?id=com.example.one", AppListLoader.newApps.get(0).getTarget());
        // allApps keeps both entries in feed order, while the saved JSON still holds the whole raw
        // feed, filtered entries included.
        assertEquals("web", AppListLoader.allApps.get(1).getType());
        assertTrue(JsonStore.loadNewJson(game).contains("com.do.Captain"));
        assertTrue(JsonStore.loadAllJson(game).contains("com.example.two"));
        assertEquals(64, new DiskBitmapCache().get(base + "/banner.png").getWidth());
    }

    @Test
    public void unreachableFeedIsLoggedAndStoresNothing() {
        // Stopping the server first makes both feed requests fail.
        server.stop(0);
        Umeng game = launch("[]", "[]").get();
        // Waits for at least two error lines under the XTAD tag, expected to be one per failed
        // feed.
        idleUntil(() -> ShadowLog.getLogsForTag("XTAD").stream().filter(log -> log.msg.contains("--error--")).count() >= 2);

        assertEquals("", JsonStore.loadNewJson(game));
        assertEquals("", JsonStore.loadAllJson(game));
        assertTrue(AppListLoader.newApps.isEmpty());
    }

    @Test
    public void startShowsTheFirstNewEntrysBannerAndTurnsIt() {
        Dialog_Enter screen = showPromo(launchLoaded("market").get());

        assertFalse(screen.isFinishing());
        BannerLayout banner = frontBanner(screen);
        Bitmap shown = ((BitmapDrawable) banner.imageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        ViewGroup view = (ViewGroup) banner.getParent();
        // The banner is one of three children of its parent, and turning it moves it to index 1
        // later on the main looper, hence the wait.
        assertEquals(3, view.getChildCount());
        idleUntil(() -> view.indexOfChild(banner) == 1);
    }

    @Test
    public void readingTheCachedImageLeavesNoFileOpen() {
        launchLoaded("market");
        // Counts this process's open file descriptors through /proc, so the check works only on
        // Linux; 50 reads may add fewer than 10.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            new DiskBitmapCache().get(base + "/banner.png");
        }
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
    }

    @Test
    public void showDialogRefillsEmptyListsFromSavedJsonAndClosesWithoutCachedImage() {
        ActivityController<Umeng> controller = Robolectric.buildActivity(Umeng.class);
        // The JSON is saved through the activity before setup, so the lists can only come from
        // this saved copy; nothing waits for a banner here, and the screen is expected to finish
        // for lack of a cached image.
        JsonStore.saveNewJson(controller.get(), "[" + entry("com.example.one", "market") + "]");
        JsonStore.saveAllJson(controller.get(), "[" + entry("com.example.one", "market") + "," + entry("com.example.two", "web") + "]");
        Umeng game = controller.setup().get();

        Dialog_Enter screen = showPromo(game);

        assertEquals(1, AppListLoader.newApps.size());
        assertEquals(2, AppListLoader.allApps.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchingAMarketBannerOpensTheStore() {
        Dialog_Enter screen = showPromo(launchLoaded("market").get());
        touch(frontBanner(screen).imageView);

        // A market entry opens its target in the explicitly named store activity, in a new task.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.one", opened.getDataString());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals("com.android.vending.AssetBrowserActivity", opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void touchingAnotherBannerViewsItsTarget() {
        Dialog_Enter screen = showPromo(launchLoaded("web").get());
        touch(frontBanner(screen).imageView);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Any other type views the same target with no component, which leaves the choice of app
        // to the system.
        assertEquals("market://details?id=com.example.one", opened.getDataString());
        assertNull(opened.getComponent());
    }

    @Test
    public void closeIconTurnsTheViewAndFinishes() {
        Dialog_Enter screen = showPromo(launchLoaded("market").get());
        BannerLayout banner = frontBanner(screen);
        // Waits for the opening turn to finish before touching close.
        idleUntil(() -> ((ViewGroup) banner.getParent()).indexOfChild(banner) == 1);
        touch(banner.closeButton);

        // Closing turns the view again, so finishing happens later on the main looper.
        idleUntil(screen::isFinishing);
    }

    @Test
    public void releaseLeavesTheListsNull() {
        ActivityController<Umeng> controller = launchLoaded("market");
        // Destroying the game sets the shared lists to null.
        controller.destroy();
        assertNull(AppListLoader.newApps);

        // Unlike empty lists, null lists are not refilled from saved JSON, and the promo closes at
        // once.
        Dialog_Enter screen = showPromo(controller.get());

        assertNull(AppListLoader.newApps);
        assertNull(AppListLoader.allApps);
        assertTrue(screen.isFinishing());
    }
}
