/*
 * Shows a DialogCampaign as an AlertDialog that back presses and outside taps cannot cancel. The
 * title and message come from the campaign. The positive button calls showCampaign and the
 * negative button dismisses the dialog. Every dismissal runs closeAndFinish, and showPresentation
 * runs once the dialog is on screen.
 */
package app.lanvitec.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.lorrafen.lanvitec.model.DialogCampaign

internal class DialogCampaignFragment : BaseLanviTecDialog<DialogCampaign>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setCancelable(false) runs before onCreateDialog builds the dialog.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        return if (context != null) {
            val alertDialog = AlertDialog.Builder(context)
                .setTitle(campaign.title)
                .setMessage(campaign.message)
                .setPositiveButton(campaign.actionButtonText) { _, _ -> showCampaign() }
                .setNegativeButton(campaign.closeButtonText) { dialogInterface, _ -> dialogInterface.dismiss() }
                .create()
                .apply {
                    // AlertDialog buttons dismiss the dialog after their handlers, so
                    // closeAndFinish follows showCampaign as well as the close button.
                    setOnDismissListener { closeAndFinish() }
                    setOnShowListener { showPresentation(savedInstanceState) }
                    show()
                }
            return alertDialog
        } else {
            // Without a context no AlertDialog can be built; the default dialog is returned after
            // dismiss().
            dismiss()
            super.onCreateDialog(savedInstanceState)
        }
    }
}
