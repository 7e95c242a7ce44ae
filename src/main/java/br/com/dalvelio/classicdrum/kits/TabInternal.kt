/*
 * Shows the kits held in the companion's static arrayInternal as a three-column grid, through an
 * adapter also kept statically so the filter row can refresh it. The kind of each row comes from
 * its KitDTO: id -1 is the filter header, id -2 the every-week banner, and other ids are kits with
 * name, thumbnail, download count and a download or reward badge. Tapping a kit looks it up in
 * KitDatabase and either starts a rewarded download through KitsManager or hands the kit to
 * Kit.loadKitOnPreferences and finishes the activity with a result code. Applying the filter
 * replaces the shared list and adds the two marker rows again.
 */
package br.com.dalvelio.classicdrum.kits

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.icu.text.CompactDecimalFormat
import android.icu.util.ULocale
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.RewardedAdGate
import ads.RewardedAdLauncher
import billing.BillingHelper
import br.com.dalvelio.classicdrum.R
import com.bumptech.glide.Glide
import com.ralvaria.kolb_general.api.dto.kit.KitDTO
import com.ralvaria.kolb_general.records.RecordsFilter
import config.PremiumAccessManager
import database.KitDatabase
import download.DownloadRequest
import java.util.Locale

class TabInternal : Fragment() {

    private var kitsActivity: KitsActivity? = null

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private var listViewInternal: RecyclerView? = null

    var findValue = ""

    companion object {
        @JvmField
        var adapterX: InternalAdapterX? = null

        @JvmField
        var arrayInternal: MutableList<KitDTO>? = null
    }

