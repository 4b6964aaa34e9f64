/*
 * Lists regions with the integer codes used in storage and in server headers. fromInt returns
 * UNKNOWN for null or any code not listed, such as 5.
 */
package region.applies

enum class Region(val code: Int) {
    UNKNOWN(-1),
    EU(1),
    US_CA(2),
    OTHER(0);

    companion object {
        fun fromInt(code: Int?): Region {
            return values().firstOrNull { code != null && it.code == code } ?: UNKNOWN
        }
    }
}
