/*
 * Converts a count in a given unit to whole megabytes, using decimal factors of 1000.
 */
package app.stability.memory

enum class ByteUnit {
    BYTES {
        override fun convert(bytes: Long): Long {
            // Integer division truncates, so 2,500,000 bytes gives 2.
            return bytes / (1000 * 1000)
        }
    },
    KILOBYTES {
        override fun convert(bytes: Long): Long {
            return bytes / 1000
        }
    },
    MEGABYTES {
        override fun convert(bytes: Long): Long {
            return bytes
        }
    };

    // Converts a value given in this unit to megabytes.
    abstract fun convert(bytes: Long): Long

    companion object
}
