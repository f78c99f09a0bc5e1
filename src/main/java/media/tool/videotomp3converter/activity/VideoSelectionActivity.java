/*
 * Queries every video in the external media store, sorted by display name, into rows with a
 * formatted duration and size, and shows them in a list. When a row is chosen, callIntent returns
 * that video's content uri and file path to the caller as a RESULT_OK result and closes.
 */
package media.tool.videotomp3converter.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.adapter.GrtvideoAdpt;
import media.tool.videotomp3converter.model.GetVideoInfo;

/**
 * Lists the device's videos and hands the one tapped back to the caller.
 */
public class VideoSelectionActivity extends AppCompatActivity {
    /**
     * Key of the result extra that carries the video's file path.
     */
    public static final String EXTRA_VIDEO_PATH = "video_path";
    private final ArrayList<GetVideoInfo> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_selection);
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        // No selection is given, so every external video is listed, not just those in the app's
        // folder; a null cursor leaves an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns follow the projection order: 3 is the duration in ms and 4 the size in
                // bytes, so 65000 ms and 2097152 bytes show as "1:05" and "2.0 MB".
                long seconds = cursor.getLong(3) / 1000;
                videoList.add(new GetVideoInfo(cursor.getString(2),
                        String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60),
                        String.format(Locale.US, "%.1f MB", cursor.getLong(4) / 1048576f),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
                        cursor.getString(1)));
            }
            cursor.close();
        }
        ((ListView) findViewById(R.id.lv_video)).setAdapter(new GrtvideoAdpt(this, videoList, ImageLoader.getInstance()));
    }

    /** Returns the video at that row as this activity's result and closes the picker. */
    public void callIntent(int position) {
        // position must index videoList; it is the row number in the list shown.
        GetVideoInfo video = videoList.get(position);
        Intent intent = new Intent();
        // The content uri goes in the intent data and the path in the extra, so the caller can use
        // either.
        intent.setData(video.getVideoThumbUri());
        intent.putExtra(EXTRA_VIDEO_PATH, video.getVideoPath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
