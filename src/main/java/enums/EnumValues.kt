package enums

/** Loading states of a native sound: values(n) are the states 1..n, state k is at native step k-1. */
object EnumValues {
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    @JvmStatic
    fun stepOf(value: Int): Int = value - 1
}
