/*
 * Keeps in-memory catalogues of drum kits and their per-slot instruments: a fixed set of accessory
 * sounds, kits read from the app assets and from folders on storage, user-made drums, and kit
 * entries fetched from a server. reloadKits is the entry point: it empties the instrument lists,
 * loads the asset kit first, then the downloaded, user and imported kit folders and the user
 * drums, and finally starts a server fetch that merges remote kits into loadedKits. The lookup
 * methods (findInstrument, findKitById, getInstrumentsForCategory) read these shared lists, so the
 * order in which items were added decides which of two items with the same id is returned. context
 * must be assigned before any method that reads assets, preferences or string resources runs.
 */
package unnamed

import br.com.dalvelio.classicdrum.MainActivity
import br.com.dalvelio.classicdrum.R
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * A singleton, so every caller shares the same lists; nothing here synchronises access, and the
 * server merge runs on the main dispatcher.
 */
object KitRepository {
    /**
     * Must be set before loadDefaultKits, buildSoundSet, reloadKits or fetchKitsFromServer runs;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: MainActivity

    /**
     * Fixed accessory sounds with ids 0 to 5, looked up by id through findInstrument. Several
     * entries share one MIDI note; for example Conga, Bongo, Timbale, Tom FX and Tabla all map to
     * DrumNote.TOM_LOW.
     */
    val accessory1Kits: List<LessonItem> = listOf(
        LessonItem(
            0, "Tambourine", AccessoryType.ACESSORY_1,
            "acessories/acessory_1_tambourine.png", "acessories/acessory_1_tambourine_r.png",
            "acessories/acessory_1_tambourine.mp3", "acessories/acessory_1_tambourine_thumbnail.png",
            MidiMapping(DrumNote.TAMBOURINE.value)
        ),
        LessonItem(
            1, "Conga", AccessoryType.ACESSORY_1,
            "acessories/acessory_1_conga.png", "acessories/acessory_1_conga_r.png",
            "acessories/acessory_1_conga.mp3", "acessories/acessory_1_conga_thumbnail.png",
            MidiMapping(DrumNote.TOM_LOW.value)
        ),
        LessonItem(
            2, "Bongo", AccessoryType.ACESSORY_1,
            "acessories/acessory_1_bongo.png", "acessories/acessory_1_bongo_r.png",
            "acessories/acessory_1_bongo.mp3", "acessories/acessory_1_bongo_thumbnail.png",
            MidiMapping(DrumNote.TOM_LOW.value)
        ),
        LessonItem(
            3, "Timbale", AccessoryType.ACESSORY_1,
            "acessories/acessory_1_timbale.png", "acessories/acessory_1_timbale_r.png",
            "acessories/acessory_1_timbale.mp3", "acessories/acessory_1_timbale_thumbnail.png",
            MidiMapping(DrumNote.TOM_LOW.value)
        ),
        LessonItem(
            4, "Tom FX", AccessoryType.ACESSORY_1,
            "acessories/acessory_1_tomfx.png", "acessories/acessory_1_tomfx_r.png",
            "acessories/acessory_1_tomfx.mp3", "acessories/acessory_1_tomfx_thumbnail.png",
            MidiMapping(DrumNote.TOM_LOW.value)
        ),
        LessonItem(
            5, "Tabla", AccessoryType.ACESSORY_1,
            "acessories/acessory_1_tabla.png", "acessories/acessory_1_tabla_r.png",
            "acessories/acessory_1_tabla.mp3", "acessories/acessory_1_tabla_thumbnail.png",
            MidiMapping(DrumNote.TOM_LOW.value)
        )
    )
    /**
     * Second fixed accessory set, also with ids 0 to 5; Cowbell and Block share DrumNote.COWBELL,
     * and Stick and Clave share DrumNote.STICK.
     */
    val accessory2Kits: List<LessonItem> = listOf(
        LessonItem(
            0, "Cowbell", AccessoryType.ACESSORY_2,
            "acessories/acessory_2_cowbell.png", "acessories/acessory_2_cowbell_r.png",
            "acessories/acessory_2_cowbell.mp3", "acessories/acessory_2_cowbell_thumbnail.png",
            MidiMapping(DrumNote.COWBELL.value)
        ),
        LessonItem(
            1, "Stick", AccessoryType.ACESSORY_2,
            "acessories/acessory_2_stick.png", "acessories/acessory_2_stick_r.png",
            "acessories/acessory_2_stick.mp3", "acessories/acessory_2_stick_thumbnail.png",
            MidiMapping(DrumNote.STICK.value)
        ),
        LessonItem(
            2, "Block", AccessoryType.ACESSORY_2,
            "acessories/acessory_2_block.png", "acessories/acessory_2_block_r.png",
            "acessories/acessory_2_block.mp3", "acessories/acessory_2_block_thumbnail.png",
            MidiMapping(DrumNote.COWBELL.value)
        ),
        LessonItem(
            3, "Clap", AccessoryType.ACESSORY_2,
            "acessories/acessory_2_clap.png", "acessories/acessory_2_clap_r.png",
            "acessories/acessory_2_clap.mp3", "acessories/acessory_2_clap_thumbnail.png",
            MidiMapping(DrumNote.CLAP.value)
        ),
        LessonItem(
            4, "Clave", AccessoryType.ACESSORY_2,
            "acessories/acessory_2_clave.png", "acessories/acessory_2_clave_r.png",
            "acessories/acessory_2_clave.mp3", "acessories/acessory_2_clave_thumbnail.png",
            MidiMapping(DrumNote.STICK.value)
        ),
        LessonItem(
            5, "Maracas", AccessoryType.ACESSORY_2,
            "acessories/acessory_2_maracas.png", "acessories/acessory_2_maracas_r.png",
            "acessories/acessory_2_maracas.mp3", "acessories/acessory_2_maracas_thumbnail.png",
            MidiMapping(DrumNote.MARACAS.value)
        )
    )
    /**
     * Per-slot instrument lists, rebuilt by reloadKits. The asset kit's slots come first, then the
     * slots of downloaded kits, then those of imported kits, so findInstrumentById returns the
     * earliest entry when ids repeat.
     */
    val kickKits = ArrayList<LessonItem>()
    val snareKits = ArrayList<LessonItem>()
    val tom1Kits = ArrayList<LessonItem>()
    val tom2Kits = ArrayList<LessonItem>()
    val floorKits = ArrayList<LessonItem>()
    val closedHhKits = ArrayList<LessonItem>()
    val openHhKits = ArrayList<LessonItem>()
    val crashLKits = ArrayList<LessonItem>()
    val hhKits = ArrayList<LessonItem>()
    val rideKits = ArrayList<LessonItem>()
    val crashLeftKits = ArrayList<LessonItem>()
    val crashMidKits = ArrayList<LessonItem>()
    val crashRightKits = ArrayList<LessonItem>()
    val rideBellKits = ArrayList<LessonItem>()
    /**
     * Drums built from "UserDrum" folders by loadUserDrums; findInstrument also falls back to this
     * list.
     */
    val customDrums = ArrayList<LessonItem>()
    /**
     * Holds the asset kit, the kits found in "downloadedkit" folders, and any server kit whose id
     * matches no kit already in this list.
     */
    val loadedKits = ArrayList<DownloadItem>()
    /**
     * Server results copied with kind 1 and isLocal false; fetchKitsFromServer empties this list
     * at the start of every fetch.
     */
    val fetchedKits = ArrayList<DownloadItem>()
    /**
     * Server results as plain entries carrying id, size, url, description and source; the list is
     * replaced only when a fetch succeeds with a non-null kit list.
     */
    val remoteKits = ArrayList<DownloadItem>()
    /**
     * Filled by loadUserKits ("userkit" folders), which clears it first, and then by
     * loadImportedKits ("importedkit" folders). findKitById searches it after loadedKits.
     */
    val importedKits = ArrayList<DownloadItem>()

