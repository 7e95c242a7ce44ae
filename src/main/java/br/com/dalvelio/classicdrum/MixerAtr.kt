/*
 * Holds Gson-serialized volume, pan and pitch integers; reset restores the declared defaults of
 * 90, 0 and 0.
 */
package br.com.dalvelio.classicdrum

import com.google.gson.annotations.SerializedName

class MixerAtr {
    @SerializedName("volume")
    var volume: Int = 90

    @SerializedName("pan")
    var pan: Int = 0

    @SerializedName("pitch")
    var pitch: Int = 0

    fun reset() {
        volume = 90
        pan = 0
        pitch = 0
    }
}
