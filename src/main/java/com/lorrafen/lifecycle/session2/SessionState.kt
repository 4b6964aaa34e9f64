/*
 * Int constants for the four session states, with describe giving a log label. The annotation
 * exists only in source and marks Int values that hold these codes.
 */
package com.lorrafen.lifecycle.session2

@Retention(AnnotationRetention.SOURCE)
annotation class SessionState {

    companion object {
        const val STARTED = 101
        const val MAY_STOP = 102
        const val MERGED = 103
        const val STOPPED = 104

        /**
         * Unknown codes return "Not Implemented!" rather than throwing.
         */
        fun describe(state: Int): String {
            return when (state) {
                STARTED -> "Started"
                MAY_STOP -> "May_stop"
                MERGED -> "Merged"
                STOPPED -> "Stopped"
                else -> "Not Implemented!"
            }
        }
    }
}
