/*
 * Holds one lesson as mapped from JSON by Gson and exposes it to the catalog through the
 * CatalogItem overrides. Most members are plain getters, and the click count, date, pro flag and
 * file URL can be changed in place. isAvailable combines the pro flag, the user-lesson flag and
 * the caller's full-version state. withAccessories and copyWithAccessories build a new item that
 * differs only in its notes and its two accessory values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class LessonItem2 (@field:SerializedName("id")
                       private val id: Int,
                       @field:SerializedName("name")
                       private val name: String,
                       @field:SerializedName("difficulty")
                       private val difficulty: Int,
                       @field:SerializedName("genre")
                       private var genre: String?,
                       @field:SerializedName("date")
                       private var date: String?,
                       @field:SerializedName("url_file")
                       private var urlFile: String?,
                       @field:SerializedName("url_thumbnail")
                        private var urlThumbnail: String?,
                       @field:SerializedName("url_thumbnail_2")
                        private var urlThumbnail2: String?,
                       @field:SerializedName("count_click")
                       private var countClick: Int,
                       @field:SerializedName("url_youtube")
                       private val urlYoutube: String?,
                       @field:SerializedName("likes")
                        private val likes: Int,
                       @field:SerializedName("kit")
                        private var kit: Int,
                       @field:SerializedName("accessory")
                        private val accessory: Int,
                       @field:SerializedName("accessory2")
                        private val accessory2: Int,
                       @field:SerializedName("notes")
                        private var notes: java.util.ArrayList<TimeEntry>?,
                       @field:SerializedName("letRing")
                        private var letRing: Int?,
                       @field:SerializedName("tune")
                        private var tune: Int?,
                       @field:SerializedName("strings")
                        private var strings: Int?,
                       @field:SerializedName("and_bid")
                        private var andBid: String?,
                       @JvmField
                        var selected: Boolean,
                       @field:SerializedName("bpm")
                        private var bpm: Double?,
                       @field:SerializedName("pro")
                        private var pro: Boolean,
                       @field:SerializedName("isUserLesson")
                        private var isUserLesson: Boolean) : CatalogItem {

    // Builds a placeholder with only the id set: empty strings and zeros elsewhere, an empty notes
    // list, strings set to 4, andBid and bpm null, and selected, pro and isUserLesson all false.
    constructor(id: Int) : this(id, "", 0, "", "", "", "", "", 0, "", 0, 0, 0, 0, arrayListOf(), 0, 0, 4, null, false, null, false, false)

    override fun getClickCount(): Int {
        return countClick
    }

    fun getAccessory(): Int {
        return accessory
    }

    fun getAccessory2(): Int {
        return accessory2
    }

    fun getBpm(): Double? {
        return bpm
    }

    fun getDifficulty(): Int {
        return difficulty
    }

    override fun getDate(): String? {
        return date
    }

    override fun getGenre(): String? {
        return genre
    }

    override fun getId(): Int {
        return id
    }

    fun getNotes(): ArrayList<TimeEntry>? {
        return notes
    }

    override fun getName(): String {
        return name
    }

    fun getStrings(): Int? {
        return strings
    }

    fun getUrlFile(): String? {
        return urlFile
    }

    fun getUrlThumbnail(): String? {
        return urlThumbnail
    }

    fun getUrlThumbnail2(): String? {
        return urlThumbnail2
    }

    fun isPro(): Boolean {
        return pro
    }

    // A lesson is open when any one of the three conditions holds. For example, a pro lesson that
    // is not a user lesson is open only when isFullVersion is true, while a non-pro lesson is open
    // whatever the flag.
    fun isAvailable(isFullVersion: Boolean): Boolean {
        return !pro || isUserLesson || isFullVersion
    }

    fun isUserLesson(): Boolean {
        return isUserLesson
    }

    fun setClickCount(clickCount: Int) {
        this.countClick = clickCount
    }

    fun setDate(date: String) {
        this.date = date
    }

    fun setPro(pro: Boolean) {
        this.pro = pro
    }

    fun setUrlFile(urlFile: String?) {
        this.urlFile = urlFile
    }

    companion object {
        /**
         * Keeps the item's own accessory values and swaps in only the given notes list.
         */
        @JvmStatic
        fun copyWithAccessories(me: LessonItem2, list: java.util.ArrayList<TimeEntry>): LessonItem2 =
            me.withAccessories(list, me.accessory, me.accessory2)
    }

    // Copies every field into a new instance except the accessories and notes, which come from the
    // arguments. The list is passed by reference, so the new item and the caller share that same
    // list object.
    fun withAccessories(list: ArrayList<TimeEntry>, acc1: Int, acc2: Int): LessonItem2 {
        return LessonItem2(id,name,difficulty,genre,date,urlFile,urlThumbnail,urlThumbnail2,countClick,urlYoutube,likes,kit,acc1,acc2,list,
            letRing,tune,strings,andBid,selected,bpm,pro,isUserLesson)
    }
}
