package unnamed

/**
 * Reads the value stored under [key] (falling back to [ownerId]) when [kind] is 0,
 * otherwise stores [ownerId] under [key].
 */
class PreferenceValueReader(
    private val source: PreferenceStore,
    private val key: ne3,
    private val ownerId: Long?,
    private val kind: Byte,
) {

    suspend fun run(): Any? =
            if (kind == 0.toByte()) readValue() else requestValue()

    private suspend fun readValue(): Any? {
        val cache = source.dataStore
        // A missing snapshot or key yields ownerId; byte arrays are returned as copies, so callers
        // cannot change the stored bytes.
        return (aj5.k(cache.getData()) as hz2?)?.run {
            a[key]?.let { if (it is ByteArray) it.copyOf() else it }
        } ?: ownerId
    }

    private suspend fun requestValue(): Any? =
        source.dataStore.a(je3(PreferenceTask(key, ownerId, null, 6.toByte()), null, 1.toByte()))
}
