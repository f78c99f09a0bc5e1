/*
 * Robolectric tests of the start screen against a local HTTP server on the port of server_url,
 * which answers from the stubs/apps folder. Setup clears the static app lists, starts the server
 * and the activity, then waits for both replies. The tests then check the promoted rows and cards,
 * the three buttons' target screens and the exit dialog.
 */
package media.tool.videotomp3converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.tool.videotomp3converter.activity.MainActivity;
import media.tool.videotomp3converter.activity.MyCreationActivity;
import media.tool.videotomp3converter.activity.VideoSelectionActivity;
import media.tool.videotomp3converter.splashexit.activity.TodayAppsActivity;
import media.tool.videotomp3converter.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Globals is static and outlives each test, so old lists would satisfy the wait below too
        // early.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        server = Harness.startServer(new File("stubs/apps"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The requests run on their own threads, so the test pumps the main looper until three
        // splash apps and two exit apps have landed.
        assertTrue(Harness.waitFor(() -> Globals.splashAppList.size() == 3 && Globals.exitAppList.size() == 2));
    }

    @After
    public void tearDown() {
        // Frees the port for the next test's server.
        server.stop(0);
    }

    @Test
    public void promotedAppsShowAsRowsAndCardsAndOpenTheirStorePage() throws Exception {
        RecyclerView rows = activity.findViewById(R.id.rv_splash);
        RecyclerView cards = activity.findViewById(R.id.rv_splash_cards);
        List<String> names = Arrays.asList("Photo Collage Maker", "Voice Recorder", "Ringtone Cutter");
        // Only the first two names are required among the rows' texts; the counts below still
        // require three items in each list.
        assertTrue(Harness.waitFor(() -> Harness.texts(cards).containsAll(names) && Harness.texts(rows).containsAll(names.subList(0, 2))));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(3, cards.getAdapter().getItemCount());
        // The second row and the second card show the same first text, because both adapters read
        // the one shared list.
        assertEquals(Harness.texts(rows.getChildAt(1)).get(0), Harness.texts(cards.getChildAt(1)).get(0));

        // Expects a view intent for the second app's store page.
        cards.getChildAt(1).findViewById(R.id.cv_main2).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.recorder", view.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        activity.findViewById(R.id.btn_video).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // that the preceding click started.
        assertEquals(VideoSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_more_apps).performClick();
        assertEquals(TodayAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksWithTheExitAppsThenCancelStaysAndExitFinishes() throws Exception {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog's list must show the two exit apps.
        assertTrue(Harness.waitFor(() -> Harness.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Video Compressor", "Audio Merger"))));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued dismissal before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press builds a fresh dialog, and its Exit button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
