package br.com.dalvelio.classicdrum;

/** One row of the songs tab: an artist, its number of songs, the index of its first song and a song path for the thumbnail. */
public class SongArtist {
	private String artist;
	private int songs;
	private int index;
	private String thumbnailPath = "";

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getSongs() {
		return songs;
	}

	public void setSongs(int songs) {
		this.songs = songs;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
