/*
 * Base64-encodes only the bit set's bytes, without its length, unwrapped.
 */
package app.ui.text

import android.util.Base64

class EasyBitSetEncoder {

    fun encode(value: EasyBitSet): String {
        return Base64.encodeToString(value.byteArray, Base64.NO_WRAP)
    }
}
