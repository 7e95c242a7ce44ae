/*
 * Holds one song entry: id, title, artist, path, duration in the units it is given, a thumbnail
 * flag and a back flag. The constructor replaces a null title, and a null or "<unknown>" artist,
 * with localized strings read through the static context. setContext must therefore be called
 * before any such Song is built.
 */
package br.com.dalvelio.classicdrum;

import android.content.Context;

public class Song {

    private static Context context;

    private long id;
    private long duration = 0;
    private String title, artist, path;
    private boolean haveThumbnail, back;

    /**
     * The context is used only when a title or artist needs the placeholder; other values are
     * stored as given.
     */
    public Song(long id, String title, String artist, String path, boolean haveThumbnail, long duration, boolean back) {
        this.id = id;

        if (title == null) {
            this.title = context.getResources().getString(R.string.record_unknown_title);
        } else {
            this.title = title;
        }

        if (artist == null) {
            this.artist = context.getResources().getString(R.string.record_unknown_artist);
        } else if (artist.equals("<unknown>")) {
            this.artist = context.getResources().getString(R.string.record_unknown_artist);
        } else {
            this.artist = artist;
        }

        this.path = path;
        this.haveThumbnail = haveThumbnail;

        this.back = back;

        this.duration = duration;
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

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public boolean isBack() {
        return back;
    }

    public String getPath() {
        return path;
    }

    public boolean isHaveThumbnail() {
        return haveThumbnail;
    }

    public long getDuration() {
        return duration;
    }

}
