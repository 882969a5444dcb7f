/*
 * Copies a collection's elements into arrays, in the manner of the JDK's Collection.toArray
 * methods. The reported size sets the starting length, but the iterator decides the real count.
 * Arrays grow through newSized when more elements appear than size said, and are trimmed to the
 * number actually read.
 */
package app.util

import java.util.Arrays
import java.lang.reflect.Array as JavaArray

@JvmField
val EMPTY_ARRAY = arrayOf<Any?>()

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    // Every empty collection gets the same shared EMPTY_ARRAY instance, not a fresh array.
    if (size == 0) return EMPTY_ARRAY

    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY

    var local = arrayOfNulls<Any?>(size)
    var index = 0

    while (true) {
        local[index++] = it.next()
        if (index >= local.size) {
            if (!it.hasNext()) return local
            // Growth example: a full array of length 10 with more elements left is copied into one
            // of length 15.
            local = Arrays.copyOf(local, newSized(index))
        } else if (!it.hasNext()) {
            return Arrays.copyOf(local, index)
        }
    }
}

fun Collection<*>.copyToArray(paramArray: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        if (paramArray.size > 0) paramArray[0] = null
        return paramArray
    }

    val it = this.iterator()
    if (!it.hasNext()) {
        if (paramArray.size > 0) paramArray[0] = null
        return paramArray
    }

    @Suppress("UNCHECKED_CAST")
    var local = if (size <= paramArray.size)
        paramArray
    else
        JavaArray.newInstance(paramArray.javaClass.componentType, size) as Array<Any?>

    var index = 0
    while (true) {
        val value = it.next()
        local[index] = value
        ++index
        if (index >= local.size) {
            if (!it.hasNext()) return local
            local = Arrays.copyOf(local, newSized(index))
        } else if (!it.hasNext()) {
            if (local !== paramArray) {
                return Arrays.copyOf(local, index)
            } else {
                // When the caller's own array is used and has room left, a null is written just
                // after the last copied element.
                paramArray[index] = null
                return paramArray
            }
        }
    }
}

// Grows the length by about half, capped just below Int.MAX_VALUE.
private fun newSized(paramArrayLength: Int): Int {
    var newLength = paramArrayLength * 3
    newLength += 1
    newLength = newLength ushr 1
    if (newLength <= paramArrayLength) {
        if (paramArrayLength >= 2_147_483_645) throw OutOfMemoryError()
        newLength = 2_147_483_645
    }

    return newLength
}
