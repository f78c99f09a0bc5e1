package media.tool.videotomp3converter.model;

import android.net.Uri;

/**
 * One music file of the app's folder, as MediaStore lists it, and whether it is playing.
 */
public class MusicData extends GetRingTonInfo {
    private boolean playing;

    public MusicData(Uri uri, String audiopath, String audioName, String duration, String size, long albumid) {
        super(uri, audiopath, audioName, duration, size, albumid);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
