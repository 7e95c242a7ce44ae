/*
 * Wraps DownloadKitAPI requests for listing kits, downloading a kit, getting a secure URL and
 * counting a click. Each method picks a call on the service inherited from BaseService, which uses
 * the baseUrl, interceptors and timeout set here, and enqueues it with a DefaultCallback that
 * hands the outcome to the caller's lambdas. Results arrive asynchronously, and no method returns
 * anything.
 */
package com.ralvaria.kolb_general.api.service

import com.ralvaria.kolb_general.api.DownloadKitAPI
import com.ralvaria.kolb_general.api.dto.KitIdentifierDTO
import com.ralvaria.kolb_general.api.dto.KitsDTO
import com.ralvaria.kolb_general.api.dto.SecureURLDTO
import com.ralvaria.kolb_general.api.util.BaseInterceptor
import com.ralvaria.kolb_general.api.util.BaseService
import com.ralvaria.kolb_general.api.util.DefaultCallback
import com.ralvaria.kolb_general.api.util.RequestError
import okhttp3.Interceptor
import okhttp3.ResponseBody

/**
 * Every request picks its test or production endpoint from isTest, and some methods swallow
 * errors raised while building the call.
 */
class DownloadKitService(private val appId: String,
                   private val isTest: Boolean,
                   private val tokenGenerator: () -> String)
  : BaseService<DownloadKitAPI>(DownloadKitAPI::class.java) {

  /**
   * Lazy, so the URL is chosen from isTest once, on first read, and kept for the life of the
   * service.
   */
  override val baseUrl by lazy {
    return@lazy if (isTest){
      "https://kits-test.example/"
    } else {
      "https://kits.example/"
    }
  }
  /**
   * The getter builds a new list and a new BaseInterceptor on every read, and hands over the
   * tokenGenerator function rather than a token string.
   */
  override val interceptors: List<Interceptor>
    get() = listOf(BaseInterceptor(tokenGenerator))
  override val timeout = 30

  fun getKits(onSuccess: (KitsDTO?) -> Unit,
              onError: (RequestError?, ResponseBody?) -> Unit,
              onFailure: (Throwable?) -> Unit)  {
    // If building the call throws either of these errors, it is printed and passed to onFailure.
    try {
      val call = if (isTest) {
        // service is nullable; when it is null, call stays null, nothing is enqueued and none of
        // the three callbacks run.
        service?.listKitsTest(appId)
      } else {
        service?.listKits(appId)
      }

      call?.enqueue(DefaultCallback(onSuccess, onError, onFailure))
    } catch (e: IllegalStateException) {
      e.printStackTrace()
      onFailure(e)
    } catch (e: ExceptionInInitializerError) {
      e.printStackTrace()
      onFailure(e)
    }
  }

  fun downloadKit(kitName: String,
                  onSuccess: (ResponseBody?) -> Unit,
                  onError: (RequestError?, ResponseBody?) -> Unit)  {
    try {
      val call = if (isTest) {
        service?.downloadKitTest(appId, kitName)
      } else {
        service?.downloadKit(appId, kitName)
      }

      // Only the success and error handlers go to DefaultCallback here, while getKits also passes
      // onFailure.
      call?.enqueue(DefaultCallback(onSuccess, onError))
    } catch (e: IllegalStateException) {
      e.printStackTrace()
      // Build errors reach the caller as onError with both arguments null, so handlers must accept
      // null for the error and for the body.
      onError(null, null)
    } catch (e: ExceptionInInitializerError) {
      e.printStackTrace()
      onError(null, null)
    }
  }

  fun getSecureUrl(url: String,
                   onSuccess: (SecureURLDTO?) -> Unit,
                   onError: (RequestError?, ResponseBody?) -> Unit)  {
    try {
      // firestore is the inverse of isTest: true picks the production call, and the same flag is
      // also sent to the API as an argument.
      val firestore = !isTest

      val call = if (firestore) {
        service?.getSecureUrl(url, firestore)
      } else {
        service?.getSecureUrlTest(url, firestore)
      }

      call?.enqueue(DefaultCallback(onSuccess, onError))
    } catch (e: IllegalStateException) {
      // The exception is only printed; neither onSuccess nor onError runs, so the caller gets no
      // result.
      e.printStackTrace()
    } catch (e: ExceptionInInitializerError) {
      e.printStackTrace()
    }
  }

  fun countClick(kitId: Int,
                  onSuccess: (ResponseBody?) -> Unit,
                  onError: (RequestError?, ResponseBody?) -> Unit)  {
    try {
      val firestore = !isTest

      val call = if (firestore) {
        // The platform field of the identifier is fixed to "android" for both endpoints.
        service?.countClick(KitIdentifierDTO(appId, kitId, "android"))
      } else {
        service?.countClickTest(KitIdentifierDTO(appId, kitId, "android"))
      }

      call?.enqueue(DefaultCallback(onSuccess, onError))
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    } catch (e: ExceptionInInitializerError) {
      e.printStackTrace()
    }
  }

}
