/*
 * Lists ad formats, each with a lowercase string used for toString and parsing.
 */
package ads.manager

import com.lorrafen.ads.logging.AppLog

enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native");

    override fun toString(): String = this.value

    companion object {
        /**
         * The match is exact and case-sensitive, so null or an input such as "Banner" logs a
         * warning and falls back to BANNER.
         */
        fun fromString(string: String?): AdType =
            values().find { it.value == string }.also {
                if (it == null) {
                    AppLog.logWarning("Can't get AdType from string: $string")
                }
            } ?: BANNER
    }
}
