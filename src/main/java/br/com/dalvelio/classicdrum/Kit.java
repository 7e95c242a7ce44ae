package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.util.Xml;

import br.com.dalvelio.classicdrum.audio.SoundId;
import br.com.dalvelio.classicdrum.drum.DrumsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * A drum kit: one Drum per pad slot, read from a kit.xml. Format (every element optional except
 * the 14 slots):
 * <pre>
 * &lt;kit&gt;&lt;id&gt;0&lt;/id&gt;&lt;name&gt;Classic&lt;/name&gt;&lt;type&gt;0&lt;/type&gt;&lt;thumbnail&gt;thumbnail.png&lt;/thumbnail&gt;
 * &lt;kick id="0" description="Kick" internal="true" melodic="false" imported="false" image="kick.png" imageright="" sound="kick.mp3" thumbnail="kick_thumbnail.png"/&gt;
 * ... snare tom1 tom2 floorl floorr crashl crashm crashr ride openhhl openhhr closehhl closehhr
 * &lt;/kit&gt;
 * </pre>
 * Defaults: kit id = the digits ending the folder name (kit0, downloadedkit42, userkit100001);
 * type 0 for an asset kit, 1 for a downloaded kit, 2 otherwise; thumbnail "thumbnail.png"; a
 * drum's id = the kit id, internal = the kit is an asset kit; imported false; thumbnail = image.
 * Relative paths are relative to the kit folder, except those of internal drums in a kit on disk
 * (drums of the asset kits), which are relative to the assets root.
 */
public class Kit {
	static final String[] SLOTS = {"kick", "snare", "tom1", "tom2", "floorl", "floorr", "crashl", "crashm", "crashr", "ride", "openhhl", "openhhr", "closehhl", "closehhr"};
	static final SoundId[] SOUND_IDS = {SoundId.KICK, SoundId.SNARE, SoundId.TOM_1, SoundId.TOM_2, SoundId.FLOOR_L, SoundId.FLOOR_R, SoundId.CRASH_L, SoundId.CRASH_M, SoundId.CRASH_R, SoundId.RIDE, SoundId.OPEN_HH_L, SoundId.OPEN_HH_R, SoundId.CLOSE_HH_L, SoundId.CLOSE_HH_R};

	private static Preferences preferences;

	private int id;
	private String name;
	private int type;
	private int downloads;
	private String thumbnailPath;
	private String urlZip;
	private Date date;
	private boolean wasDownloaded;
	private String path;
	private final Drum[] drums = new Drum[SLOTS.length];

	public Kit() {
	}

