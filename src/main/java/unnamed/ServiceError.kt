/*
 * Gson-mapped error with Code, Message and Domain fields, compared by value across all three.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ServiceError(
    @SerializedName("Code") val code: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("Domain") val domain: String
) : ApiErrorBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceError) return false
        if (code != other.code) return false
        if (message != other.message) return false
        if (domain != other.domain) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code
        // Starts from code, multiplies it by 31 before folding in message through combineHash,
        // then adds domain's hash, so errors that are equal also hash equally.
        result = CoroutineLauncher.combineHash(message, result * 31)
        result += domain.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = dq1()
        builder.f = vi1.e
        builder.e = true
        return cq1(builder).i(this)
    }
}
