/*
 * Mode 0 calls Logger2.fail and returns Unit; any other mode returns the worker's doWork result.
 */
package unnamed

import androidx.work.CoroutineWorker

class WorkerCoroutine(
    private val mode: Byte,
    private val worker: CoroutineWorker
) {
    suspend fun run(): Any? {
        return if (mode.toInt() == 0) {
            Logger2.fail("Not implemented")
            Unit
        } else {
            worker.doWork()
        }
    }
}
