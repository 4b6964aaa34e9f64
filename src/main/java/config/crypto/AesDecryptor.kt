package config.crypto

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Expects input laid out as a 16-byte IV followed by ciphertext, both Base64-encoded.
 */
internal object AesDecryptor {

    /**
     * Decrypts a Base64 string encrypted with AES/CBC/PKCS5Padding.
     * The first 16 bytes of the decoded data are the IV, the rest is the cipher text.
     */
    fun decrypt(base64text: String, base64AESKey: String): String {
        val aesKey = SecretKeySpec(Base64.decode(base64AESKey, 0), "AES")
        val encodedData = Base64.decode(base64text, 0)
        // Input shorter than 16 decoded bytes makes copyOfRange throw.
        val dataNonce = encodedData.copyOfRange(0, 16)
        val cipherData = encodedData.copyOfRange(16, encodedData.size)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(dataNonce))
        // A wrong key or corrupted data usually surfaces here as a padding exception.
        val finalCipherData = cipher.doFinal(cipherData)
        return String(finalCipherData, StandardCharsets.UTF_8)
    }

}
