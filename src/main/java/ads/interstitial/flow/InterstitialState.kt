/*
 * Defines the integer codes of interstitial states as constants in an annotation kept only in
 * source. A lookup turns a code into its name for log messages.
 */
package ads.interstitial.flow

/**
 * Interstitial state values.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class InterstitialState {
    companion object {
        const val IDLE = 0
        const val EXPIRED = 1
        const val SHOW_REQUESTED = 2
        const val PLAYING = 3
        const val PLAYBACK_ERROR = 4
        const val CLICKED = 5
        const val CLOSED = 6
        const val DESTROYED = 7

        /**
         * Codes outside 0 to 7 map to a placeholder string instead of failing.
         */
        fun nameOf(state: Int): String = when (state) {
            IDLE -> "IDLE"
            EXPIRED -> "EXPIRED"
            SHOW_REQUESTED -> "SHOW_REQUESTED"
            PLAYING -> "PLAYING"
            PLAYBACK_ERROR -> "PLAYBACK_ERROR"
            CLICKED -> "CLICKED"
            CLOSED -> "CLOSED"
            DESTROYED -> "DESTROYED"
            else -> "Not Implemented!"
        }
    }
}
