/*
 * Singleton kit manager that remembers which KitDTO each download belongs to and hands it to the
 * base manager when that download finishes. downloadKit records the DTO in a static field and in a
 * map keyed by request code, then delegates to the base class with a new DownloadKitService.
 * downloadDone takes the map entry, or the static DTO as a fallback, before the base completion
 * runs.
 */
package br.com.dalvelio.classicdrum.kits

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.ralvaria.kolb_general.api.dto.kit.KitDTO
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import com.ralvaria.security.SecurityHandler
import config.AppConfig
import download.DownloadRequest
import java.io.File
import service.DownloadKitService

class KitsManager(
    private var context: Context?
) : AbstractKitsManager() {



    private var uniqueInstance: KitsManager? = null

    private val DOWNLOADED_PATH = "/"

    fun KitsManager() {
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: KitsManager? = null

        var kitDtoFromDownload: KitDTO? = null

        /**
         * Used only inside blocks synchronized on the map itself; a second download with the same
         * request code overwrites the first entry.
         */
        private val kitDtosByRequestCode = HashMap<Int, KitDTO?>()

        var KIT_ID_KEY_EXTRA = "kit_id"

        /**
         * The context is replaced only when another thread created the instance between the
         * unlocked check and the lock; an instance found by the first check keeps its old context.
         */
        fun getInstance(context: Context?): KitsManager {
            var manager = instance
            if (manager == null) {
                synchronized(this) {
                    if (instance != null) {
                        instance!!.context = context
                    }
                    manager = instance
                    if (manager == null) {
                        manager = KitsManager(context)
                        instance = manager
                    }
                }
            }
            return manager!!
        }
    }

    /**
     * The DTO is set in downloadKit for its request code before the download starts. It is handed
     * to the base class before the base completion logic runs; the static DTO stays set afterwards.
     */
    override fun downloadDone(requestCode: Int, file: File) {

        val dto = synchronized(kitDtosByRequestCode) {
            // containsKey keeps a stored null from falling back: downloadKit(null, ...,
            // requestCode = 1002) makes downloadDone(1002) get null, while a second
            // downloadDone(1002) finds no entry and uses the static DTO.
            if (kitDtosByRequestCode.containsKey(requestCode)) kitDtosByRequestCode.remove(requestCode) else kitDtoFromDownload
        }

        dto?.let {

            super.setDtoToDownload(it)
        }

        return super.downloadDone(requestCode, file)
    }


    fun downloadKit(kitDtoFromDownload: KitDTO?, kitsActivity: Activity?, context: Context?, request: DownloadRequest?, folderFilesName: String?, isThreeDownloadButton: Boolean = false, requestCode: Int) {

        KitsManager.kitDtoFromDownload = kitDtoFromDownload
        synchronized(kitDtosByRequestCode) { kitDtosByRequestCode[requestCode] = kitDtoFromDownload }

        // The DTO is recorded before these !! checks, so a null activity, context, request or
        // folder name throws after the map entry is already stored.
        return super.downloadKit(
            kitsActivity!!,
            context!!,
            request!!,
            getDownloadKitService(),
            folderFilesName!!,
            isThreeDownloadButton,
            requestCode,
            KIT_ID_KEY_EXTRA
        )
    }

    /**
     * A new service is built on each call, and its token lambda fetches the token through
     * SecurityHandler.
     */
    fun getDownloadKitService() = DownloadKitService("classic_drum", AppConfig.IS_TEST) { SecurityHandler.fetchToken(it) }
}
