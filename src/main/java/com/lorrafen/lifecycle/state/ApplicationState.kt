/*
 * Int codes for background and foreground, with describe returning a lowercase label, or "Not
 * Implemented!" for any other value.
 */
package com.lorrafen.lifecycle.state

@Retention(AnnotationRetention.SOURCE)
annotation class ApplicationState {

    companion object {
        const val BACKGROUND = 100
        const val FOREGROUND = 101

        fun describe(state: Int): String {
            return when (state) {
                BACKGROUND -> "background"
                FOREGROUND -> "foreground"
                else -> "Not Implemented!"
            }
        }
    }
}
