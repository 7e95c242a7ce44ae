/*
 * Holds one pad sound and its files. Kit builds these while reading kit.xml, with id 0 and shared
 * set to true, then replaces the id with the drum's own id or the kit's. Kit writes the fields
 * back as kit.xml attributes and, for drums that are not internal, copies their files into
 * exported zips. Paths can be absolute or relative, and Kit resolves them against the kit folder
 * or the assets root.
 */
package br.com.dalvelio.classicdrum;

import br.com.dalvelio.classicdrum.audio.SoundId;

/**
 * One sound for a pad slot. Internal drums read their image, sound and thumbnail from the assets,
 * the others from files. The id is the value stored in the pad's *Type preference.
 */
public class Drum {
	private int id;
	private String description;
	/**
	 * There is no setter, so the slot a drum plays in is fixed when it is built.
	 */
	private SoundId soundId;
	/**
	 * Kit uses this to keep a drum's paths relative to the assets root and to leave its files out
	 * of exports.
	 */
	private boolean internal;
	private boolean imported;
	private boolean melodic;
	private String imagePath;
	/**
	 * Kit stores an empty string when kit.xml gives no imageright attribute.
	 */
	private String imageRightPath;
	private String soundPath;
	/**
	 * Kit falls back to the image path when kit.xml names no thumbnail.
	 */
	private String thumbnailPath;
	private boolean shared;

	/**
	 * Leaves id 0, every path null and every flag false.
	 */
	public Drum(SoundId soundId) {
		this.soundId = soundId;
	}

	/**
	 * Kit passes a null thumbnail here and sets it right afterwards.
	 */
	public Drum(int id, String description, SoundId soundId, boolean internal, boolean imported, boolean melodic,
			String imagePath, String imageRightPath, String soundPath, String thumbnailPath, boolean shared) {
		this.id = id;
		this.description = description;
		this.soundId = soundId;
		this.internal = internal;
		this.imported = imported;
		this.melodic = melodic;
		this.imagePath = imagePath;
		this.imageRightPath = imageRightPath;
		this.soundPath = soundPath;
		this.thumbnailPath = thumbnailPath;
		this.shared = shared;
	}

	public int getId() {
		return id;
	}

	/**
	 * Kit uses this to put the kit id in place of the id 0 given at construction, and
	 * normalizeImportedFileKit uses it to give imported drums a new id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public SoundId getSoundId() {
		return soundId;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	public boolean isMelodic() {
		return melodic;
	}

	public void setMelodic(boolean melodic) {
		this.melodic = melodic;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageRightPath() {
		return imageRightPath;
	}

	public void setImageRightPath(String imageRightPath) {
		this.imageRightPath = imageRightPath;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}
}
