/*
 * Banner edge choices, each with a label and a horizontally centred gravity.
 */
package ads.banner

import android.view.Gravity

enum class BannerPosition(val label: String, val gravity: Int) {
    TOP("top", Gravity.TOP or Gravity.CENTER_HORIZONTAL),
    BOTTOM("bottom", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL);

    companion object {
        /**
         * Matches the name or the label exactly, e.g. "TOP" or "top"; anything else, such as
         * "Top", gives BOTTOM.
         */
        @JvmStatic
        fun fromString(value: String): BannerPosition =
                values().find { it.name == value || it.label == value } ?: BannerPosition.BOTTOM
    }
}
