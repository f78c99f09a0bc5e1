/*
 * Checks TodayAppsActivity's grid of promoted apps in three situations: the server answers with
 * apps, the device is offline and has saved JSON, and the request is refused or fails. Both
 * Globals lists are static, so they are reset before each test. Each test that starts an
 * HttpServer stops it at the end, in a finally block or at the close of each round.
 */
package media.tool.videotomp3converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import media.tool.videotomp3converter.splashexit.activity.TodayAppsActivity;
import media.tool.videotomp3converter.splashexit.global.Globals;
import media.tool.videotomp3converter.splashexit.modal.AppList;

@RunWith(RobolectricTestRunner.class)
public class TodayAppsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset so that entries left by an earlier test cannot satisfy a wait or an assertion.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
    }

    private TodayAppsActivity start() {
        return Robolectric.buildActivity(TodayAppsActivity.class).setup().get();
    }

    @Test
    public void onlineGridShowsServerAppsStoresExitListAndTapOpensStorePage() throws Exception {
        HttpServer server = Harness.startServer(new File("stubs/apps"));
        try {
            TodayAppsActivity activity = start();
            GridView grid = activity.findViewById(R.id.rvApplist);
            // The served stubs/apps data should give three grid cells and two exit-list entries.
            assertTrue(Harness.waitFor(() -> grid.getChildCount() == 3 && Globals.exitAppList.size() == 2));
            // Each cell's texts include the app name and a "Download" label.
            assertTrue(Harness.texts(grid).containsAll(Arrays.asList("Photo Collage Maker", "Voice Recorder", "Ringtone Cutter", "Download")));
            assertEquals("Video Compressor", Globals.exitAppList.get(0).getAppName());

            // Taps the third cell, with position 2 and id 2; the recorded intent should view that
            // item's app URL.
            grid.performItemClick(grid.getChildAt(2), 2, 2);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(((AppList) grid.getAdapter().getItem(2)).getAppUrl(), view.getDataString());

            // With activity checking on, startActivity throws when no activity resolves the
            // intent, so the next tap takes the path that shows the toast.
            shadowOf(app).checkActivities(true);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineGridComesFromSavedJsonAgainOnConnectivityChange() throws Exception {
        // A null active network makes the device look offline, so the activity has nothing to
        // build the grid from at first.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TodayAppsActivity activity = start();
        GridView grid = activity.findViewById(R.id.rvApplist);
        assertNull(grid.getAdapter());

        // Saves the splash JSON under "splash_json" and then sends a connectivity broadcast; the
        // network is still null, so the three cells can only come from the saved text.
        Globals.setPrefString(app, "splash_json", new String(Files.readAllBytes(new File("stubs/apps/media_tool_app_splash.json").toPath())));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Harness.waitFor(() -> grid.getChildCount() == 3));
        assertTrue(Harness.texts(grid).containsAll(Arrays.asList("Photo Collage Maker", "Voice Recorder", "Ringtone Cutter")));
    }

    @Test
    public void refusedOrFailedRequestClearsTheCachedGrid() throws Exception {
        // A reply with status false is served in the first round.
        Files.write(new File(folder.getRoot(), "media_tool_app_splash.json").toPath(), "{\"status\": false}".getBytes());
        // Round one gets the refusing reply; round two stops the server before the activity
        // starts, so the request fails to connect.
        for (boolean serverUp : new boolean[]{true, false}) {
            HttpServer server = Harness.startServer(folder.getRoot());
            if (!serverUp) {
                server.stop(0);
            }
            // Seeds one cached entry so that clearing the list can be seen.
            AppList cached = new AppList();
            cached.setAppName("Cached App");
            Globals.splashAppList = new ArrayList<>(Arrays.asList(cached));
            GridView grid = start().findViewById(R.id.rvApplist);
            // In both rounds the adapter must end empty and the global list must be cleared.
            assertTrue(Harness.waitFor(() -> grid.getAdapter().getCount() == 0));
            assertTrue(Globals.splashAppList.isEmpty());
            server.stop(0);
        }
    }
}
