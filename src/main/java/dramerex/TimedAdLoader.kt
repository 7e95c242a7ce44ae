/*
 * Loads an ad with a time limit. load records the request as the active one, fills its info with
 * the ad unit id and request code, waits for the SDK initializer, and then runs flags.loadAd under
 * a timeout read from a flag. A timeout or a Failure is passed to failureHandler with a fresh
 * trace and returned as a ResultHolder tagged 2. A Success becomes a ResultHolder2, and any other
 * result returns null after NullCheck.check().
 */
package dramerex

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import unnamed.AdContext
import unnamed.BaseAdLoader
import unnamed.FailureHandler
import unnamed.FailureReport
import unnamed.NullCheck
import unnamed.ResultHolder
import unnamed.SdkInitializer

class TimedAdLoader(
    adUnitId: String,
    requestCode: Int,
    val traceFactory: TraceFactory,
    val adContext: AdContext,
    val settings: AdSettings,
    val request: AdRequest,
    initializer: SdkInitializer,
    val flags: FlagReader,
    val failureHandler: FailureHandler
) : BaseAdLoader(adUnitId, requestCode, request, initializer) {

    override suspend fun load(): Any? {
        // params must be an AdRequest, otherwise this cast throws ClassCastException.
        val adRequest = params as AdRequest
        ActiveRequests.get().request = adRequest
        val info = adRequest.info
        info.adUnitId = adUnitId as String
        info.requestCode = requestCode
        (initializer as SdkInitializer).awaitReady()

        val result = try {
            // Load timeout comes from a flag, five minutes by default
            val timeout = flags.read("gads:load_timeout:milliseconds", 5.minutes, FlagParsers.durationParser)
            withTimeout(timeout) {
                flags.loadAd(this@TimedAdLoader)
            }
        } catch (e: TimeoutCancellationException) {
            val error = traceFactory.create()
            val b = TimeoutFailure(e, 1)
            failureHandler.handle(b, error)
            return ResultHolder(FailureReport(b, error), 2)
        }
        return handleResult(result)
    }

    private suspend fun handleResult(obj: Any?) = when {
        obj is Success -> ResultHolder2(obj.value, this, 0)
        obj is Failure -> {
            val error = traceFactory.create()
            failureHandler.handle(obj, error)
            ResultHolder(FailureReport(obj, error), 2)
        }
        else -> {
            NullCheck.check()
            null
        }
    }
}
