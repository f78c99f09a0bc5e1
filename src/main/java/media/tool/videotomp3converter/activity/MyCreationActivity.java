/*
 * Lists the audio files stored under the app-named folder on external storage, split by the media
 * store's ringtone flag into a music list and a ringtone list. Tapping a music row plays it
 * through one shared static MediaPlayer, or stops it if it was already playing, and each change
 * redraws the play icons from the rows' playing flags. The music row menu marks a file as a
 * ringtone and makes it the default, then reloads both lists; the ringtone row menu hands deletion
 * to the ringtone adapter. onDestroy stops playback and clears the static adapter.
 */
package media.tool.videotomp3converter.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.adapter.MyMusicAdpt;
import media.tool.videotomp3converter.adapter.MyRingToneAdpt;
import media.tool.videotomp3converter.model.GetRingTonInfo;
import media.tool.videotomp3converter.model.MusicData;

/**
 * The audio files in the app's folder: music that plays on a tap and can be set as the ringtone,
 * and the ringtones, which can be deleted.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this screen; it is null whenever nothing plays, because stopPlaying
     * resets it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Static and cleared in onDestroy; it is built with this activity, so leaving it set would
     * keep the closed screen in memory.
     */
    public static MyRingToneAdpt ringtoneListAdapter;
    private final ArrayList<MusicData> musicList = new ArrayList<>();
    private final ArrayList<GetRingTonInfo> ringtoneList = new ArrayList<>();
    private MyMusicAdpt musicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ((ListView) findViewById(R.id.lv_music)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicData music = musicList.get(position);
                // Read before stopPlaying, which clears every row's flag. Tapping the row that
                // plays just stops it; tapping another row stops the current one and starts the
                // new one.
                boolean wasPlaying = music.isPlaying();
                stopPlaying();
                if (!wasPlaying) {
                    play(music);
                }
                // Redraws the icons from the flags just set.
                musicAdapter.setChanged(musicList);
            }
        });
        loadAudio();
    }

    /** Lists the audio rows whose file lies in the app's folder, ringtones apart from music. */
    private void loadAudio() {
        musicList.clear();
        ringtoneList.clear();
        // The LIKE pattern folder + "/%" matches files in this folder and in any folder below it;
        // a sibling folder whose name only starts the same does not match.
        String folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).getAbsolutePath();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.IS_RINGTONE};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{folder + "/%"}, MediaStore.Audio.Media.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 path, 2 name, 3 duration, 4
                // size, 5 album id, 6 ringtone flag.
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                long seconds = cursor.getLong(3) / 1000;
                // Whole minutes are not wrapped into hours: 95000 ms gives 95 s and "1:35", while
                // 3725000 ms gives "62:05".
                String duration = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
                // Bytes over 1048576: 1500000 gives "1.4 MB" and 700000 gives "0.7 MB".
                String size = String.format(Locale.US, "%.1f MB", cursor.getLong(4) / 1048576f);
                // A non-zero IS_RINGTONE puts the file among the ringtones; every other row is
                // music.
                if (cursor.getInt(6) != 0) {
                    ringtoneList.add(new GetRingTonInfo(uri, cursor.getString(1), cursor.getString(2), duration, size, cursor.getLong(5)));
                } else {
                    musicList.add(new MusicData(uri, cursor.getString(1), cursor.getString(2), duration, size, cursor.getLong(5)));
                }
            }
            cursor.close();
        }
        // New adapters are made on each load, so a reload after Set as Ringtone shows the
        // re-queried lists; with no cursor both lists are empty.
        musicAdapter = new MyMusicAdpt(this, musicList, ImageLoader.getInstance());
        ((ListView) findViewById(R.id.lv_music)).setAdapter(musicAdapter);
        ringtoneListAdapter = new MyRingToneAdpt(this, ringtoneList, ImageLoader.getInstance());
        ((ListView) findViewById(R.id.lv_ringtone)).setAdapter(ringtoneListAdapter);
    }

    private void play(final MusicData music) {
        try {
            // A fresh player each time; the caller has already released the previous one through
            // stopPlaying.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music.Audiopath);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    musicAdapter.setChanged(musicList);
                }
            });
            // prepare runs synchronously, so a missing or unreadable file throws here and lands in
            // the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Set only once playback has started, so a file that fails never shows the pause icon.
            music.setPlaying(true);
        } catch (Exception e) {
            // Releases the half-set-up player and clears the flags before showing the message.
            stopPlaying();
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            // stop comes before release, and nulling the field afterwards lets the next tap,
            // onDestroy and the tests see that nothing plays.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        for (MusicData music : musicList) {
            music.setPlaying(false);
        }
    }

    /** The music row's menu: Set as Ringtone. */
    public void openpopMenu(View view, final Uri uri, String path, int position) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add("Set as Ringtone");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ContentValues values = new ContentValues();
                // Flipping IS_RINGTONE moves the row: the loadAudio call below then lists it among
                // the ringtones instead of the music.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
                getContentResolver().update(uri, values, null, null);
                RingtoneManager.setActualDefaultRingtoneUri(MyCreationActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
                loadAudio();
                return true;
            }
        });
        popup.show();
    }

    /** The ringtone row's menu: Delete. */
    public void open_Ringtone(View view, Uri uri, final String path, final int position) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add("Delete");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The ringtone adapter gets the row's path and index and does the removal itself.
                ringtoneListAdapter.DeleteIntent(path, position);
                return true;
            }
        });
        popup.show();
    }

    @Override
    protected void onDestroy() {
        // Releases any player held in the static field before the screen goes.
        stopPlaying();
        ringtoneListAdapter = null;
        super.onDestroy();
    }
}
