package app.extensions

import java.io.InputStream
import java.nio.charset.Charset

/**
 * Reads the whole stream into memory, decoding as UTF-8 by default.
 */
fun InputStream.readText(charset: Charset = Charsets.UTF_8): String {
    // Note. This consumes and closes the InputStream.
    return bufferedReader(charset).use { it.readText() }
}
