/*
 * Source-only annotation marking Int values as one of three show states; toName maps each to its
 * label and anything else to a fallback text.
 */
package e.h.b.n0.control

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class ShowState {
    companion object {
        const val NOT_SHOWN = 1
        const val SHOWN = 2
        const val CLOSED = 3

        fun toName(@ShowState state: Int): String {
            return when(state) {
                NOT_SHOWN -> "NOT_SHOWN"
                SHOWN -> "SHOWN"
                CLOSED -> "CLOSED"
                else -> "Not Implemented!"
            }
        }
    }
}
