/*
 * Builds the non-cancelable rate prompt from the configured texts. Each button goes through a
 * private handler that first tells the optional callback and then acts on the activity. Positive
 * opens the store page for the app's own package, negative dismisses the dialog, and both finish
 * the activity.
 */
package app.rate.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.extensions.openPlayStore
import rate.config.RateDialogTexts

internal object RateDialogFactory {
    internal fun createDialog(
        activity: Activity,
        rateDataConfig: RateDialogTexts,
        callback: RateDialogCallback?
    ) = AlertDialog.Builder(activity)
        .setTitle(rateDataConfig.title)
        .setMessage(rateDataConfig.message)
        .setCancelable(false)
        .setPositiveButton(rateDataConfig.okText) { dialog, which ->
            handlePositiveClick(
                callback,
                activity,
                dialog,
                which
            )
        }
        .setNegativeButton(rateDataConfig.cancelText) { dialog, which ->
            handleNegativeClick(
                callback,
                activity,
                dialog,
                which
            )
        }
        .setOnDismissListener {
            // This can also fire after a button click, because the dialog is dismissed then too,
            // so a callback may get onDismiss after onPositiveClick or onNegativeClick.
            handleDismiss(callback, it)
        }
        .create()

    private fun handlePositiveClick(callback: RateDialogCallback?, activity: Activity, dialog: DialogInterface, which: Int) {
        callback?.onPositiveClick()

        val packageName = activity.packageName
        activity.openPlayStore(packageName)
        activity.finish()
    }

    private fun handleNegativeClick(callback: RateDialogCallback?, activity: Activity, dialog: DialogInterface, which: Int) {
        callback?.onNegativeClick()

        dialog.dismiss()
        activity.finish()
    }

    private fun handleDismiss(callback: RateDialogCallback?, dialog: DialogInterface) {
        callback?.onDismiss()
    }
}