    /**
     * Takes only folders whose full path contains "downloadedkit" and that hold a kit.xml. A null
     * slot in the parsed kit throws NullPointerException, which the handler below logs before
     * moving on to the next folder.
     */
    fun loadDownloadedKits(files: Array<File>) {
        for (currentFile in files) {
            if (currentFile.path.contains("downloadedkit")) {
                try {
                    val file = File(currentFile, "kit.xml")
                    if (file.exists()) {
                        val inputStream = FileInputStream(file)
                        // Marks the kit as stored on the device, which separates it from the
                        // server-only entries that fetchKitsFromServer adds with isLocal false.
                        val downloadItem = DownloadItem(inputStream, currentFile.path)
                        downloadItem.isLocal = true
                        // Reads the kit's dto.json. When it yields nothing, source stays null and
                        // the description stays as DownloadItem parsed it from kit.xml.
                        val dto = AbstractKitsManager().loadKitDto(File(currentFile, "dto.json"))
                        downloadItem.source = dto
                        if (dto != null) {
                            downloadItem.description = dto.description ?: ""
                        }
                        // The kit is added before its slots are checked. If a later slot is null,
                        // the kit stays in loadedKits and so do the slots added before the failing
                        // one.
                        loadedKits.add(downloadItem)

                        // Each visible slot takes the kit's name and is enabled, so filterEnabled
                        // lists it. Hidden slots are left out of the per-slot lists entirely.
                        val kick: LessonItem = downloadItem.kick!!
                        if (!kick.hidden) {
                            kick.name = downloadItem.name
                            kick.enabled = true
                            kickKits.add(kick)
                        }

                        val snare: LessonItem = downloadItem.snare!!
                        if (!snare.hidden) {
                            snare.name = downloadItem.name
                            snare.enabled = true
                            snareKits.add(snare)
                        }

                        val tom1: LessonItem = downloadItem.tom1!!
                        if (!tom1.hidden) {
                            tom1.name = downloadItem.name
                            tom1.enabled = true
                            tom1Kits.add(tom1)
                        }

                        val tom2: LessonItem = downloadItem.tom2!!
                        if (!tom2.hidden) {
                            tom2.name = downloadItem.name
                            tom2.enabled = true
                            tom2Kits.add(tom2)
                        }

                        val floor: LessonItem = downloadItem.floor!!
                        if (!floor.hidden) {
                            floor.name = downloadItem.name
                            floor.enabled = true
                            floorKits.add(floor)
                        }

                        val closedHh: LessonItem = downloadItem.closedHh!!
                        if (!closedHh.hidden) {
                            closedHh.name = downloadItem.name
                            closedHh.enabled = true
                            closedHhKits.add(closedHh)
                        }

                        val crashLeft: LessonItem = downloadItem.crashLeft!!
                        if (!crashLeft.hidden) {
                            crashLeft.name = downloadItem.name
                            crashLeft.enabled = true
                            crashLeftKits.add(crashLeft)
                        }

                        val crashMid: LessonItem = downloadItem.crashMid!!
                        if (!crashMid.hidden) {
                            crashMid.name = downloadItem.name
                            crashMid.enabled = true
                            crashMidKits.add(crashMid)
                        }

                        val crashRight: LessonItem = downloadItem.crashRight!!
                        if (!crashRight.hidden) {
                            crashRight.name = downloadItem.name
                            crashRight.enabled = true
                            crashRightKits.add(crashRight)
                        }

                        val rideBell: LessonItem = downloadItem.rideBell!!
                        if (!rideBell.hidden) {
                            rideBell.name = downloadItem.name
                            rideBell.enabled = true
                            rideBellKits.add(rideBell)
                        }

                        val hh: LessonItem = downloadItem.hh!!
                        if (!hh.hidden) {
                            hh.name = downloadItem.name
                            hh.enabled = true
                            hhKits.add(hh)
                        }

                        val ride: LessonItem = downloadItem.ride!!
                        if (!ride.hidden) {
                            ride.name = downloadItem.name
                            ride.enabled = true
                            rideKits.add(ride)
                        }

                        val openHh: LessonItem = downloadItem.openHh!!
                        if (!openHh.hidden) {
                            openHh.name = downloadItem.name
                            openHh.enabled = true
                            openHhKits.add(openHh)
                        }

                        val crashL: LessonItem = downloadItem.crashL!!
                        if (!crashL.hidden) {
                            crashL.name = downloadItem.name
                            crashL.enabled = true
                            crashLKits.add(crashL)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Looks up an instrument for a slot type and id. For example, findInstrument(KICK, 7) searches
     * kickKits for id 7; if that search finds nothing, or the type has no list, customDrums is
     * searched instead.
     */
    fun findInstrument(
        accessoryType: AccessoryType?,
        id: Int
    ): LessonItem? {
        // ACESSORY_1 to ACESSORY_3 all read accessory1Kits and ACESSORY_4 to ACESSORY_6 all read
        // accessory2Kits. A null type or an unlisted type yields null here and falls through to
        // the customDrums search.
        val instrument = when (accessoryType) {
            AccessoryType.KICK -> findInstrumentById(id, kickKits)
            AccessoryType.SNARE -> findInstrumentById(id, snareKits)
            AccessoryType.TOM1 -> findInstrumentById(id, tom1Kits)
            AccessoryType.TOM2 -> findInstrumentById(id, tom2Kits)
            AccessoryType.FT, AccessoryType.FLOOR -> findInstrumentById(id, floorKits)
            AccessoryType.CLOSEDHH -> findInstrumentById(id, closedHhKits)
            AccessoryType.OPENHH, AccessoryType.OPENHH2 -> findInstrumentById(id, openHhKits)
            AccessoryType.CRASHL -> findInstrumentById(id, crashLKits)
            AccessoryType.HH, AccessoryType.HH2 -> findInstrumentById(id, hhKits)
            AccessoryType.RIDE -> findInstrumentById(id, rideKits)
            AccessoryType.CRASHLEFT -> findInstrumentById(id, crashLeftKits)
            AccessoryType.CRASHMID -> findInstrumentById(id, crashMidKits)
            AccessoryType.CRASHRIGHT -> findInstrumentById(id, crashRightKits)
            AccessoryType.MIXCRASH -> findInstrumentById(id, rideBellKits)
            AccessoryType.ACESSORY_1, AccessoryType.ACESSORY_2, AccessoryType.ACESSORY_3 -> findInstrumentById(
                id,
                accessory1Kits
            )
            AccessoryType.ACESSORY_4, AccessoryType.ACESSORY_5, AccessoryType.ACESSORY_6 -> findInstrumentById(
                id,
                accessory2Kits
            )
            else -> null
        } ?: findInstrumentById(id, customDrums)
        // An item typed CUSTOM is copied rather than returned directly. The copy takes the
        // requested slot type, so the shared customDrums entry keeps its own type. With a null
        // accessoryType, the copy's type becomes null.
        if (instrument != null && instrument.accessoryType === AccessoryType.CUSTOM) {
            val newAccessory = LessonItem()
            newAccessory.variant = 0
            newAccessory.id = instrument.id
            newAccessory.name = instrument.name
            newAccessory.hidden = instrument.hidden
            newAccessory.premium = instrument.premium
            newAccessory.locked = instrument.locked
            newAccessory.imagePath = instrument.imagePath
            newAccessory.fallbackImage = instrument.fallbackImage
            newAccessory.imageRightPath = instrument.imageRightPath
            newAccessory.soundPath = instrument.soundPath
            newAccessory.thumbnailPath = instrument.thumbnailPath
            newAccessory.enabled = instrument.enabled
            // Overwrites the variant 0 set above, so the copy keeps the source drum's variant, for
            // example 2 for a drum whose desc flag was true.
            newAccessory.variant = instrument.variant
            newAccessory.order = instrument.order
            newAccessory.accessoryType = accessoryType
            return newAccessory
        }
        return instrument
    }

    /**
     * Linear scan that returns the first item with a matching id and returns null for an empty
     * list or when no id matches.
     */
    fun findInstrumentById(id: Int, accessoryList: List<LessonItem>): LessonItem? {
        for (item in accessoryList) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    /**
     * Loads kits from "importedkit" folders. Their visible slots go into the per-slot lists
     * disabled, so filterEnabled and getInstrumentsForCategory hide them, while findInstrument can
     * still find them by id. Unlike downloaded kits, slot names are left as parsed.
     */
    fun loadImportedKits(files: Array<File>) {
        for (currentFile in files) {
            if (currentFile.path.contains("importedkit")) {
                try {
                    val file = File(currentFile, "kit.xml")
                    if (file.exists()) {
                        val inputStream = FileInputStream(file)
                        val downloadItem = DownloadItem(inputStream, currentFile.path)
                        // The kit goes into importedKits after loadUserKits has cleared that list
                        // and added the user kits, so imported entries follow the user kits there.
                        importedKits.add(downloadItem)

                        val kick: LessonItem = downloadItem.kick!!
                        if (!kick.hidden) {
                            kick.enabled = false
                            kickKits.add(kick)
                        }

                        val snare: LessonItem = downloadItem.snare!!
                        if (!snare.hidden) {
                            snare.enabled = false
                            snareKits.add(snare)
                        }

                        val tom1: LessonItem = downloadItem.tom1!!
                        if (!tom1.hidden) {
                            tom1.enabled = false
                            tom1Kits.add(tom1)
                        }

                        val tom2: LessonItem = downloadItem.tom2!!
                        if (!tom2.hidden) {
                            tom2.enabled = false
                            tom2Kits.add(tom2)
                        }

                        val floor: LessonItem = downloadItem.floor!!
                        if (!floor.hidden) {
                            floor.enabled = false
                            floorKits.add(floor)
                        }

                        val closedHh: LessonItem = downloadItem.closedHh!!
                        if (!closedHh.hidden) {
                            closedHh.enabled = false
                            closedHhKits.add(closedHh)
                        }

                        val crashLeft: LessonItem = downloadItem.crashLeft!!
                        if (!crashLeft.hidden) {
                            crashLeft.enabled = false
                            crashLeftKits.add(crashLeft)
                        }

                        val crashMid: LessonItem = downloadItem.crashMid!!
                        if (!crashMid.hidden) {
                            crashMid.enabled = false
                            crashMidKits.add(crashMid)
                        }

                        val crashRight: LessonItem = downloadItem.crashRight!!
                        if (!crashRight.hidden) {
                            crashRight.enabled = false
                            crashRightKits.add(crashRight)
                        }

                        val rideBell: LessonItem = downloadItem.rideBell!!
                        if (!rideBell.hidden) {
                            rideBell.enabled = false
                            rideBellKits.add(rideBell)
                        }

                        val hh: LessonItem = downloadItem.hh!!
                        if (!hh.hidden) {
                            hh.enabled = false
                            hhKits.add(hh)
                        }

                        val ride: LessonItem = downloadItem.ride!!
                        if (!ride.hidden) {
                            ride.enabled = false
                            rideKits.add(ride)
                        }

                        val openHh: LessonItem = downloadItem.openHh!!
                        if (!openHh.hidden) {
                            openHh.enabled = false
                            openHhKits.add(openHh)
                        }

                        val crashL: LessonItem = downloadItem.crashL!!
                        if (!crashL.hidden) {
                            crashL.enabled = false
                            crashLKits.add(crashL)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Loads the single built-in kit from the app assets.
     */
    fun loadDefaultKits() {
        // Only the first asset folder is read, and only when its name starts with "kit"; otherwise
        // nothing is loaded and the per-slot lists begin with downloaded kits.
        val currentFile = ImageTypeParser.assetFolders[0]
        if (currentFile.startsWith("kit")) {
            try {
                // Reads through context.assets, so context must already be set.
                val inputStream = context.assets.open("$currentFile${File.separator}kit.xml")
                val downloadItem = DownloadItem(inputStream, currentFile)
                // Sets a fixed size of 100000000 on the built-in kit.
                downloadItem.size = 100000000
                // A built-in kit with id 0 gets the description "rock_blues" in place of whatever
                // kit.xml supplied.
                if (downloadItem.id == 0) {
                    downloadItem.description = "rock_blues"
                }
                loadedKits.add(downloadItem)

                // Every slot is added as parsed, with no hidden check and no change to enabled or
                // name, unlike the storage loaders.
                kickKits.add(downloadItem.kick!!)
                snareKits.add(downloadItem.snare!!)
                tom1Kits.add(downloadItem.tom1!!)
                tom2Kits.add(downloadItem.tom2!!)
                floorKits.add(downloadItem.floor!!)
                closedHhKits.add(downloadItem.closedHh!!)
                crashLeftKits.add(downloadItem.crashLeft!!)
                crashMidKits.add(downloadItem.crashMid!!)
                crashRightKits.add(downloadItem.crashRight!!)
                rideBellKits.add(downloadItem.rideBell!!)
                hhKits.add(downloadItem.hh!!)
                rideKits.add(downloadItem.ride!!)
                openHhKits.add(downloadItem.openHh!!)
                crashLKits.add(downloadItem.crashL!!)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * loadedKits is searched before importedKits, so for an id present in both, the loaded entry
     * is returned. The result is null when neither list has the id.
     */
    fun findKitById(id: Int): DownloadItem? {
        for (kit in loadedKits) {
            if (kit.id == id) {
                return kit
            }
        }
        for (kit in importedKits) {
            if (kit.id == id) {
                return kit
            }
        }
        return null
    }

    /**
     * Builds NoteSettings for one slot from stored pan, pitch and volume values. Types with no
     * branch, such as CUSTOM, the accessory types or null, get an untouched NoteSettings().
     */
    fun buildSoundSet(accessory: AccessoryType?): NoteSettings {
        // getInstance(context) is called again for each value read, so context must be set before
        // this runs.
        val loader = ServiceLocator
        val noteSettings = NoteSettings()
        when (accessory) {
            AccessoryType.KICK -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.KICK))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.KICK))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.KICK))
            }
            AccessoryType.SNARE -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.SNARE))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.SNARE))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.SNARE))
            }
            AccessoryType.TOM1 -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.TOM1))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.TOM1))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.TOM1))
            }
            AccessoryType.TOM2 -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.TOM2))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.TOM2))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.TOM2))
            }
            // Several slot types share one InstrumentPart's values. For example, FT, FLOOR and
            // CLOSEDHH all read the FLOOR settings, so changing the FLOOR values affects all
            // three.
            AccessoryType.FT, AccessoryType.FLOOR, AccessoryType.CLOSEDHH -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.FLOOR))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.FLOOR))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.FLOOR))
            }
            AccessoryType.OPENHH, AccessoryType.OPENHH2, AccessoryType.CRASHL -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.CLOSEHH))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.CLOSEHH))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.CLOSEHH))
            }
            AccessoryType.HH, AccessoryType.HH2, AccessoryType.RIDE -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.OPENHH))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.OPENHH))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.OPENHH))
            }
            AccessoryType.CRASHLEFT -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.CRASHL))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.CRASHL))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.CRASHL))
            }
            AccessoryType.CRASHMID -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.CRASHM))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.CRASHM))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.CRASHM))
            }
            AccessoryType.CRASHRIGHT -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.CRASHR))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.CRASHR))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.CRASHR))
            }
            AccessoryType.MIXCRASH -> {
                noteSettings.setPan(loader.getInstance(context).getPan(InstrumentPart.RIDE))
                noteSettings.setPitch(loader.getInstance(context).getPitch(InstrumentPart.RIDE))
                noteSettings.setVolume(loader.getInstance(context).getVolume(InstrumentPart.RIDE))
            }
            else -> {}
        }
        // Pan, pitch and volume are taken once, when this method runs; later changes to the stored
        // values do not reach a NoteSettings that was already returned.
        return noteSettings
    }

    /**
     * Returns the enabled instruments for a numeric category, or null when the category maps to a
     * type with no branch here. For example, CLOSEDHH, CRASHL and RIDE return null, and of the
     * accessory types only ACESSORY_1 and ACESSORY_4 have lists.
     */
    fun getInstrumentsForCategory(category: Int): ArrayList<LessonItem>? {
        // Pdf417Dispatcher.fromValue turns the integer into an AccessoryType, which is then
        // matched against the branches below.
        return when (Pdf417Dispatcher.fromValue(category)) {
            AccessoryType.KICK -> filterEnabled(kickKits)
            AccessoryType.SNARE -> filterEnabled(snareKits)
            AccessoryType.TOM1 -> filterEnabled(tom1Kits)
            AccessoryType.TOM2 -> filterEnabled(tom2Kits)
            AccessoryType.FT -> filterEnabled(floorKits)
            AccessoryType.OPENHH -> filterEnabled(openHhKits)
            AccessoryType.HH -> filterEnabled(hhKits)
            AccessoryType.ACESSORY_4 -> filterEnabled(accessory2Kits)
            AccessoryType.CUSTOM -> filterEnabled(customDrums)
            AccessoryType.CRASHLEFT -> filterEnabled(crashLeftKits)
            AccessoryType.CRASHMID -> filterEnabled(crashMidKits)
            AccessoryType.CRASHRIGHT -> filterEnabled(crashRightKits)
            AccessoryType.MIXCRASH -> filterEnabled(rideBellKits)
            AccessoryType.ACESSORY_1 -> filterEnabled(accessory1Kits)
            else -> null
        }
    }

    /**
     * Builds a new list in the original order, so callers may change the list itself without
     * touching the repository. The items inside are the same shared objects.
     */
    fun filterEnabled(list: List<LessonItem>): ArrayList<LessonItem> {
        val enabledKits = ArrayList<LessonItem>()
        for (lessonItem in list) {
            if (lessonItem.enabled) {
                enabledKits.add(lessonItem)
            }
        }
        return enabledKits
    }

    /**
     * Collects kits from "userkit" folders into importedKits as whole kits only; their slots are
     * not added to the per-slot lists.
     */
    fun loadUserKits(files: Array<File>) {
        val importedKitList = importedKits
        // Clearing here keeps repeated reloads from stacking duplicates, because reloadKits does
        // not clear importedKits itself. That is also why this method must run before
        // loadImportedKits.
        importedKitList.clear()
        for (currentFile in files) {
            if (currentFile.path.contains("userkit")) {
                try {
                    val file = File(currentFile, "kit.xml")
                    if (file.exists()) {
                        val inputStream = FileInputStream(file)
                        importedKitList.add(DownloadItem(inputStream, currentFile.path))
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds one CUSTOM drum for each "UserDrum" folder from its desc file and the image and sound
     * files beside it.
     */
    fun loadUserDrums(files: Array<File>) {
        for (currentFile in files) {
            // Reset for every folder, so a variant flag read for one drum does not carry over to
            // the next.
            var np = false
            if (currentFile.path.contains("UserDrum")) {
                var id = 0
                var name = ""
                try {
                    // Reads the desc file with the platform default charset, falling back to
                    // InputStreamReader's own default if that charset name is rejected.
                    val fIn = FileInputStream(currentFile.toString() + File.separator + "desc")
                    var isr: InputStreamReader
                    try {
                        isr = InputStreamReader(fIn, Charset.defaultCharset().toString())
                    } catch (e: UnsupportedEncodingException) {
                        isr = InputStreamReader(fIn)
                    }
                    val sb = StringBuffer()
                    var data: Char
                    // read() returns an Int, and the loop compares that Int with -1 to detect the
                    // end of the stream; data holds the same value converted to a Char for
                    // appending.
                    while (isr.read().also { data = it.toChar() } != -1) {
                        sb.append(data)
                    }
                    isr.close()
                    val aux = sb.toString()
                    // id, name and an optional flag, one per line
                    val aux2 = aux.split(System.lineSeparator().toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // For example, a desc of "12", "Snare X", "true" on separate lines gives id
                    // 12, name "Snare X" and np true. If the file is missing or malformed, the
                    // values stay at 0 and "" (or the values read before the failure), and the
                    // drum is still added below.
                    id = aux2[0].toInt()
                    name = aux2[1]
                    // String.toBoolean is true only for "true" in any letter case; any other third
                    // line, or no third line, leaves np false.
                    np = if (aux2.size > 2) aux2[2].toBoolean() else false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The drum is marked visible, free, unlocked and enabled, so filterEnabled always
                // includes it under CUSTOM.
                val customDrumType = LessonItem(AccessoryType.CUSTOM)
                customDrumType.id = id
                customDrumType.name = name
                customDrumType.hidden = false
                customDrumType.premium = false
                customDrumType.locked = false
                customDrumType.imagePath =
                    currentFile.toString() + File.separator + "image.png"
                // A true flag selects variant 2; otherwise the variant is left at whatever
                // LessonItem sets by default.
                if (np) {
                    customDrumType.variant = 2
                }

                val maybeRight =
                    currentFile.toString() + File.separator + "image_r.png"
                // The right-hand image path is set only when image_r.png exists; otherwise the
                // field keeps its default value.
                if (File(maybeRight).exists()) {
                    customDrumType.imageRightPath = maybeRight
                }

                // The thumbnail and the main image use the same image.png file.
                customDrumType.thumbnailPath =
                    currentFile.toString() + File.separator + "image.png"
                customDrumType.soundPath =
                    currentFile.toString() + File.separator + "sound.mp3"
                customDrumType.enabled = true
                customDrums.add(customDrumType)
            }
        }
    }

    /**
     * Rebuilds every catalogue. The all flag only affects fetchedKits, which fetchKitsFromServer
     * also clears when it starts.
     */
    fun reloadKits(all: Boolean) {
        try {
            if (all) {
                fetchedKits.clear()
            }
            // The per-slot lists, customDrums and loadedKits are cleared so that reloading does
            // not duplicate entries. remoteKits and importedKits are left alone here; importedKits
            // is cleared by loadUserKits.
            kickKits.clear()
            snareKits.clear()
            tom1Kits.clear()
            tom2Kits.clear()
            floorKits.clear()
            closedHhKits.clear()
            openHhKits.clear()
            crashLKits.clear()
            hhKits.clear()
            rideKits.clear()
            crashLeftKits.clear()
            crashMidKits.clear()
            crashRightKits.clear()
            rideBellKits.clear()
            customDrums.clear()
            loadedKits.clear()
            // The asset kit is loaded first, so its slots sit ahead of every storage kit in each
            // list and win any id clash in findInstrumentById.
            loadDefaultKits()

            // StorageDirProvider(context) supplies the kits directory, and every loader scans the
            // same list of entries from it.
            val storageProvider = StorageDirProvider(context)
            val downloadedKits = storageProvider.getKitsDir()
                .listFiles()
            // listFiles returns null when the directory is missing or unreadable; in that case
            // only the asset kit and, later, the server kits are loaded.
            if (downloadedKits != null) {
                loadDownloadedKits(downloadedKits)
                // loadUserKits runs before loadImportedKits because it clears importedKits before
                // adding its own entries.
                loadUserKits(downloadedKits)
                loadImportedKits(downloadedKits)
                loadUserDrums(downloadedKits)
            }

            // Dispatchers.Main.immediate starts the fetch at once when reloadKits is already on
            // the main thread; it runs up to its first suspension before reloadKits returns. A new
            // scope is created on every call.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                fetchKitsFromServer()
            }
        } catch (e: Exception) {
            // Any exception ends the reload silently, skipping every step after it, including the
            // server fetch.
            return
        }
    }

    /**
     * Updates only the first loadedKits entry with the given id. When that entry has a source, its
     * description is copied from the source, with null becoming "". An id with no match changes
     * nothing.
     */
    fun updateKit(id: Int, size: Int, url: String) {
        val iterator = loadedKits.iterator()
        while (iterator.hasNext()) {
            val downloadToUpdate = iterator.next()
            if (downloadToUpdate.id == id) {
                downloadToUpdate.size = size
                downloadToUpdate.url = url
                // source is the dto set by loadDownloadedKits or the server entry set by
                // fetchKitsFromServer; when it is null, the existing description is kept.
                if (downloadToUpdate.source != null) {
                    downloadToUpdate.description = downloadToUpdate.source?.description ?: ""
                }
                break
            }
        }
    }

    /**
     * Fetches the server catalogue and merges it into loadedKits. On an error result nothing
     * changes beyond fetchedKits, which has already been cleared, and any exception is swallowed.
     */
    suspend fun fetchKitsFromServer() {
        try {
            fetchedKits.clear()
            // The API key comes from string resources through context, so context must be set.
            val api = KolbApiRequest(context.getString(R.string.api_key)) { service -> service.getKits() }
            val result = api.fetchKits()
            when (result) {
                is Result.Success -> {
                    // A success with null data or a null kit list leaves remoteKits as it was and
                    // fetchedKits empty.
                    val items = result.data?.kits
                    if (items != null) {
                        remoteKits.clear()
                        items.forEach {
                            val downloadItem = DownloadItem()
                            downloadItem.id = it.id
                            // A negative size becomes 0 in the remoteKits entry only; the
                            // fetchedKits copy and updateKit receive it.size as is. For example, a
                            // size of -1 is stored as 0 here and as -1 there.
                            downloadItem.size = if (it.size > 0) it.size else 0
                            downloadItem.url = it.url
                            downloadItem.description = it.description ?: ""
                            downloadItem.source = it
                            remoteKits.add(downloadItem)

                            val item = DownloadItem()
                            item.id = it.id
                            item.size = it.size
                            item.name = it.name
                            item.sortIndex = it.sortIndex
                            item.isLocal = false
                            // Server-only entries are marked kind 1 and isLocal false, which
                            // separates them from kits stored on the device.
                            item.kind = 1
                            item.url = it.url
                            item.description = it.description ?: ""
                            item.source = it
                            fetchedKits.add(item)

                            // A kit already in loadedKits keeps its local entry and gets the
                            // server size and url through updateKit. For example, a downloaded kit
                            // with id 5 stays local with new values, while an unknown id 9 is
                            // appended as a server-only entry.
                            val shouldUpdate = loadedKits.any { it.id == item.id }
                            if (shouldUpdate)
                                updateKit(it.id, it.size, it.url)
                            else
                                loadedKits.add(item)
                        }
                    }

                }
                is Result.Error -> Unit
            }
        } catch (e: Exception) {
        }
    }
}
