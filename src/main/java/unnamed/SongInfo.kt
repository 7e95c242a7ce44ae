/*
 * Holds one song as mapped from JSON by Gson and exposes it to the catalog through the CatalogItem
 * overrides. Extra getters give the tempo, time signature, anacruse, second genre and URLs, and
 * setters change the click count, date, genre and file URL.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class SongInfo : CatalogItem {
    /**
     * Each property's initializer is the value kept when the JSON omits that key, so id stays -1
     * and timeSignature stays 4 in that case.
     */
    @SerializedName("id")
    private var id = -1

    @SerializedName("category")
    private val category = ""

    @SerializedName("genre")
    private var genre = ""

    @SerializedName("genre_new")
    private var genreNew = ""

    @SerializedName("bpm")
    private val bpm = 0

    @SerializedName("date")
    private var date: String? = ""

    @SerializedName("name")
    private val name = ""

    @SerializedName("url_file")
    private var urlFile: String? = ""

    @SerializedName("url_thumbnail")
    private val urlThumbnail = ""

    @SerializedName("url_thumbnail_2")
    private val urlThumbnail2 = ""

    @SerializedName("count_click")
    private var countClick = 0

    @SerializedName("time_signature")
    private var timeSignature = 4

    @SerializedName("anacruse")
    private var anacruse = 0

    @SerializedName("likes")
    private val likes = 0

    override fun getClickCount(): Int {
        return countClick
    }

    override fun getDate(): String? {
        return date
    }

    /**
     * Returns the genre field, not genreNew, which is read only through getGenreNew.
     */
    override fun getGenre(): String? {
        return genre
    }

    fun getAnacruse(): Int {
        return anacruse
    }

    fun getBpm(): Int {
        return bpm
    }

    fun getGenreNew(): String? {
        return genreNew
    }

    override fun getId(): Int {
        return id
    }

    override fun getName(): String? {
        return name
    }

    fun getTimeSignature(): Int {
        return timeSignature
    }

    fun getUrlFile(): String? {
        return urlFile
    }

    fun getUrlThumbnail2(): String? {
        return urlThumbnail2
    }

    fun setClickCount(clickCount: Int) {
        this.countClick = clickCount
    }

    fun setDate(date: String?) {
        this.date = date
    }

    fun setGenre(genre: String) {
        this.genre = genre
    }

    fun setUrlFile(urlFile: String?) {
        this.urlFile = urlFile
    }
}
