/*
 * Runs MainActivity against a local HTTP server and four media entries, all put in place before
 * the activity is built so that its first loads can see them. The test then waits for both global
 * app lists to fill. The "press" property picks one of three paths: stay on the main screen, open
 * the exit dialog, or tap a button and build the activity it starts. After a pause and a
 * main-looper drain, the test prints the screen's texts, writes the screenshot and stops the
 * server.
 */
package media.tool.videotomp3converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import media.tool.videotomp3converter.activity.MainActivity;
import media.tool.videotomp3converter.splashexit.global.Globals;

/**
 * The start (README): MainActivity under Robolectric with the promoted-apps stand-in serving
 * stubs/apps and the media-store stand-in holding two videos and two songs. Prints what the
 * screen shows and saves target/screen.png. -Dpress="More Apps" (or another button's word) goes
 * on to the screen that button opens; -Dpress=Back shows the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        HttpServer server = Harness.startServer(new File("stubs/apps"));
        Harness.registerMediaStore();
        Harness.placeMedia("Movies", "holiday.mp4", 95000, 3500000);
        Harness.placeMedia("Movies", "party.mp4", 42000, 1200000);
        Harness.placeMedia("Video To MP3 Converter", "holiday.mp3", 95000, 1500000);
        Harness.placeMedia("Video To MP3 Converter", "party.mp3", 42000, 700000);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until both global app lists hold entries, so the capture follows the arrival of
        // the promoted-app data; the boolean result is not checked here.
        Harness.waitFor(() -> !Globals.splashAppList.isEmpty() && !Globals.exitAppList.isEmpty());
        View screen = activity.getWindow().getDecorView();
        String press = System.getProperty("press", "");
        if (press.equals("Back")) {
            activity.onBackPressed();
            // The dialog can appear after onBackPressed returns, so this waits for it before
            // taking its window.
            Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        } else if (!press.isEmpty()) {
            ArrayList<View> buttons = new ArrayList<>();
            // Collects views whose text contains the pressed word, ignoring case; get(0) throws if
            // none matches.
            screen.findViewsWithText(buttons, press, View.FIND_VIEWS_WITH_TEXT);
            buttons.get(0).performClick();
            // Robolectric only records a started intent, so this builds the target activity by
            // hand from the intent's component class and passes the intent so its extras arrive.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            screen = activity.getWindow().getDecorView();
        }
        // The sleep gives background work time to post its results, and the idle then runs them on
        // the main looper before anything is read.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The screen shows:");
        for (String text : Harness.texts(screen)) {
            System.out.println("  " + text);
        }
        Harness.screenshot(screen, new File("target/screen.png"));
        System.out.println("Screenshot: target/screen.png");
        server.stop(0);
    }
}
