/*
 * A fixed-length bit set packed into bytes and addressed by 1-based indexes. get and set translate
 * an index into a byte and a bit within it. Reads or writes past length are logged and ignored,
 * and such reads return false.
 */
package app.ui.text

import consent.module.ConsentModule
import kotlin.experimental.and

/**
 * Byte-wise bit set for simple bit manipulations.
 *
 * Bits are counted from the FIRST one: index 1 is the first bit.
 */
class EasyBitSet(
    val length: Int = 0,
    val byteArray: ByteArray = newBytes(length)
) {
    companion object {

        private fun newBytes(bitCount: Int): ByteArray {
            // Rounds up to whole bytes: 10 bits give 1 + 1 = 2 bytes, 16 give 2, and 0 gives an
            // empty array.
            return ByteArray(bitCount / 8 + if (bitCount % 8 == 0) 0 else 1)
        }
    }

    /**
     * Copies the bytes, so the copy can be changed without affecting this set.
     */
    fun copy(): EasyBitSet {
        return EasyBitSet(
            length = length,
            byteArray = byteArray.copyOf() // Arrays.copyOf()
        )
    }

    fun getBit(index: Int): Boolean {
        // Index 1 maps to byte 0, lowest bit. Index 10 gives maskShift 9, which is byte 1, bit 1.
        val maskShift = index - 1
        if (maskShift >= length) {
            ConsentModule.w(
                "Can't get bit at index=$maskShift, length=$length, fallback to false"
            )
            return false
        }
        val byteIndex = byteIndex(maskShift)
        val bitShift = bitIndex(maskShift)
        val currentByte = byteArray[byteIndex]
        // For bit 7 the mask becomes -128 as a byte, and the and still isolates only that bit.
        val mask = (1 shl bitShift).toByte() // 1 << bitShift
        return (currentByte and mask) != 0.toByte()
    }

    operator fun get(index: Int): Boolean = getBit(index)

    operator fun set(index: Int, value: Boolean) = setBit(index, value)

    fun byteIndex(index: Int): Int = index.div(8)

    fun bitIndex(index: Int): Int = index.rem(8)

    fun setBit(index: Int) {
        setBit(index, true)
    }

    fun setBit(index: Int, value: Boolean) {
        val maskShift = index - 1
        if (maskShift >= length) {
            ConsentModule.w(
                "Can't set bit at index=$maskShift, length=$length"
            )
            return
        }
        val byteIndex = byteIndex(maskShift)
        val bitShift = bitIndex(maskShift)
        val currentByte = byteArray[byteIndex]

        val newByte = if (value) {
            val mask = (1 shl bitShift).toByte() // 1 << bitShift
            currentByte.toInt().or(mask.toInt()).toByte() // currentByte | mask
        } else {
            // Clearing ands with every bit set except the target; for example, bit 2 gives
            // ...11111011.
            val mask = 1.shl(bitShift).inv() // ~(1 << bitShift)
            currentByte.toInt().and(mask).toByte()
        }
        byteArray[byteIndex] = newByte
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EasyBitSet

        if (length != other.length) return false
        // Sets are compared by content: equal length and equal bytes make them equal, whatever the
        // array identity.
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * length + byteArray.contentHashCode()
    }

    override fun toString(): String {
        val string = StringBuilder()
        string.append("Length: $length, ")
        string.append("data: ")
        // Prints bits in index order, with index 1 leftmost.
        for (i in 1..length) {
            string.append(if (getBit(i)) 1 else 0)
        }
        return string.toString()
    }
}
