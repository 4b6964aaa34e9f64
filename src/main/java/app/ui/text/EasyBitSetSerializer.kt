/*
 * Converts an EasyBitSet to and from a preference string. The format is a four-byte big-endian
 * length prefix followed by the set's bytes, all Base64-encoded without line wraps.
 */
package app.ui.text

import android.util.Base64
import com.f2prateek.rx.preferences2.Preference

class EasyBitSetSerializer : Preference.Converter<EasyBitSet> {

    override fun deserialize(serialized: String): EasyBitSet {
        val rawByteArray: ByteArray = Base64.decode(serialized, Base64.NO_WRAP)

        // The decoded input needs at least four bytes; otherwise copyOfRange throws.
        val lengthBytes = rawByteArray.copyOfRange(0, 4)
        val length = toInt(lengthBytes)

        val realBytes = rawByteArray.copyOfRange(4, rawByteArray.size)

        return EasyBitSet(
            length = length,
            byteArray = realBytes
        )
    }

    override fun serialize(value: EasyBitSet): String {
        val lengthBytes = toBytes(value.length)
        val rawByteArray = lengthBytes + value.byteArray
        return Base64.encodeToString(rawByteArray, Base64.NO_WRAP)
    }

    fun toBytes(i: Int): ByteArray {
        // Most significant byte first; toByte keeps the low eight bits, so 10 gives 00 00 00 0A.
        return byteArrayOf(
            (i shr 24).toByte(),
            (i shr 16).toByte(),
            (i shr 8).toByte(),
            (i shr 0).toByte()
        )
    }

    fun toInt(bytes: ByteArray): Int {
        // Masking with 0xFF stops sign extension: byte 0x80 becomes 128, not -128, before
        // shifting.
        return ((bytes[0].toInt() and 0xFF) shl 24) or
                ((bytes[1].toInt() and 0xFF) shl 16) or
                ((bytes[2].toInt() and 0xFF) shl 8) or
                ((bytes[3].toInt() and 0xFF) shl 0)
    }
}
