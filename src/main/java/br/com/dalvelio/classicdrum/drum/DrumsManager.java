/*
 * Builds the catalog of drum kits and of the single drum pieces each pad slot can play, and serves
 * lookups from it. refresh gathers kits from bundled asset folders and from internal storage
 * directories, splitting their pieces into one list per slot, then reads custom user drums. It
 * merges in the server's kit list, fetched at most every 15 minutes unless forced; the fetch
 * callback appends to the same kitsInternalDownloaded list that refresh rebuilds. getDrum,
 * getSharedDrumsList and getKit read these lists, and getMixerAtr reads per-pad mixer settings
 * from Preferences. One instance is kept through getInstance.
 */
package br.com.dalvelio.classicdrum.drum;

import android.content.Context;
import android.util.Log;

import br.com.dalvelio.classicdrum.Drum;
import br.com.dalvelio.classicdrum.Kit;
import br.com.dalvelio.classicdrum.MixerAtr;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.api.service.DownloadKitService;
import br.com.dalvelio.classicdrum.audio.SoundId;

import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.api.dto.KitDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Owns every slot list and kit list; refresh replaces them all, so lists handed out earlier stop
 * reflecting later refreshes.
 */
public class DrumsManager {
    /**
     * Bundled kits are asset entries whose name starts with this prefix, while the other three
     * folder names are matched anywhere in a storage entry's full path.
     */
    public static final String INTERNAL_KIT_FOLDER = "kit";
    public static final String DOWNLOADED_KIT_FOLDER = "downloadedkit";
    public static final String IMPORTED_KIT_FOLDER = "importedkit";
    public static final String USER_KIT_FOLDER = "userkit";
    public static final String KIT_FILE = "kit.xml";
    private static DrumsManager instance;
    /**
     * Time in milliseconds when the last server fetch was started, or 0 before any; it is compared
     * against a 15-minute window in refresh.
     */
    private long lastFetch = 0;
    private Context context;
    private Preferences preferences;
    /**
     * Server kits not present locally, kept across refreshes so they can be re-added without a new
     * request; null or empty makes the next refresh fetch again.
     */
    private List<Kit> kitsInternalDownloadedFetched;
    /**
     * Bundled kits, downloaded kits and server kits not yet downloaded, in that order of
     * insertion; it is the list searched for duplicate ids.
     */
    private List<Kit> kitsInternalDownloaded;
    /**
     * Kits from the userkit and importedkit directories.
     */
    private List<Kit> kitsUserImported;
    /**
     * One id and download-count pair per kit in the last server response, including kits already
     * held locally, reapplied on refreshes that reuse the cache.
     */
    private List<Kit> kitsDownloadCount;
    /**
     * One list per pad slot, each filled by refresh and searched by drum id in getDrum; user holds
     * the custom drums from loadUserDrums.
     */
    private List<Drum> kick, snare, tom1, tom2, floorl, floorr, closeHHL, closeHHR, openHHL, openHHR, crashl, crashm, crashr, ride, user;
    /**
     * Fixed accessory drums with ids 0 to 5, never rebuilt by refresh; Arrays.asList gives a
     * fixed-size list, so nothing can be added to it.
     */
    private List<Drum> acessories1 = Arrays.asList(
            new Drum(0, "Tambourine", SoundId.ACESSORY_1, true, false, false, "acessories/acessory_1_tambourine.png", "acessories/acessory_1_tambourine_r.png", "acessories/acessory_1_tambourine.mp3", "acessories/acessory_1_tambourine_thumbnail.png", true),
            new Drum(1, "Conga", SoundId.ACESSORY_1, true, false, false, "acessories/acessory_1_conga.png", "acessories/acessory_1_conga_r.png", "acessories/acessory_1_conga.mp3", "acessories/acessory_1_conga_thumbnail.png", true),
            new Drum(2, "Bongo", SoundId.ACESSORY_1, true, false, false, "acessories/acessory_1_bongo.png", "acessories/acessory_1_bongo_r.png", "acessories/acessory_1_bongo.mp3", "acessories/acessory_1_bongo_thumbnail.png", true),
            new Drum(3, "Timbale", SoundId.ACESSORY_1, true, false, false, "acessories/acessory_1_timbale.png", "acessories/acessory_1_timbale_r.png", "acessories/acessory_1_timbale.mp3", "acessories/acessory_1_timbale_thumbnail.png", true),
            new Drum(4, "Tom FX", SoundId.ACESSORY_1, true, false, false, "acessories/acessory_1_tomfx.png", "acessories/acessory_1_tomfx_r.png", "acessories/acessory_1_tomfx.mp3", "acessories/acessory_1_tomfx_thumbnail.png", true),
            new Drum(5, "Tabla", SoundId.ACESSORY_1, true, false, false, "acessories/acessory_1_tabla.png", "acessories/acessory_1_tabla_r.png", "acessories/acessory_1_tabla.mp3", "acessories/acessory_1_tabla_thumbnail.png", true)
    );
    /**
     * Second fixed accessory set, also ids 0 to 5, looked up for the ACESSORY_2 slots.
     */
    private List<Drum> acessories2 = Arrays.asList(
            new Drum(0, "Cowbell", SoundId.ACESSORY_2, true, false, false, "acessories/acessory_2_cowbell.png", "acessories/acessory_2_cowbell_r.png", "acessories/acessory_2_cowbell.mp3", "acessories/acessory_2_cowbell_thumbnail.png", true),
            new Drum(1, "Stick", SoundId.ACESSORY_2, true, false, false, "acessories/acessory_2_stick.png", "acessories/acessory_2_stick_r.png", "acessories/acessory_2_stick.mp3", "acessories/acessory_2_stick_thumbnail.png", true),
            new Drum(2, "Block", SoundId.ACESSORY_2, true, false, false, "acessories/acessory_2_block.png", "acessories/acessory_2_block_r.png", "acessories/acessory_2_block.mp3", "acessories/acessory_2_block_thumbnail.png", true),
            new Drum(3, "Clap", SoundId.ACESSORY_2, true, false, false, "acessories/acessory_2_clap.png", "acessories/acessory_2_clap_r.png", "acessories/acessory_2_clap.mp3", "acessories/acessory_2_clap_thumbnail.png", true),
            new Drum(4, "Clave", SoundId.ACESSORY_2, true, false, false, "acessories/acessory_2_clave.png", "acessories/acessory_2_clave_r.png", "acessories/acessory_2_clave.mp3", "acessories/acessory_2_clave_thumbnail.png", true),
            new Drum(5, "Maracas", SoundId.ACESSORY_2, true, false, false, "acessories/acessory_2_maracas.png", "acessories/acessory_2_maracas_r.png", "acessories/acessory_2_maracas.mp3", "acessories/acessory_2_maracas_thumbnail.png", true)
    );

