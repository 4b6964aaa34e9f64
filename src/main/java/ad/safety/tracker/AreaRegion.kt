/*
 * Clickable area: the whole view, or a corner square sized by a dimension resource.
 */
package ad.safety.tracker

import androidx.annotation.DimenRes

sealed class AreaRegion {
    object FullRegion : AreaRegion()
    data class CornerRegion(
        val horizontalAlignment: Int,
        val verticalAlignment: Int,
        @DimenRes val dimenResId: Int
    ) : AreaRegion()
}
