/*
 * Wraps one API client whose behaviour is fixed at construction by a mode byte: mode 0 talks to
 * KitApi and gets its key from a caller-supplied RequestInvoker, mode 1 talks to LoopApi with a
 * category string, and mode 2 talks to AppApi. getBaseUrl and createInterceptors choose their
 * output from the mode, and each fetch method casts getService() to the API interface it needs.
 * Calls that need a key first build a parameter map and hand it to the invoker or to
 * SecurityHandler.signRequest. The String in the first slot of the returned pair then goes to the
 * API call. Each suspend method catches any Exception and returns an ErrorResult holding its text,
 * so a wrong mode or a failed cast comes back as a result.
 */
package unnamed

import android.util.Log
import com.ralvaria.kolb_general.api.dto.kit.KitIdentifierDTO
import com.ralvaria.kolb_general.api.dto.loops.LoopsDTO
import com.ralvaria.security.SecurityHandler
import java.util.Collections
import java.util.Objects

internal class KolbApiRequest: ApiRequest {

    // RequestInvoker in mode 0, loop category String in mode 1, activity in mode 2
    private val callback: Any?
    private val appId: String
    private val mode :Byte



    /**
     * The second argument to super is null here and in the category constructor; only the mode-2
     * constructor passes its first argument up.
     */
    constructor(appId: String,callback: RequestInvoker) : super(KitApi::class.java,null) {
        this.appId = appId
        this.callback = callback
        mode =0
    }

    /**
     * The category is stored in callback, so getLoops can read it back with a String cast.
     */
    constructor(appId: String,category : String) : super(LoopApi::class.java,null) {
        this.appId = appId
        this.callback = category
        mode =1
    }

    /**
     * The same object goes to super and is kept in callback, where createInterceptors reads it
     * back for the ContextInterceptor.
     */
    constructor(callback : androidx.fragment.app.l, appId: String) : super(AppApi::class.java,callback) {
        this.appId = appId
        this.callback = callback
        mode=2
    }

    /**
     * Every branch returns the same string, so the host does not depend on the mode.
     */
    override fun getBaseUrl(): String {
        return when(mode){
            0.toByte() -> "https://production.app.example/"
            1.toByte() -> "https://production.app.example/"
            else -> "https://production.app.example/"
        }
    }

    /**
     * Modes 0 and 1 get a single ApiInterceptor(1); any other mode gets four interceptors in this
     * fixed order, and its cast of callback holds only when the mode-2 constructor set it.
     */
    override fun createInterceptors(): List<RequestInterceptor> {
        return when(mode){
            0.toByte() -> listOf(ApiInterceptor(1))
            1.toByte() -> listOf(ApiInterceptor(1))
            else -> listOf(ApiInterceptor(1), ContextInterceptor(callback as androidx.fragment.app.l, 2),BasicInterceptor(),ApiInterceptor(3))
        }


    }

    override fun getTypeId(): Int {
        return 7
    }