    fun loadList() {


        try  {

            // context is null while the fragment is detached, and then no adapter is set; any
            // exception during the setup is swallowed.
            if(context == null) {
                return
            }


            val manager = GridLayoutManager(activity, 3)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: a row with id -1 or -2 returns 3 and fills the row, a kit returns 1 and
                // takes a third, and a position past the list end returns 3.
                override fun getSpanSize(position: Int): Int {

                    // rows with a negative id (filter, every week) take the full width
                    if(arrayInternal != null && arrayInternal!!.size - 1 >= position) {

                        return if(arrayInternal!![position].id < 0) 3 else 1
                    }

                    return 3
                }
            }

            listViewInternal!!.layoutManager = manager
            // Kept in the companion so performFilterClick, which runs in the nested ViewHolder,
            // can notify it.
            adapterX = InternalAdapterX()
            listViewInternal!!.adapter = adapterX



        } catch (e: Exception) {
        }





    }

    inner class InternalAdapterX : RecyclerView.Adapter<ViewHolder>() {

        /**
         * NATIVE_AD is returned by getItemViewType for type 4 but has no branch in
         * onCreateViewHolder, so such rows get the kit row layout.
         */
        val FILTER = 0

        val KIT = 1

        val EVERY_WEEK = 2

        val NATIVE_AD = 4


        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val view = holder.view

            val dto = arrayInternal!![position]


            // The filter row and any id below -2 match neither branch and are not bound here; the
            // every-week row only has its clicks turned off.
            if(dto.id == -2) {
                //e o every week
                view.isClickable = false
                view.setOnClickListener(null)

            } else if (dto.id > -1) {

                val textLabel = view.findViewById<TextView>(R.id.textName)
                val imageThumb = view.findViewById<ImageView>(R.id.imageThumb)
                var layoutImageDownload = view.findViewById<LinearLayout>(R.id.layoutImageDownload)

                layoutImageDownload.visibility = View.VISIBLE

                textLabel.text = dto.name

                // The download badge needs both a stored purchase and premium access; if either is
                // missing, the reward badge is shown.
                if(BillingHelper.getPurchase(context!!) != null && PremiumAccessManager.getInstance(context!!).isPremium()) {
                    layoutImageDownload.background =
                        resources.getDrawable(R.drawable.bt_download)
                } else {

                    layoutImageDownload.background =
                        resources.getDrawable(R.drawable.bt_reward)
                }



                if(dto.id == 0 || dto.type == 111) {
                    layoutImageDownload.visibility = View.GONE
                }

                try {


                    if(context != null) {


                        // For id 0 the thumbnail field is an asset path, opened and closed by use;
                        // other ids are loaded by Glide from the field as given, and an exception
                        // here is swallowed.
                        if (dto.id == 0) {
                            val dr = context!!.assets.open(dto.urlThumbnail).use { Drawable.createFromStream(it, null) }
                            imageThumb.setImageDrawable(dr)
                        } else {


                            Glide.with(context!!).load(dto.urlThumbnail).i()
                                .into(imageThumb)

                    }


                    }
                } catch (e:Exception) {}

                val layoutDownloadsCount = view.findViewById<LinearLayout>(R.id.layoutDownloadsCount)
                // The count is hidden for id 0 and for zero clicks; otherwise it is compacted for
                // the default locale, so 1500 shows as 1.5K in English.
                if(dto.id == 0 || dto.count_click == 0) {
                    layoutDownloadsCount.visibility = View.GONE
                } else {
                    layoutDownloadsCount.visibility = View.VISIBLE

                    val textDownloads = view.findViewById<TextView>(R.id.textDownloads)
                    val format =
                        CompactDecimalFormat.getInstance(ULocale.forLocale(Locale.getDefault()),
                                CompactDecimalFormat.CompactStyle.SHORT)

                    textDownloads.text = format.format(dto.count_click)

                }

                view.setOnClickListener {

                    // The kit is read from the local database at tap time rather than taken from
                    // the row, and a kit missing there makes the tap do nothing.
                    val kitRealm = KitDatabase.getInstance(
                        context!!
                    ).getKit(
                        dto.id
                    )

                    if(kitRealm == null) {    //Kit não existe
                        return@setOnClickListener
                    }

                    try {

                        // Download is chosen unless the kit is type 0 or an already downloaded
                        // type 1: type 1 not yet downloaded downloads, type 1 downloaded or type 0
                        // loads, and type 2 downloads either way.
                        if (kitRealm.type != 0 && (kitRealm.type != 1 || !kitRealm.isWasDownloaded)) {

                            // The first block downloads into the folder downloadedkit<id>/ with
                            // request code 1002, the code KitsManager keys the DTO by; the second
                            // sets result 1004 and closes the activity.
                            RewardedAdGate.runWithReward(activity!!, {

                                Log.e("XXX", "KitsManager.Companion.getInstance(getContext()).downloadKit(")
                                KitsManager.getInstance(context).downloadKit(
                                    dto,
                                    activity,
                                    context,
                                    DownloadRequest(
                                        kitRealm.id,
                                        kitRealm.name,
                                        kitRealm.thumbnailPath,
                                        false,
                                        kitRealm.urlZip,
                                        false,
                                        ""
                                    ),
                                    "downloadedkit" + dto.id + "/",
                                    false,
                                    1002
                                )
                            }, {

                                activity!!.setResult(1004)
                                activity!!.finish()
                            })
                        } else {
                            // Kits that need no download are loaded through loadKit once the
                            // launcher runs its callback.
                            RewardedAdLauncher.run(activity!!) {
                                loadKit(dto)
                            }

                        }
                    } catch (e: Exception) {
                        Log.e("error", "onBindViewHolder: ${e.message}")
                    }

                }


            }

        }

        /**
         * Reads the kit from the database again and passes it on before setting result 1001 and
         * finishing.
         */
        private fun loadKit(dto: KitDTO) {
            Kit.loadKitOnPreferences(
                KitDatabase.getInstance(context!!).getKit(
                    dto.id
                ),
                context!!
            )


            activity!!.setResult(1001)

            activity!!.finish()
        }

        override fun getItemCount(): Int {
            return if(arrayInternal == null) 0 else arrayInternal!!.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {

            // The filter is installed when the holder is created, not on each bind, with a copy of
            // the list as it is at that moment.
            return when (viewType) {
                FILTER -> {


                    ViewHolder(layoutInflater.inflate(
                        R.layout.filter_row, parent, false)
                    ).apply {

                        getFilter()


                    }


                }

                EVERY_WEEK -> {

                    ViewHolder(layoutInflater.inflate(
                        R.layout.kits_every_week_row, parent, false)
                    )


                }



                else -> {

                    ViewHolder(layoutInflater.inflate(
                        R.layout.kits_row_new, parent, false)
                    )

                }

            }



        }



        private val imageCache: MutableMap<String, Drawable> = HashMap()


        override fun getItemViewType(position: Int): Int {


            // The id is checked before the type, so a row with id -1 or -2 keeps its kind whatever
            // its type.
            return arrayInternal!![position].let {

                when {

                    it.id == -1 -> FILTER

                    it.id == -2 -> EVERY_WEEK

                    it.type == 4 -> NATIVE_AD


                    else -> KIT

                }
            }
        }

    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.tab_kits_internal, container, false)


        view.let {
            listViewInternal = it.findViewById<RecyclerView>(R.id.listInternal)


        }

        loadList()
        kitsActivity = activity as KitsActivity?

        return view
    }

    /**
     * Nested, not inner, so it reaches only the companion's list and adapter, not the fragment.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun getFilter() {

            if(arrayInternal == null) {
                return
            }

            RecordsFilter.showFilter(
                itemView.getContext(),
                0,
                ::performFilterClick,
                itemView,
                ArrayList<KitDTO>(arrayInternal!!)
            )
        }


        @Suppress("UNCHECKED_CAST")
        fun <T> performFilterClick(arrayFiltrado : MutableList<T>): Boolean {


            return try {
                // The filtered list itself becomes the shared list and is changed in place; it is
                // assigned before the adds, so an add that throws leaves it replaced and returns
                // false without a refresh.
                arrayInternal = arrayFiltrado as MutableList<KitDTO>

                // Example: a filtered list [A, B] becomes [-1, A, B, -2], with the filter header
                // first and the every-week banner, named with the new-kits-soon text, last.
                arrayFiltrado.add(0, KitDTO(-1) as T)


                if (itemView.context != null) {

                    var puppy1 = KitDTO(-2)
                    puppy1.name = itemView.getContext().getString(R.string.kits_new_kits_soon)

                    arrayInternal!!.add(puppy1)
                }
                adapterX?.notifyDataSetChanged()

                return true
            } catch (e: Exception) {

                false
            }


        }

    }

}
