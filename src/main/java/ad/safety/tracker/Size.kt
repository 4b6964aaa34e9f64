package ad.safety.tracker

/**
 * Width and height pair, which AreaClickTracker treats as pixels.
 */
data class Size(
    val width: Int,
    val height: Int
)
