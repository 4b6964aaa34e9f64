/*
 * Source-only annotation class whose companion turns integer ad states 0 to 8 into readable names
 * for log lines; any other value yields a fixed fallback string.
 */
package ads.crosspromo

/**
 * Encapsulates state codes and status names
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class AdStateNames {

    companion object {

        fun toStateName(status: Int): String {
            return when (status) {
                0 -> "IDLE"
                1 -> "EXPIRED"
                2 -> "SHOW_REQUESTED"
                3 -> "PLAYING"
                4 -> "PLAYBACK_ERROR"
                5 -> "CLICKED"
                6 -> "COMPLETED"
                7 -> "CLOSED"
                8 -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
