package model;

/**
 * A song of the media store. progress is the played fraction (0..1) and elapsed the played
 * milliseconds.
 */
public class Song {
    private final long id;
    private final String title;
    private final String artist;
    private final String duration;
    private final String path;
    private final String fileName;
    public float progress;
    public long elapsed;

    public Song(long id, String title, String artist, String duration, String path, String fileName) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    // in milliseconds; null when the media store does not know it
    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
