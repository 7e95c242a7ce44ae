/*
 * Gives Gson a Date deserializer that accepts two timestamp layouts, an RFC 1123 style with a zone
 * name and an RFC 3339 style with a numeric offset. deserialize reads the element as a string
 * primitive and converts any ParseException into a JsonParseException.
 */
package br.com.dalvelio.classicdrum.api.util

import br.com.dalvelio.classicdrum.App

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class GsonDateMultiDeserializer : JsonDeserializer<Date?> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Date? {
        try {
            return parseDate(json.asJsonPrimitive.asString)
        } catch (e: ParseException) {
            throw JsonParseException(e.message, e)
        }
    }

    // Tries RFC 1123 first, then falls back to RFC 3339
    private fun parseDate(dateString: String?): Date? {
        // New formatters are made on every call, so no SimpleDateFormat instance is shared; both
        // use App.firstLocale for day and month names.
        val rfc1123DateFormat: DateFormat =
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", App.firstLocale)
        val rfc3339DateFormat: DateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", App.firstLocale)
        // A null, empty or whitespace-only string gives null instead of an error.
        return if (dateString != null && dateString.trim().isNotEmpty()) {
            try {
                rfc1123DateFormat.parse(dateString)
            } catch (e: ParseException) {
                // Reached only when the RFC 1123 parse fails; if this parse also fails, its
                // exception goes up to deserialize.
                rfc3339DateFormat.parse(dateString)
            }
        } else {
            null
        }
    }
}
