package com.ralvaria.kolb_general.kit

import android.content.Context
import java.io.File

/** The kits saved on the device. */
open class AbstractKitsManager {
    class SavedKit(val id: Int, val folder: File)

    /** The downloaded kits: folders "downloadedkit<id>" with a kit.xml in the app's files. */
    fun loadKits(context: Context) = context.filesDir.listFiles().orEmpty()
        .filter { it.name.startsWith("downloadedkit") && File(it, "kit.xml").exists() }
        .mapNotNull { f -> f.name.removePrefix("downloadedkit").toIntOrNull()?.let { SavedKit(it, f) } }
}
