/*
 * Records whether the region was set by hand or from the server. fromCode treats null or an
 * unknown code as MANUAL.
 */
package region.applies

enum class RegionSource(val code: Int) {
    MANUAL(1),
    SERVER(2);

    companion object {
        fun fromCode(code: Int?): RegionSource {
            return values().firstOrNull { code != null && it.code == code } ?: MANUAL
        }
    }
}
