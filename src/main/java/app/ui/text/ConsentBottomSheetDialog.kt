/*
 * Builds Material alert dialogs whose create() applies two adjustments. On tablets in legacy mode,
 * the window width is fixed to a dimension resource. Once the dialog is shown, the content panel's
 * minimum height is reset to zero.
 */
package app.ui.text

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lorrafen.ads.R
import app.consent.ViewIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConsentBottomSheetDialog(context: Context) : MaterialAlertDialogBuilder(context) {

    override fun create(): AlertDialog {
        return super.create().withFixedWidth().withMinHeightFix()
    }

    fun AlertDialog.withMinHeightFix(): AlertDialog {
        return this.also {
            // This runs in the show listener; if the panel view isn't found, nothing changes.
            this.setOnShowListener { findViewById<View>(ViewIds.contentPanel)?.minimumHeight = 0 }
        }
    }

    fun AlertDialog.withFixedWidth(): AlertDialog {
        return this.also {
            if (context.resources.getBoolean(R.bool.is_tablet_in_legacy_mode)) {
                window?.setLayout(
                    context.resources.getDimensionPixelSize(R.dimen.consent_dialog_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
