package media.tool.videotomp3converter.model;

import android.net.Uri;

/**
 * One row of the video picker: a MediaStore video with its duration and size already written
 * out for display.
 */
public class GetVideoInfo {
    private final String videoName;
    private final String videoDuration;
    private final String videoSize;
    private final Uri videoThumbUri;
    private final String videoPath;

    public GetVideoInfo(String videoName, String videoDuration, String videoSize, Uri videoThumbUri, String videoPath) {
        this.videoName = videoName;
        this.videoDuration = videoDuration;
        this.videoSize = videoSize;
        this.videoThumbUri = videoThumbUri;
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    /** The video's content uri, which the thumbnail is read from too. */
    public Uri getVideoThumbUri() {
        return videoThumbUri;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
