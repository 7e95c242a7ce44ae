/*
 * Runs SampleLoadAction with the source file, start and end indices and target file on the IO
 * dispatcher. It then posts a ProgressRunnable to the UI thread with 1 on success or 0 on failure.
 * The progress callback and activity come from the first and second slots of progressPair, cast
 * before the try block. The finally block queues a SampleCompletion on the sound controller's
 * pending tasks.
 */
package unnamed

import br.com.dalvelio.classicdrum.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SampleLoadTask(
    private val activity: MainActivity,
    private val sourceFile: File,
    private val startIndex: Int,
    private val endIndex: Int,
    private val targetFile: File,
    private val progressPair: ServiceLocator,
    private val settings: SampleSettings,
    private val volume: Float,
    private val listener: SampleListener
) {
    suspend fun run() {
        val progressPair = this.progressPair.first as ProgressCallback
        val mainActivity = this.progressPair.second as MainActivity
        try {
            val result = withContext(Dispatchers.IO) { SampleLoadAction(sourceFile, startIndex, endIndex, targetFile, null).invokeSuspend(Unit) }
            if ((result as Result<Unit>).isSuccess) {
                mainActivity.runOnUiThread(ProgressRunnable(this.progressPair, progressPair, 1))
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                // wraps a non-Exception failure; the wrapped value is not used
                (error as? Exception) ?: RuntimeException(error)
                mainActivity.runOnUiThread(ProgressRunnable(this.progressPair, progressPair, 0))
            }
        } finally {
            // This runs even when the load or the Result cast inside try throws, so the completion
            // entry is still queued.
            this.activity.soundController().pendingTasks.add(SampleCompletion(this.activity, this.settings, this.volume, this.listener, 1))
        }
    }
}
