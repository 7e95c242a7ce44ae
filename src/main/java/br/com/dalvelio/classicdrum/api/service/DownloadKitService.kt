/*
 * Wraps a Retrofit DownloadKitAPI with four asynchronous requests: list the kits, download one
 * kit's body, fetch a secure URL and record a click on a kit. Each request picks a production or a
 * test endpoint method by BuildConfig.IS_TEST and enqueues the resulting Call with a
 * DefaultCallback that holds the caller's success and error lambdas. The base URL, interceptors
 * and timeout reach BaseService through the overrides. When service is null, no call is made, so
 * neither lambda ever runs.
 */
package br.com.dalvelio.classicdrum.api.service

import br.com.dalvelio.classicdrum.BuildConfig
import br.com.dalvelio.classicdrum.api.util.BaseInterceptor

import com.ralvaria.kolb_general.api.DownloadKitAPI
import com.ralvaria.kolb_general.api.dto.KitIdentifierDTO
import com.ralvaria.kolb_general.api.dto.KitsDTO
import com.ralvaria.kolb_general.api.dto.SecureURLDTO
import com.ralvaria.kolb_general.api.util.BaseService
import com.ralvaria.kolb_general.api.util.DefaultCallback
import com.ralvaria.kolb_general.api.util.RequestError

import okhttp3.Interceptor
import okhttp3.ResponseBody

import retrofit2.Call

class DownloadKitService : BaseService<DownloadKitAPI>(DownloadKitAPI::class.java) {

    /**
     * Passed to BaseService through getTimeout.
     */
    private val timeout = 30
    /**
     * Sent as the app identifier with the list, download and click requests.
     */
    private val appId = "classic_drum"

    /**
     * Without the system property, a test build uses the staging host and any other build uses the
     * production host.
     */
    override fun getBaseUrl(): String {
        // The Java system property kitserver.url, when set, points the service at another server.
        return System.getProperty("kitserver.url") ?: if (!BuildConfig.IS_TEST) {
            "https://api.example/"
        } else {
            "https://api-staging.example/staging/"
        }
    }

    override fun getInterceptors(): List<Interceptor> {
        return listOf(BaseInterceptor())
    }

    override fun getTimeout(): Int {
        return timeout
    }

    fun getKits(
        onSuccess: (kits: KitsDTO) -> Unit,
        onError: (error: RequestError, response: ResponseBody?) -> Unit
    ) {
        // Since service is nullable, call can be null; the safe call on enqueue then does nothing
        // and the caller gets no callback.
        val call: Call<KitsDTO>? = if (!BuildConfig.IS_TEST) {
            service?.listKits(appId)
        } else {
            service?.listKitsTest(appId)
        }
        call?.enqueue(DefaultCallback(onSuccess, onError))
    }

    fun downloadKit(
        kitName: String,
        onSuccess: (kit: ResponseBody) -> Unit,
        onError: (error: RequestError, response: ResponseBody?) -> Unit
    ) {
        val call: Call<ResponseBody>? = if (!BuildConfig.IS_TEST) {
            service?.downloadKit(appId, kitName)
        } else {
            service?.downloadKitTest(appId, kitName)
        }
        call?.enqueue(DefaultCallback(onSuccess, onError))
    }

    fun getSecureUrl(
        url: String,
        onSuccess: (secureURLDTO: SecureURLDTO) -> Unit,
        onError: (error: RequestError, response: ResponseBody?) -> Unit
    ) {
        // Only IllegalStateException and ExceptionInInitializerError thrown while building or
        // enqueuing the call are caught; they are printed and neither lambda is invoked.
        try {
            val call: Call<SecureURLDTO>? =
                if (!BuildConfig.IS_TEST) {
                    service?.getSecureUrl(url, true)
                } else {
                    service?.getSecureUrlTest(url, true)
                }
            call?.enqueue(DefaultCallback(onSuccess, onError))
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        } catch (ex: ExceptionInInitializerError) {
            ex.printStackTrace()
        }
    }

    fun countClick(
        kitId: Int,
        onSuccess: (kit: ResponseBody) -> Unit,
        onError: (error: RequestError, response: ResponseBody?) -> Unit
    ) {
        val call: Call<ResponseBody>? = if (!BuildConfig.IS_TEST) {
            // The body carries the app id, the given kit id and the fixed platform string
            // "android".
            service?.countClick(KitIdentifierDTO(appId, kitId, "android"))
        } else {
            service?.countClickTest(KitIdentifierDTO(appId, kitId, "android"))
        }
        call?.enqueue(DefaultCallback(onSuccess, onError))
    }
}