    /**
     * A successful response with a null body makes requireNonNull throw, and the catch turns that
     * into an ErrorResult with the exception text instead of a SuccessResult.
     */
    suspend  fun fetchAppData(): Result<App> {
        return try {
            val api = getService() as AppApi
            val response = api.getApp(appId)
            if (response.isSuccessful) {
                SuccessResult(Objects.requireNonNull(response.body()))
            } else {
                // A failed response with no error body yields an ErrorResult with an empty string.
                ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult(e.toString())
        }
    }

    /**
     * Uses the same success and error handling as fetchAppData, but calls getAllApps with no appId
     * argument.
     */
    suspend fun fetchAllData(): Result<List<AppToken>>{
        return try {
            val api = getService() as AppApi
            val response = api.getAllApps()
            if (response.isSuccessful) {
                SuccessResult(Objects.requireNonNull(response.body()))
            } else {
                ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult(e.toString())
        }
    }
    suspend fun fetchKits(): Result<KitCollectionResponse> {
        return try {
            // In modes 1 and 2 callback is not a RequestInvoker, so this cast throws
            // ClassCastException and the method returns an ErrorResult; in mode 0 it is never
            // null, so the !! below cannot fire there.
            val invoker = callback as RequestInvoker?

            val params = Collections.singletonMap("app_id", appId)
            // The invoker receives only app_id; the String in the first slot of its result becomes
            // the key URL for getKits.
            val invocationResult = invoker!!.invoke(params)

            val keyUrl = invocationResult.first as String
            val api = getService() as KitApi
            val response = api.getKits(keyUrl,appId)
            if (response.isSuccessful) {
                SuccessResult(Objects.requireNonNull(response.body()))
            } else {
                ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult(e.toString())
        }
    }
    /**
     * Mode 0 passes app_id and kit_id to the stored invoker and queries KitApi; any other mode
     * passes app_id and loop_id to SecurityHandler and queries LoopApi, so the same id names a kit
     * in one mode and a loop in the other.
     */
    suspend fun fetchKit(id: Int): Result<Any>{

        return when(mode){
            0.toByte()->{
               // This return leaves the function directly, while the else branch's try is the
               // value of the when; both paths end up as the function result.
               return try {
                   val invoker = callback as RequestInvoker?
                   val params = mapOf(
                       Pair("app_id", appId),
                       Pair("kit_id", id.toString()),
                   )
                   val invocationResult = invoker!!.invoke(params)
                   val keyUrl = invocationResult.first as String
                   val api = getService() as KitApi
                   // The signed map carries the id as decimal text, for example 42 as "42", while
                   // this DTO carries the same 42 as an Int with the fixed platform string
                   // android.
                   val reqparm = id?.let { KitIdentifierDTO(appId, it,"android") }
                   val response = api.getKit(keyUrl,reqparm!!)
                   if (response.isSuccessful) {
                       SuccessResult(Objects.requireNonNull(response.body()))
                   } else {
                       ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
                   }
               } catch (e: Exception) {
                   // Unlike fetchKits, failures here are not printed, only returned as
                   // ErrorResult.
                   ErrorResult(e.toString())
               }


            }
            else->{
                try {
                    val params = mapOf(
                        Pair("app_id", appId),
                        Pair("loop_id", id.toString())
                    )

                    // The key comes from SecurityHandler, not from callback, so this branch does
                    // not depend on what the constructor stored.
                    val invocationResult = SecurityHandler.signRequest(params)
                    val keyUrl = invocationResult.first as String
                    val api = getService() as LoopApi
                    val reqparm = id?.let { LoopRequestDto(appId, it) }
                    val response = api.getLoop(keyUrl,reqparm!!)
                    if (response.isSuccessful) {
                        // A successful response with a null body throws here and is returned as an
                        // ErrorResult through the catch.
                        var body = response.body()!!
                        Log.d("request_countclick","countClick: ${body}")
                        SuccessResult(body)
                    } else {
                        ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
                    }
                } catch (e: Exception) {
                    ErrorResult(e.toString())
                }
            }
        }

    }

    /**
     * Sends the category stored by the mode-1 constructor; in modes 0 and 2 the String cast of
     * callback throws and the method returns an ErrorResult.
     */
    suspend fun getLoops(): Result<LoopsDTO>{
        return try {
            val params = Collections.singletonMap("app_id", appId)
            val invocationResult = SecurityHandler.signRequest(params)
            val keyUrl = invocationResult.first as String
            val api = getService() as LoopApi
            val response = api.getLoops(keyUrl,appId,callback as String)

            // On a failed response this body is null, but it is dereferenced only in the success
            // branch.
            var body = response.body()
            if (response.isSuccessful) {
                // An empty loops list logs null and still comes back as an empty success.
                Log.d("RequestTest","getLoops: ${body!!.loops.firstOrNull()}")
                SuccessResult(body)
            } else {
                // the error body can only be read once
                val errorText = response.errorBody()?.string()
                Log.d("RequestTest","getLoops: ${errorText}")
                ErrorResult(errorText ?: "")
            }
        } catch (e: Exception) {
            Log.d("RequestTest","getLoops: ${e}")
            ErrorResult(e.toString())
        }
    }

    /**
     * Follows the same mode split as fetchKit but returns the secure URL as a String; extra may be
     * null and is passed as it is to either API.
     */
    suspend fun getSecureUrl(id:Int, extra : String?):Result<String>{

        return when(mode){
            0.toByte()->{
               return try {
                   val invoker = callback as RequestInvoker?
                   val params = mapOf(
                       Pair("app_id", appId),
                       Pair("kit_id", id.toString()),
                   )
                   val invocationResult = invoker!!.invoke(params)
                   val keyUrl = invocationResult.first as String
                   val api = getService() as KitApi
                   // The kit variant also sends a true flag and the platform string android, which
                   // the loop call in the other branch does not.
                   val response = api.getSecureKit(keyUrl,appId, id,extra,true,"android")
                   if (response.isSuccessful) {
                       SuccessResult(Objects.requireNonNull(response.body()))
                   } else {
                       ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
                   }
               } catch (e: Exception) {
                   ErrorResult(e.toString())
               }


            }
            else->{
                try {
                    val params = mapOf(
                        Pair("app_id", appId),
                        Pair("loop_id", id.toString()),
                    )

                    // extra is not in the map given to signRequest; only app_id and loop_id are.
                    val invocationResult = SecurityHandler.signRequest(params)
                    Log.d("RequestTest","check param: ${invocationResult.first}")
                    Log.d("RequestTest","check param: ${appId}")
                    Log.d("RequestTest","check param: ${id}")
                    Log.d("RequestTest","check param: ${extra}")
                    val keyUrl = invocationResult.first as String
                    val api = getService() as LoopApi
                    val response = api.getSecureLoop(keyUrl,appId, id,extra)
                    var body = response.body()
                    if (response.isSuccessful) {

                        Log.d("RequestTest","SecuryUrl: ${body!!}")
                        SuccessResult(body)
                    } else {
                        // On a failed response body is null, so this logs null, and the returned
                        // message comes from errorBody instead.
                        Log.d("RequestTest","secure error: ${body}")
                        ErrorResult(if (response.errorBody() != null) response.errorBody()!!.string() else "")
                    }
                } catch (e: Exception) {
                    Log.d("RequestTest","secure error: ${e}")
                    ErrorResult(e.toString())
                }
            }
        }

    }


}
