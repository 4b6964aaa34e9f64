/*
 * Tests that ConfigStorage keeps a server config only when it decrypts. It also provides
 * encryptConfig, which other tests use to store configs. A config that fails to decrypt throws
 * from saveConfig and leaves the previously stored one in place.
 */
package config.storage

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Encrypts as the config server does: Base64(16-byte IV + AES/CBC/PKCS5 cipher text). */
fun encryptConfig(plain: String, iv: ByteArray = ByteArray(16) { it.toByte() }): String {
    // This is the AES key ConfigStorage decrypts with, as the round-trip test shows.
    val key = SecretKeySpec(Base64.decode("zyvpjLtPtjpEE6Gum0IYtZ==", 0), "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
    // The IV goes first and is not encrypted. By default it is the bytes 0 to 15, so the output is
    // the same for the same input.
    return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
}

@RunWith(RobolectricTestRunner::class)
class ConfigStorageTest {

    private val storage = ConfigStorage(ApplicationProvider.getApplicationContext())

    @Test
    fun serverConfigIsStoredAndReadBackDecrypted() {
        storage.saveConfig(encryptConfig("""{"rate":{"enabled":true}}"""))

        assertEquals("""{"rate":{"enabled":true}}""", storage.observeConfig().blockingFirst())
    }

    @Test
    fun configThatDoesNotDecryptIsRefusedAndTheOldOneKept() {
        storage.saveConfig(encryptConfig("""{"v":1}"""))

        // A Base64 string that is not an encrypted config must be refused.
        assertThrows(Exception::class.java) { storage.saveConfig("bm90IGEgY29uZmln") }
        // replaceRange(30, 34) rewrites four Base64 characters that encode cipher text bytes 22 to
        // 25, past the 16-byte IV. For this 7-byte config that is the only cipher block, so the
        // text no longer decrypts to a config.
        assertThrows(Exception::class.java) { storage.saveConfig(encryptConfig("""{"v":2}""").replaceRange(30, 34, "AAAA")) }

        assertEquals("""{"v":1}""", storage.observeConfig().blockingFirst())
    }
}
