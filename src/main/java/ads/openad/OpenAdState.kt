/*
 * A source-only annotation for integer ad states; its companion maps codes 0 to 7 to names and any
 * other value to a fallback text.
 */
package ads.openad

@Retention(AnnotationRetention.SOURCE)
annotation class OpenAdState {

    companion object StateNameMapper {

        fun stateName(state: Int) = when (state) {
            0 -> "IDLE"
            1 -> "EXPIRED"
            2 -> "SHOW_REQUESTED"
            3 -> "PLAYING"
            4 -> "PLAYBACK_ERROR"
            5 -> "CLICKED"
            6 -> "CLOSED"
            7 -> "DESTROYED"
            else -> "Not Implemented!"

        }
    }

}
