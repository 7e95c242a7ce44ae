package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Memory and processor tier signals of the device.
 */
data class DeviceTierSignals(
    @SerializedName("ad_mem_tier")  var advertisedMemoryTier: Int? = null,
    @SerializedName("avai_mem_tier")    var availableMemoryTier: Int? = null,
    @SerializedName("avai_proc_tier") var availableProcessorsTier: Int? = null
)
