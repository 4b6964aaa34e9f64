/*
 * Receives the rate dialog's positive, negative and dismiss outcomes.
 */
package app.rate.dialog

internal interface RateDialogCallback {
    fun onPositiveClick()
    fun onNegativeClick()
    fun onDismiss()
}