	/** path: the asset folder (e.g. "kit0") or the kit's folder on disk. */
	public Kit(InputStream kitXml, String path) throws IOException {
		this.path = path;
		boolean asset = !path.startsWith(File.separator);
		String digits = path.replaceAll(".*?(\\d*)$", "$1");
		id = digits.isEmpty() ? 0 : Integer.parseInt(digits);
		type = asset ? 0 : path.contains(DrumsManager.DOWNLOADED_KIT_FOLDER) ? 1 : 2;
		String thumbnail = "thumbnail.png";
		int[] drumIds = new int[SLOTS.length];
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(kitXml, null);
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e != XmlPullParser.START_TAG) continue;
				String tag = p.getName();
				int slot = Arrays.asList(SLOTS).indexOf(tag);
				if (slot >= 0) {
					boolean internal = Boolean.parseBoolean(attr(p, "internal", "" + asset));
					drumIds[slot] = Integer.parseInt(attr(p, "id", "-1"));
					drums[slot] = new Drum(0, null, SOUND_IDS[slot], internal, Boolean.parseBoolean(attr(p, "imported", "false")), Boolean.parseBoolean(attr(p, "melodic", "false")),
							resolve(attr(p, "image", ""), internal), resolve(attr(p, "imageright", ""), internal),
							resolve(attr(p, "sound", ""), internal), null, true);
					drums[slot].setThumbnailPath(resolve(attr(p, "thumbnail", attr(p, "image", "")), internal));
					drums[slot].setDescription(attr(p, "description", ""));
				} else if (tag.equals("id")) {
					id = Integer.parseInt(p.nextText().trim());
				} else if (tag.equals("name")) {
					name = p.nextText().trim();
				} else if (tag.equals("type")) {
					type = Integer.parseInt(p.nextText().trim());
				} else if (tag.equals("thumbnail")) {
					thumbnail = p.nextText().trim();
				}
			}
		} catch (Exception e) {
			throw new IOException("kit.xml in " + path, e);
		}
		thumbnailPath = resolve(thumbnail, false);
		for (int i = 0; i < drums.length; i++) {
			if (drums[i] == null) throw new IOException("kit.xml in " + path + " lacks " + SLOTS[i]);
			drums[i].setId(drumIds[i] < 0 ? id : drumIds[i]);
			if (drums[i].getDescription().isEmpty()) drums[i].setDescription(name);
		}
	}

	private static String attr(XmlPullParser p, String name, String def) {
		String v = p.getAttributeValue(null, name);
		return v != null ? v : def;
	}

	private String resolve(String p, boolean internal) {
		return p.isEmpty() || p.startsWith(File.separator) || (internal && path.startsWith(File.separator)) ? p : new File(path, p).getPath();
	}

	public static void setPreferences(Preferences preferences) {
		Kit.preferences = preferences;
	}

	/** Fills the kit with the drums now chosen for the pads. */
	public void populateWithActualKit(int id, String name, Context context) {
		if (preferences == null) {
			preferences = new Preferences();
			preferences.initPreferences(context);
		}
		this.id = id;
		this.name = name;
		this.type = 2;
		int[] types = {preferences.getKickType(), preferences.getSnareType(), preferences.getTom1Type(), preferences.getTom2Type(),
				preferences.getFloorType(), preferences.getFloorType(), preferences.getCrashlType(), preferences.getCrashmType(),
				preferences.getCrashrType(), preferences.getRideType(), preferences.getOpenhhType(), preferences.getOpenhhType(),
				preferences.getClosehhType(), preferences.getClosehhType()};
		DrumsManager drumsManager = DrumsManager.getInstance(context);
		for (int i = 0; i < drums.length; i++) {
			drums[i] = drumsManager.getDrum(SOUND_IDS[i], types[i]);
			if (drums[i] == null) drums[i] = drumsManager.getDrum(SOUND_IDS[i], 0);
		}
	}

	/**
	 * Writes kit.xml. relativePaths: files of non-internal drums are named relative to the kit
	 * folder (files elsewhere by slot and file name, as exportKit packs them); imported: the drums
	 * are marked imported.
	 */
	public void generateXmlToUserKit(File file, boolean relativePaths, boolean imported) throws IOException {
		StringBuilder x = new StringBuilder("<kit>\n<id>" + id + "</id>\n<name>" + esc(name) + "</name>\n<type>" + type + "</type>\n");
		for (int i = 0; i < drums.length; i++) {
			Drum d = drums[i];
			x.append('<').append(SLOTS[i]).append(" id=\"").append(d.getId()).append("\" description=\"").append(esc(d.getDescription())).append("\" internal=\"").append(d.isInternal())
					.append("\" melodic=\"").append(d.isMelodic()).append("\" imported=\"").append(imported || d.isImported())
					.append("\" image=\"").append(esc(name(i, d.getImagePath(), d, relativePaths)))
					.append("\" imageright=\"").append(esc(name(i, d.getImageRightPath(), d, relativePaths)))
					.append("\" sound=\"").append(esc(name(i, d.getSoundPath(), d, relativePaths)))
					.append("\" thumbnail=\"").append(esc(name(i, d.getThumbnailPath(), d, relativePaths)))
					.append("\"/>\n");
		}
		try (Writer w = new FileWriter(file)) {
			w.write(x.append("</kit>\n").toString());
		}
	}

	private String name(int slot, String p, Drum d, boolean relative) {
		if (p == null || !relative || d.isInternal()) return p == null ? "" : p;
		if (path != null && p.startsWith(path + File.separator)) return p.substring(path.length() + 1);
		return SLOTS[slot] + "_" + new File(p).getName();
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Packs kit.xml, the kit folder's files and the files of its non-internal drums into a zip in the cache folder. */
	public File exportKit(Context context) throws IOException {
		File zip = new File(context.getCacheDir(), name.replaceAll("[^A-Za-z0-9 _-]", "") + ".zip");
		File xml = new File(context.getCacheDir(), "kit.xml");
		generateXmlToUserKit(xml, true, false);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			put(out, "kit.xml", xml);
			File[] files = new File(path).listFiles();
			for (File f : files != null ? files : new File[0]) {
				if (f.isFile() && !f.getName().equals("kit.xml")) put(out, f.getName(), f);
			}
			// A file that several drums or paths name (a thumbnail that is the image) goes in once.
			Set<String> added = new HashSet<>();
			for (int i = 0; i < drums.length; i++) {
				Drum d = drums[i];
				for (String p : new String[]{d.getImagePath(), d.getImageRightPath(), d.getSoundPath(), d.getThumbnailPath()}) {
					String entry = name(i, p, d, true);
					if (!d.isInternal() && !entry.isEmpty() && !entry.equals(p) && !new File(path, entry).exists() && added.add(entry)) put(out, entry, new File(p));
				}
			}
		}
		return zip;
	}

	private static void put(ZipOutputStream out, String entry, File file) throws IOException {
		if (!file.exists()) return;
		out.putNextEntry(new ZipEntry(entry));
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
		}
		out.closeEntry();
	}

	/** Gives an unpacked kit (and its own drums) the new id and rewrites its kit.xml with relative paths. */
	public void normalizeImportedFileKit(File folder, int id) throws IOException {
		this.id = id;
		this.type = 2;
		for (Drum d : drums) {
			if (!d.isInternal()) d.setId(id);
		}
		generateXmlToUserKit(new File(folder, "kit.xml"), true, true);
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getDownloads() { return downloads; }
	public void setDownloads(int downloads) { this.downloads = downloads; }
	public String getThumbnailPath() { return thumbnailPath; }
	public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }
	public String getUrlZip() { return urlZip; }
	public void setUrlZip(String urlZip) { this.urlZip = urlZip; }
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }
	public boolean isWasDownloaded() { return wasDownloaded; }
	public void setWasDownloaded(boolean wasDownloaded) { this.wasDownloaded = wasDownloaded; }
	public String getPath() { return path; }
	public Drum getKick() { return drums[0]; }
	public Drum getSnare() { return drums[1]; }
	public Drum getTom1() { return drums[2]; }
	public Drum getTom2() { return drums[3]; }
	public Drum getFloorl() { return drums[4]; }
	public Drum getFloorr() { return drums[5]; }
	public Drum getCrashl() { return drums[6]; }
	public Drum getCrashm() { return drums[7]; }
	public Drum getCrashr() { return drums[8]; }
	public Drum getRide() { return drums[9]; }
	public Drum getOpenhhl() { return drums[10]; }
	public Drum getOpenhhr() { return drums[11]; }
	public Drum getClosehhl() { return drums[12]; }
	public Drum getClosehhr() { return drums[13]; }
}