    /**
     * Preferences is set up here for getMixerAtr; the forced refresh clears the fetch cache, so
     * building an instance always starts a server request.
     */
    public DrumsManager(Context context) {
        this.context = context;
        this.preferences = new Preferences();
        preferences.initPreferences(context);

        refresh(true);
    }

    /**
     * Creates the instance lazily; the context of the first call is the one kept, and contexts
     * passed on later calls are ignored.
     */
    public static DrumsManager getInstance(Context context) {

        if (instance == null) {
            instance = new DrumsManager(context);
        }
        return instance;
    }

    /**
     * Resets the cache to an empty list before the request, so a refresh that runs before the
     * response arrives sees size 0 and requests again.
     */
    private void fetchKits() {
        try {
            kitsInternalDownloadedFetched = new ArrayList<>();
            DownloadKitService service = new DownloadKitService();
            service.getKits(
                    response -> {
                        try {
                            // Sorts by date ascending, so new kits are appended oldest first;
                            // since sorting comes before the loop, an exception here adds nothing
                            // from this response.
                            Collections.sort(response.getKits(), (kit1, kit2) -> kit1.getDate().compareTo(kit2.getDate()));

                            // Rebuilt from scratch for each response so refresh can later restore
                            // the server counts onto kits it has reloaded.
                            kitsDownloadCount = new ArrayList<>();
                            for (KitDTO dto : response.getKits()) {
                                Kit k = new Kit();
                                k.setId(dto.getId());
                                k.setDownloads(dto.getCountClick());
                                kitsDownloadCount.add(k);

                                // Matches any kit already in kitsInternalDownloaded, including
                                // bundled kits and kits added earlier in this same loop, so a
                                // repeated id in the response only updates the count of the first
                                // copy.
                                if (kitWasDownloaded(dto.getId())) {
                                    updateKitDownloadCount(dto.getId(), dto.getCountClick());
                                    continue;
                                }

                                Kit kit = new Kit();
                                kit.setId(dto.getId());
                                kit.setDownloads(dto.getCountClick());
                                kit.setName(dto.getName());
                                kit.setThumbnailPath(dto.getUrlThumbnail());
                                kit.setWasDownloaded(false);
                                kit.setType(1);
                                kit.setUrlZip(dto.getUrlKitZip());
                                kit.setDate(dto.getDate());

                                // Goes into both lists: the cache survives refreshes within the
                                // window, while the live list shows the kit right away.
                                kitsInternalDownloadedFetched.add(kit);
                                kitsInternalDownloaded.add(kit);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        return Unit.INSTANCE;
                    },
                    (requestError, response) -> {
                        // Server errors are only logged under the tag server_error; the cache
                        // stays empty, so the next refresh tries again.
                        Log.e("server_error", requestError.getErrorBody());
                        return Unit.INSTANCE;
                    }
            );
        } catch (Exception exception) {
        }
    }

    /**
     * Rebuilds every slot and kit list from assets and storage, then either starts a fetch or
     * re-merges the cached server kits.
     */
    public void refresh(boolean force) {
        // The window is 1000 * 60 * 15 = 900000 ms; with lastFetch at 10:00, an unforced call at
        // 10:10 keeps the cache and one at 10:16 clears it.
        if (force || lastFetch + (1000 * 60 * 15) < System.currentTimeMillis()) {
            kitsInternalDownloadedFetched = null;
        }

        kick = new ArrayList<>();
        snare = new ArrayList<>();
        tom1 = new ArrayList<>();
        tom2 = new ArrayList<>();
        floorl = new ArrayList<>();
        floorr = new ArrayList<>();
        closeHHL = new ArrayList<>();
        closeHHR = new ArrayList<>();
        openHHL = new ArrayList<>();
        openHHR = new ArrayList<>();
        crashl = new ArrayList<>();
        crashm = new ArrayList<>();
        crashr = new ArrayList<>();
        ride = new ArrayList<>();
        user = new ArrayList<>();

        // A fetch callback arriving after this point appends to this new list, not to one built by
        // an earlier refresh.
        kitsInternalDownloaded = new ArrayList<>();

        InputStream is;
        // Starting empty means a failed asset listing skips bundled kits instead of failing the
        // loop.
        String[] list = {};
        try {
            list = context.getAssets().list("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each matching entry must hold a kit.xml; an entry without one throws IOException, is
        // logged and skipped.
        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(INTERNAL_KIT_FOLDER)) {
                try {
                    is = context.getAssets().open(list[i] + File.separator + KIT_FILE);
                    Kit kit = new Kit(is, list[i]);
                    // Bundled kits get a fixed download count of 100000000, which a server
                    // response with the same id replaces through updateKitDownloadCount.
                    kit.setDownloads(100000000);
                    kitsInternalDownloaded.add(kit);

                    // Every piece of a bundled kit is added to its slot list without checking
                    // isInternal, unlike downloaded and imported kits below.
                    kick.add(kit.getKick());
                    snare.add(kit.getSnare());
                    tom1.add(kit.getTom1());
                    tom2.add(kit.getTom2());
                    floorl.add(kit.getFloorl());
                    floorr.add(kit.getFloorr());
                    crashl.add(kit.getCrashl());
                    crashm.add(kit.getCrashm());
                    crashr.add(kit.getCrashr());
                    ride.add(kit.getRide());
                    openHHL.add(kit.getOpenhhl());
                    openHHR.add(kit.getOpenhhr());
                    closeHHL.add(kit.getClosehhl());
                    closeHHR.add(kit.getClosehhr());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // One directory listing feeds the downloaded, user and imported passes and must stay the
        // same across them.
        DirectorySD directorySD = new DirectorySD(context);
        File internalDirectory = directorySD.getInternalDirectory();
        File[] files = internalDirectory.listFiles();
        for (int i = 0; i < files.length; i++) {
            File d = files[i];
            if (d.getPath().contains(DOWNLOADED_KIT_FOLDER)) {
                try {
                    File file = new File(d, KIT_FILE);
                    // A directory without kit.xml is skipped quietly, before any stream is opened.
                    if (!file.exists()) continue;

                    FileInputStream fis = new FileInputStream(file);
                    Kit kit = new Kit(fis, d.getPath());
                    // Marked as downloaded so callers can tell it apart from server kits, which
                    // carry false.
                    kit.setWasDownloaded(true);
                    kitsInternalDownloaded.add(kit);

                    // Only pieces the kit does not flag as internal join the slot lists, so a
                    // downloaded kit may add fewer than fourteen pieces.
                    if (!kit.getKick().isInternal()) {
                        kick.add(kit.getKick());
                    }
                    if (!kit.getSnare().isInternal()) {
                        snare.add(kit.getSnare());
                    }
                    if (!kit.getTom1().isInternal()) {
                        tom1.add(kit.getTom1());
                    }
                    if (!kit.getTom2().isInternal()) {
                        tom2.add(kit.getTom2());
                    }
                    if (!kit.getFloorl().isInternal()) {
                        floorl.add(kit.getFloorl());
                    }
                    if (!kit.getFloorr().isInternal()) {
                        floorr.add(kit.getFloorr());
                    }
                    if (!kit.getCrashl().isInternal()) {
                        crashl.add(kit.getCrashl());
                    }
                    if (!kit.getCrashm().isInternal()) {
                        crashm.add(kit.getCrashm());
                    }
                    if (!kit.getCrashr().isInternal()) {
                        crashr.add(kit.getCrashr());
                    }
                    if (!kit.getRide().isInternal()) {
                        ride.add(kit.getRide());
                    }
                    if (!kit.getOpenhhl().isInternal()) {
                        openHHL.add(kit.getOpenhhl());
                    }
                    if (!kit.getOpenhhr().isInternal()) {
                        openHHR.add(kit.getOpenhhr());
                    }
                    if (!kit.getClosehhl().isInternal()) {
                        closeHHL.add(kit.getClosehhl());
                    }
                    if (!kit.getClosehhr().isInternal()) {
                        closeHHR.add(kit.getClosehhr());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // User and imported kits share one list, but only imported kits add pieces to the slot
        // lists; user kits add none.
        kitsUserImported = new ArrayList<>();

        for (int i = 0; i < files.length; i++) {
            File d = files[i];
            if (d.getPath().contains(USER_KIT_FOLDER)) {
                try {
                    File file = new File(d, KIT_FILE);
                    if (!file.exists()) continue;

                    FileInputStream fis = new FileInputStream(file);
                    Kit kit = new Kit(fis, d.getPath());

                    kitsUserImported.add(kit);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < files.length; i++) {
            File d = files[i];
            if (d.getPath().contains(IMPORTED_KIT_FOLDER)) {
                try {
                    File file = new File(d, KIT_FILE);
                    if (!file.exists()) continue;

                    FileInputStream fis = new FileInputStream(file);
                    Kit kit = new Kit(fis, d.getPath());

                    kitsUserImported.add(kit);

                    // Imported pieces are marked not shared before being added, so
                    // getSharedDrumsList leaves them out while getDrum can still find them by id.
                    if (!kit.getKick().isInternal()) {
                        kit.getKick().setShared(false);
                        kick.add(kit.getKick());
                    }
                    if (!kit.getSnare().isInternal()) {
                        kit.getSnare().setShared(false);
                        snare.add(kit.getSnare());
                    }
                    if (!kit.getTom1().isInternal()) {
                        kit.getTom1().setShared(false);
                        tom1.add(kit.getTom1());
                    }
                    if (!kit.getTom2().isInternal()) {
                        kit.getTom2().setShared(false);
                        tom2.add(kit.getTom2());
                    }
                    if (!kit.getFloorl().isInternal()) {
                        kit.getFloorl().setShared(false);
                        floorl.add(kit.getFloorl());
                    }
                    if (!kit.getFloorr().isInternal()) {
                        kit.getFloorr().setShared(false);
                        floorr.add(kit.getFloorr());
                    }
                    if (!kit.getCrashl().isInternal()) {
                        kit.getCrashl().setShared(false);
                        crashl.add(kit.getCrashl());
                    }
                    if (!kit.getCrashm().isInternal()) {
                        kit.getCrashm().setShared(false);
                        crashm.add(kit.getCrashm());
                    }
                    if (!kit.getCrashr().isInternal()) {
                        kit.getCrashr().setShared(false);
                        crashr.add(kit.getCrashr());
                    }
                    if (!kit.getRide().isInternal()) {
                        kit.getRide().setShared(false);
                        ride.add(kit.getRide());
                    }
                    if (!kit.getOpenhhl().isInternal()) {
                        kit.getOpenhhl().setShared(false);
                        openHHL.add(kit.getOpenhhl());
                    }
                    if (!kit.getOpenhhr().isInternal()) {
                        kit.getOpenhhr().setShared(false);
                        openHHR.add(kit.getOpenhhr());
                    }
                    if (!kit.getClosehhl().isInternal()) {
                        kit.getClosehhl().setShared(false);
                        closeHHL.add(kit.getClosehhl());
                    }
                    if (!kit.getClosehhr().isInternal()) {
                        kit.getClosehhr().setShared(false);
                        closeHHR.add(kit.getClosehhr());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Custom drums are read after all kits so the user list is ready before any fetch or merge
        // runs.
        loadUserDrums();

        // With a warm cache, each cached server kit is re-added unless its id is now present, for
        // example a kit downloaded since the fetch now loaded from its downloadedkit directory.
        if (kitsInternalDownloadedFetched == null || kitsInternalDownloadedFetched.size() == 0) {
            // Stamped when the request starts, not when it succeeds, so a failed fetch still
            // resets the 15-minute window.
            lastFetch = System.currentTimeMillis();
            fetchKits();
        } else {
            for (Kit kit : kitsInternalDownloadedFetched) {
                if (kitWasDownloaded(kit.getId())) continue;
                kitsInternalDownloaded.add(kit);
            }

            if (kitsDownloadCount != null) {
                for (Kit kit : kitsDownloadCount) {
                    updateKitDownloadCount(kit.getId(), kit.getDownloads());
                }
            }
        }
    }

    /**
     * Despite the name, returns true when any kit in kitsInternalDownloaded has the id, whether
     * bundled, downloaded or merged from the server.
     */
    private boolean kitWasDownloaded(int id) {
        for (Kit kit : kitsInternalDownloaded) {
            if (kit.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates only the first kit with the id and does nothing when no kit matches.
     */
    private void updateKitDownloadCount(int id, int downloads) {
        for (int i = 0; i < kitsInternalDownloaded.size(); i++) {
            if (kitsInternalDownloaded.get(i).getId() == id) {
                kitsInternalDownloaded.get(i).setDownloads(downloads);
                return;
            }
        }
    }

    /**
     * Left and plain variants of a slot share one list, for example FLOOR and FLOOR_L both search
     * floorl, and all three ACESSORY_1 variants search acessories1.
     */
    public Drum getDrum(SoundId id, int drumId) {
        Drum drum = null;
        switch (id) {
            case KICK:
                drum = getDrumOnList(kick, drumId);
                break;
            case SNARE:
                drum = getDrumOnList(snare, drumId);
                break;
            case TOM_1:
                drum = getDrumOnList(tom1, drumId);
                break;
            case TOM_2:
                drum = getDrumOnList(tom2, drumId);
                break;
            case FLOOR:
            case FLOOR_L:
                drum = getDrumOnList(floorl, drumId);
                break;
            case FLOOR_R:
                drum = getDrumOnList(floorr, drumId);
                break;
            case OPEN_HH:
            case OPEN_HH_L:
                drum = getDrumOnList(openHHL, drumId);
                break;
            case OPEN_HH_R:
                drum = getDrumOnList(openHHR, drumId);
                break;
            case CLOSE_HH:
            case CLOSE_HH_L:
                drum = getDrumOnList(closeHHL, drumId);
                break;
            case CLOSE_HH_R:
                drum = getDrumOnList(closeHHR, drumId);
                break;
            case CRASH_L:
                drum = getDrumOnList(crashl, drumId);
                break;
            case CRASH_M:
                drum = getDrumOnList(crashm, drumId);
                break;
            case CRASH_R:
                drum = getDrumOnList(crashr, drumId);
                break;
            case RIDE:
                drum = getDrumOnList(ride, drumId);
                break;
            case ACESSORY_1:
            case ACESSORY_1_L:
            case ACESSORY_1_R:
                drum = getDrumOnList(acessories1, drumId);
                break;
            case ACESSORY_2:
            case ACESSORY_2_L:
            case ACESSORY_2_R:
                drum = getDrumOnList(acessories2, drumId);
                break;
        }

        // A miss in the slot list, or a slot with no case such as CUSTOM, falls back to the user
        // drums; a kick id 3 that no kit supplies can therefore return a custom drum whose id is
        // 3.
        return drum != null ? drum : getDrumOnList(user, drumId);
    }

    /**
     * Linear scan returning the first drum with the id, or null when none matches.
     */
    private Drum getDrumOnList(List<Drum> drums, int id) {
        for (int i = 0; i < drums.size(); i++) {
            if (drums.get(i).getId() == id) {
                return drums.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a new list, so callers can change it without touching the slot list.
     */
    private List<Drum> getSharedOnList(List<Drum> drums) {
        List<Drum> drumList = new ArrayList<>();
        for (int i = 0; i < drums.size(); i++) {
            if (drums.get(i).isShared()) {
                drumList.add(drums.get(i));
            }
        }
        return drumList;
    }

    /**
     * Only plain slot names have cases; FLOOR maps to floorl, and slots such as FLOOR_R or
     * OPEN_HH_R get null rather than an empty list.
     */
    public List<Drum> getSharedDrumsList(int soundId) {
        List<Drum> drumList = null;
        SoundId id = SoundId.fromId(soundId);
        switch (id) {
            case KICK:
                drumList = getSharedOnList(kick);
                break;
            case SNARE:
                drumList = getSharedOnList(snare);
                break;
            case TOM_1:
                drumList = getSharedOnList(tom1);
                break;
            case TOM_2:
                drumList = getSharedOnList(tom2);
                break;
            case FLOOR:
                drumList = getSharedOnList(floorl);
                break;
            case OPEN_HH:
                drumList = getSharedOnList(openHHL);
                break;
            case CLOSE_HH:
                drumList = getSharedOnList(closeHHL);
                break;
            case CRASH_L:
                drumList = getSharedOnList(crashl);
                break;
            case CRASH_M:
                drumList = getSharedOnList(crashm);
                break;
            case CRASH_R:
                drumList = getSharedOnList(crashr);
                break;
            case RIDE:
                drumList = getSharedOnList(ride);
                break;
            case ACESSORY_1:
                drumList = getSharedOnList(acessories1);
                break;
            case ACESSORY_2:
                drumList = getSharedOnList(acessories2);
                break;
            case CUSTOM:
                drumList = getSharedOnList(user);
                break;
        }
        return drumList;
    }

    /**
     * Turns each storage entry whose path contains UserDrum into a custom drum built from a desc
     * file and fixed file names inside that entry.
     */
    private void loadUserDrums() {
        String path;
        int id;

        DirectorySD dir = new DirectorySD(context);
        File dirSD = dir.getInternalDirectory();
        File[] file = dirSD.listFiles();
        for (int i = 0; i < file.length; i++) {
            File d = file[i];
            if (d.getPath().contains("UserDrum")) {
                // These defaults survive any read failure; a desc holding only "7" parses id 7,
                // then fails on the missing second line, leaving the description empty.
                String descricao = "";
                id = 0;

                try {
                    FileInputStream inputD0 = new FileInputStream(d + File.separator + "desc");
                    InputStreamReader isrD0;
                    try {
                        // Uses the platform charset name, falling back to the reader's default if
                        // that name is rejected.
                        isrD0 = new InputStreamReader(inputD0, Charset.defaultCharset().toString());
                    } catch (UnsupportedEncodingException e) {
                        isrD0 = new InputStreamReader(inputD0);
                    }
                    StringBuffer sBuff = new StringBuffer();
                    int c;
                    // Reads one character at a time until end of stream, so the whole file is held
                    // in the buffer before splitting.
                    while ((c = isrD0.read()) != -1) {
                        sBuff.append((char) c);
                    }
                    isrD0.close();
                    // First line holds the drum id, second line its description
                    String[] descs = sBuff.toString().split(System.getProperty("line.separator"));
                    id = Integer.parseInt(descs[0]);
                    descricao = descs[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The drum is added even when desc could not be read, carrying id 0 and an empty
                // description in that case.
                Drum drum = new Drum(SoundId.CUSTOM);
                drum.setId(id);
                drum.setDescription(descricao);
                drum.setInternal(false);
                drum.setImported(false);
                drum.setMelodic(false);
                // Image and thumbnail both point at image.png, and sound.mp3 is assumed present;
                // only the right-side image is checked for existence.
                drum.setImagePath(file[i] + File.separator + "image.png");
                path = file[i] + File.separator + "image_r.png";
                // When image_r.png is missing, the right image path is left as Drum's default.
                if (new File(path).exists()) {
                    drum.setImageRightPath(path);
                }
                drum.setThumbnailPath(file[i] + File.separator + "image.png");
                drum.setSoundPath(file[i] + File.separator + "sound.mp3");
                // Marked shared so custom drums are listed by getSharedDrumsList for the CUSTOM
                // slot.
                drum.setShared(true);
                user.add(drum);
            }
        }
    }

    /**
     * Returns the live list, which the fetch callback may still append to and the next refresh
     * replaces.
     */
    public List<Kit> getKitsInternalDownloaded() {
        return kitsInternalDownloaded;
    }

    public List<Kit> getKitsMelodics() {
        List<Kit> melodic = new ArrayList<>();
        for (Kit kit : kitsInternalDownloaded) {
            // Case-sensitive substring test on the kit name, so a kit named Melodic Piano would
            // not be included.
            if (kit.getName().contains("MELODIC")) {
                melodic.add(kit);
            }
        }
        return melodic;
    }

    public List<Kit> getKitsUserImported() {
        return kitsUserImported;
    }

    /**
     * Searches downloaded-side kits before user and imported kits, so on a shared id the first
     * list wins.
     */
    public Kit getKit(int id) {
        for (Kit kit : kitsInternalDownloaded) {
            if (kit.getId() == id) {
                return kit;
            }
        }
        for (Kit kit : kitsUserImported) {
            if (kit.getId() == id) {
                return kit;
            }
        }
        return null;
    }

    /**
     * Builds a new MixerAtr from current Preferences values on each call; left and right floor and
     * hi-hat slots share their base settings.
     */
    public MixerAtr getMixerAtr(SoundId id) {
        MixerAtr mixerAtr = new MixerAtr();

        // Accessory and custom slots have no case and get the MixerAtr just as it was constructed.
        switch (id) {
            case KICK:
                mixerAtr.setPan(preferences.getPadKickPan());
                mixerAtr.setPitch(preferences.getPadKickPitch());
                mixerAtr.setVolume(preferences.getPadKickVolume());
                break;
            case SNARE:
                mixerAtr.setPan(preferences.getPadSnarePan());
                mixerAtr.setPitch(preferences.getPadSnarePitch());
                mixerAtr.setVolume(preferences.getPadSnareVolume());
                break;
            case TOM_1:
                mixerAtr.setPan(preferences.getPadTom1Pan());
                mixerAtr.setPitch(preferences.getPadTom1Pitch());
                mixerAtr.setVolume(preferences.getPadTom1Volume());
                break;
            case TOM_2:
                mixerAtr.setPan(preferences.getPadTom2Pan());
                mixerAtr.setPitch(preferences.getPadTom2Pitch());
                mixerAtr.setVolume(preferences.getPadTom2Volume());
                break;
            case FLOOR:
            case FLOOR_L:
            case FLOOR_R:
                mixerAtr.setPan(preferences.getPadFloorPan());
                mixerAtr.setPitch(preferences.getPadFloorPitch());
                mixerAtr.setVolume(preferences.getPadFloorVolume());
                break;
            case OPEN_HH:
            case OPEN_HH_L:
            case OPEN_HH_R:
                mixerAtr.setPan(preferences.getPadOpenhhPan());
                mixerAtr.setPitch(preferences.getPadOpenhhPitch());
                mixerAtr.setVolume(preferences.getPadOpenhhVolume());
                break;
            case CLOSE_HH:
            case CLOSE_HH_L:
            case CLOSE_HH_R:
                mixerAtr.setPan(preferences.getPadClosehhPan());
                mixerAtr.setPitch(preferences.getPadClosehhPitch());
                mixerAtr.setVolume(preferences.getPadClosehhVolume());
                break;
            case CRASH_L:
                mixerAtr.setPan(preferences.getPadCrashlPan());
                mixerAtr.setPitch(preferences.getPadCrashlPitch());
                mixerAtr.setVolume(preferences.getPadCrashlVolume());
                break;
            case CRASH_M:
                mixerAtr.setPan(preferences.getPadCrashmPan());
                mixerAtr.setPitch(preferences.getPadCrashmPitch());
                mixerAtr.setVolume(preferences.getPadCrashmVolume());
                break;
            case CRASH_R:
                mixerAtr.setPan(preferences.getPadCrashrPan());
                mixerAtr.setPitch(preferences.getPadCrashrPitch());
                mixerAtr.setVolume(preferences.getPadCrashrVolume());
                break;
            case RIDE:
                mixerAtr.setPan(preferences.getPadRidePan());
                mixerAtr.setPitch(preferences.getPadRidePitch());
                mixerAtr.setVolume(preferences.getPadRideVolume());
                break;
        }

        return mixerAtr;
    }
}
