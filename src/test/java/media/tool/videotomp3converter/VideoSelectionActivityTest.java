/*
 * Checks that VideoSelectionActivity lists the videos in the media store and returns the one that
 * is tapped. The media provider is registered before each test, so every query the activity makes
 * goes to it. The first test places two videos and checks each row's name, duration and size. It
 * then checks the result Uri, the path extra and that the activity finishes. The second test
 * checks the empty case.
 */
package media.tool.videotomp3converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import media.tool.videotomp3converter.activity.VideoSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectionActivityTest {
    @Before
    public void setUp() {
        Harness.registerMediaStore();
    }

    @Test
    public void listsTheVideosAndHandsTheTappedOneBack() throws Exception {
        Harness.placeMedia("Movies", "a.mp4", 95000, 3500000);
        Uri second = Harness.placeMedia("Movies", "b.mp4", 42000, 1200000);
        VideoSelectionActivity activity = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_video);
        assertTrue(Harness.waitFor(() -> list.getChildCount() == 2));
        // Worked numbers: 95000 ms is 95 s, shown as 1:35; 3500000 bytes / 1048576 ≈ 3.34, shown
        // as 3.3 MB; 42000 ms gives 0:42; 1200000 bytes gives about 1.14, shown as 1.1 MB.
        assertEquals(Arrays.asList("a.mp4", "Time : 1:35", "Size : 3.3 MB", "b.mp4", "Time : 0:42", "Size : 1.1 MB"), Harness.texts(list));

        // Clicks the row view itself rather than going through ListView item clicks, so the row's
        // own click listener must set the result.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(second, result.getData());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4").getAbsolutePath(),
                result.getStringExtra(VideoSelectionActivity.EXTRA_VIDEO_PATH));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noVideosGiveAnEmptyList() {
        VideoSelectionActivity activity = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        // An adapter is set even when no rows exist, with a count of 0.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_video)).getAdapter().getCount());
    }
}
