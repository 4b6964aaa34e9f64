/*
 * Hides the status and navigation bars while the campaign dialog is visible and restores the
 * activity's earlier bar state afterwards. onStart enters this mode and onStop leaves it. A
 * listener set in onViewCreated and cleared in onDestroyView calls onUiVisibilityChanged, which
 * re-applies or leaves the mode when the system changes bar visibility.
 */
package app.lanvitec.dialog

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lorrafen.lanvitec.model.Campaign

abstract class ImmersiveLanviTecDialog<CampaignT : Campaign> : BaseLanviTecDialog<CampaignT>() {

    private var savedUiVisibility: Int = 0
    /**
     * Applied to the dialog window: content is laid out behind the bars, and both bars stay hidden
     * in immersive mode.
     */
    private val systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE
    private val hiddenUiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
    private var immersive = true

    private fun enterImmersive() {
        // The flag is false while the mode is applied and true after exitImmersive;
        // onUiVisibilityChanged reads it so that neither step repeats needlessly.
        immersive = false

        dialog?.window?.let { window ->
            window.decorView.systemUiVisibility = systemUiFlags

            // The activity's own flags are kept so that exitImmersive can put them back.
            activity?.window?.also { activityWindow ->
                activityWindow.decorView?.let { decorView ->
                    savedUiVisibility = decorView.systemUiVisibility
                    decorView.systemUiVisibility = hiddenUiFlags
                }
            }

            // Makes the dialog fill the screen, including the area freed by the hidden bars.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun exitImmersive() {
        immersive = true

        activity?.window?.decorView?.systemUiVisibility = savedUiVisibility
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun onUiVisibilityChanged(visibility: Int) {
        // If the bars reappear (FULLSCREEN cleared) while the mode is applied, they are hidden
        // again; if FULLSCREEN is set after the mode was left, the saved activity flags are
        // restored.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            if (!immersive) {
                enterImmersive()
            }
        } else {
            if (immersive) {
                exitImmersive()
            }
        }
    }

    override fun onDestroyView() {
        // Removed before the view goes away so the listener no longer calls back into this
        // fragment.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        enterImmersive()
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onStop() {
        exitImmersive()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener { onUiVisibilityChanged(it) }
    }
}
