/*
 * Holds one media-store audio row of the app's folder: its content uri, file path, display name
 * and album id, plus its duration and size already formatted as text such as "1:35" and "1.4 MB".
 * MusicData extends it with a playing flag.
 */
package media.tool.videotomp3converter.model;

import android.net.Uri;

/**
 * One ringtone of the app's folder, as MediaStore lists it.
 */
public class GetRingTonInfo {
    public Uri uri;
    public String Audiopath;
    private final String audioName;
    private final String duration;
    private final String size;
    private final long albumid;

    public GetRingTonInfo(Uri uri, String audiopath, String audioName, String duration, String size, long albumid) {
        this.uri = uri;
        this.Audiopath = audiopath;
        this.audioName = audioName;
        this.duration = duration;
        this.size = size;
        this.albumid = albumid;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public long getAlbumid() {
        return albumid;
    }
}
