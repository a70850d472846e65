/*
 * Holds one video's id, URL, title and thumbnail URL as plain strings with getters and setters.
 * Gson maps JSON keys to fields by name, so the field names must match the server's keys, for
 * example videoId and videoTitle.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model;

/**
 * One video: as Gson reads it from the server's lists, and as a favourite row.
 */
public class VideoModel {
    /**
     * The favourites store is keyed by this id, as the tests look videos up by it.
     */
    private String videoId;
    private String videoUrl;
    private String videoTitle;
    private String videoThumbnail;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }
}
