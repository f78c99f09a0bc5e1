/*
 * Robolectric tests of the saved-audio screen over a media store provider registered under the
 * "media" authority, with real files written under external storage. Each test places its files
 * first, then starts the screen and waits until the lists hold the expected number of rows. They
 * cover listing, play and stop taps, setting a file as ringtone, deleting a ringtone after
 * confirming, and that a destroyed screen can be garbage-collected.
 */
package media.tool.videotomp3converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Arrays;

import media.tool.videotomp3converter.activity.MyCreationActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Must match the folder that loadAudio filters on, which is built from the app's name string.
     */
    private static final String FOLDER = "Video To MP3 Converter";
    private MyCreationActivity activity;
    private ListView music;
    private ListView ringtones;

    @Before
    public void setUp() {
        Harness.registerMediaStore();
        // The player field is static and survives between tests, so it is cleared before each one.
        MyCreationActivity.mediaPlayer = null;
    }

    private void start(int musicRows, int ringtoneRows) throws Exception {
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        music = activity.findViewById(R.id.lv_music);
        ringtones = activity.findViewById(R.id.lv_ringtone);
        // Counts laid-out children, so it waits until the adapters have drawn their rows.
        assertTrue(Harness.waitFor(() -> music.getChildCount() == musicRows && ringtones.getChildCount() == ringtoneRows));
    }

    private int icon(int row) {
        // Gives the resource id the thumbnail drawable was made from, which tells the play icon
        // from the pause icon.
        return shadowOf(((ImageView) music.getChildAt(row).findViewById(R.id.img_thumbnail)).getDrawable()).getCreatedFromResId();
    }

    private boolean showsIcons(int first, int second) throws InterruptedException {
        return Harness.waitFor(() -> icon(0) == first && icon(1) == second);
    }

    private void pickFromMenu(ListView list, int row) {
        // Clicking the row's chkbox view opens its popup; the first item's listener is then run
        // directly, as a menu tap would do.
        list.getChildAt(row).findViewById(R.id.chkbox).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
    }

    private int rows(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            // Counts the rows the provider still has at that uri, which is 0 once the entry is
            // deleted.
            return cursor.getCount();
        }
    }

    @Test
    public void listsTheAppFolderMusicAndTapsPlayAndStop() throws Exception {
        Harness.placeMedia(FOLDER, "a.mp3", 95000, 1500000);
        Harness.placeMedia(FOLDER, "b.mp3", 42000, 700000);
        // Lies outside the app's folder, so it must not be listed.
        Harness.placeMedia("Music", "elsewhere.mp3", 42000, 700000);
        ByteArrayOutputStream art = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, art);
        // Serves an 8 by 8 PNG at the album art uri of album 0 for the rows' image loading.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/audio/albumart/0"), () -> new ByteArrayInputStream(art.toByteArray()));
        start(2, 0);
        // Sorted by name; 95000 ms shows as 1:35 and 1500000 bytes as 1.4 MB.
        assertEquals(Arrays.asList("a.mp3", "Time : 1:35", "Size : 1.4 MB", "b.mp3", "Time : 0:42", "Size : 0.7 MB"), Harness.texts(music));
        Thread.sleep(1000);
        assertTrue(showsIcons(R.mipmap.goplay, R.mipmap.goplay));

        // The first tap plays row 0. The next tap on row 1 stops row 0 and plays row 1, and a
        // second tap on row 1 stops it and leaves no player.
        music.performItemClick(music.getChildAt(0), 0, 0);
        assertTrue(MyCreationActivity.mediaPlayer.isPlaying());
        assertTrue(showsIcons(R.mipmap.gopause, R.mipmap.goplay));

        music.performItemClick(music.getChildAt(1), 1, 1);
        assertTrue(showsIcons(R.mipmap.goplay, R.mipmap.gopause));

        music.performItemClick(music.getChildAt(1), 1, 1);
        assertNull(MyCreationActivity.mediaPlayer);
        assertTrue(showsIcons(R.mipmap.goplay, R.mipmap.goplay));

        music.performItemClick(music.getChildAt(1), 1, 1);
        assertTrue(showsIcons(R.mipmap.goplay, R.mipmap.gopause));
        // The 42000 ms length registered for b.mp3 lets the clock reach its end, so the completion
        // listener stops it and both icons go back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(42000));
        assertTrue(showsIcons(R.mipmap.goplay, R.mipmap.goplay));
    }

    @Test
    public void setAsRingtoneMovesTheFileToTheRingtonesAndMakesItTheDefault() throws Exception {
        Harness.placeMedia(FOLDER, "a.mp3", 95000, 1500000);
        Uri second = Harness.placeMedia(FOLDER, "b.mp3", 42000, 700000);
        start(2, 0);
        // b.mp3 sorts second, so row 1 is the file set as ringtone.
        pickFromMenu(music, 1);
        assertTrue(Harness.waitFor(() -> music.getChildCount() == 1 && ringtones.getChildCount() == 1));
        assertEquals("a.mp3", Harness.texts(music).get(0));
        assertEquals("b.mp3", Harness.texts(ringtones).get(0));
        // The default ringtone must be that file's media-store uri.
        assertEquals(second, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void deleteAsksThenCancelKeepsAndDeleteRemovesFileRowAndEntry() throws Exception {
        Uri tone = Harness.placeMedia(FOLDER, "tone.mp3", 42000, 700000);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        // Marking the entry as a ringtone before start makes it load into the ringtone list.
        RuntimeEnvironment.getApplication().getContentResolver().update(tone, values, null, null);
        File file = new File(Environment.getExternalStorageDirectory(), FOLDER + "/tone.mp3");
        start(0, 1);

        pickFromMenu(ringtones, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel must keep the file, the provider entry and the row.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertEquals(1, rows(tone));
        assertEquals(1, ringtones.getAdapter().getCount());

        pickFromMenu(ringtones, 0);
        // Delete must remove all three.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, rows(tone));
        assertEquals(0, ringtones.getAdapter().getCount());
    }

    @Test
    public void leavingTheScreenLetsItGo() throws Exception {
        Harness.placeMedia(FOLDER, "a.mp3", 95000, 1500000);
        ActivityController<MyCreationActivity> screen = Robolectric.buildActivity(MyCreationActivity.class).setup();
        WeakReference<MyCreationActivity> left = new WeakReference<>(screen.get());
        screen.pause().stop().destroy();
        // Dropping the controller as well leaves the weak reference as the only hold on the
        // activity, unless a static field still points at it.
        screen = null;
        // Runs up to 20 collections, 50 ms apart, before giving up.
        for (int i = 0; i < 20 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(left.get());
    }
}
