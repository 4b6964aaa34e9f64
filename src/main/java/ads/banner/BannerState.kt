/*
 * Integer banner states, with readable names for logs.
 */
package ads.banner

@Retention(AnnotationRetention.SOURCE)
annotation class BannerState {
    companion object {
        /**
         * BaseBannerAd compares these numerically, so the order IDLE < SHOWING < CLICKED <
         * DESTROYED must be kept.
         */
        const val IDLE = 0
        const val SHOWING = 1
        const val CLICKED = 2
        const val DESTROYED = 3

        fun stateName(state: Int) = when (state) {
            IDLE -> "IDLE"
            SHOWING -> "SHOWING"
            CLICKED -> "CLICKED"
            DESTROYED -> "DESTROYED"
            else -> "Not Implemented!"
        }
    }
}
