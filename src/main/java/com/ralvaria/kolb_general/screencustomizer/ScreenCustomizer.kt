/*
 * Reads a JSON array from an app asset file and parses it with Gson into a list of objects of the
 * class the caller passes in.
 */
package com.ralvaria.kolb_general.screencustomizer

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.ArrayList

class ScreenCustomizer {

    fun <T> loadJSONFromAsset(context: Context, filePath: String, classType: Class<T>): ArrayList<T> {
        lateinit var jsonString: String
        val gson = Gson()
        // getParameterized builds the runtime type ArrayList<classType>, because the erased T
        // alone would leave Gson with no element class to build.
        val listType = TypeToken.getParameterized(ArrayList::class.java, classType).type

        try {
            val inputStream = context.assets.open(filePath)
            // use closes the reader, and with it the asset stream, once the whole file has been
            // read into one string.
            jsonString = inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            Log.e("loadJSONFromAsset", "Error: ${e.message}")
        }

        return gson.fromJson(jsonString, listType)
    }
}
