/*
 * Shows a campaign as a full-screen dialog and reports its impression, click and close to a
 * CampaignEventListener. onCreate reads the campaign from arguments built by createArgs, and
 * onViewCreated reports the impression. showCampaign runs the click flow and dismisses when it
 * ends, then onDismiss reports the close and finishes the host activity. A flag saved in
 * onSaveInstanceState stops a configuration change from counting as a new impression or as a
 * close.
 */
package app.lanvitec.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import lanvitec.module.LanviTecModule
import app.bratazo.CampaignEventListener
import com.app.bratazo.LanviTecStringIds as ResourceHolderD
import com.lorrafen.lanvitec.model.Campaign
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseLanviTecDialog<CampaignT : Campaign> : DialogFragment() {

    protected lateinit var campaign: CampaignT
    internal lateinit var presentationApi: CampaignEventListener
    /**
     * Set in onSaveInstanceState; while true, onDismiss neither reports a close nor finishes the
     * activity.
     */
    private var changingConfigurations = false
    /**
     * Guards showCampaign so that a second click does nothing once the click flow has started.
     */
    private var loadStarted = false

    companion object ArgsFactory {
        /**
         * With a null campaign the bundle lacks the campaign key, so onCreate dismisses instead of
         * showing.
         */
        fun createArgs(campaign: Campaign?) = Bundle().apply {
            if (campaign != null) {
                putParcelable("cross_promo_campaign", campaign)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ResourceHolderD.resId)
        // Without arguments there is nothing to show, so the dialog dismisses itself and skips
        // reading the campaign.
        if (arguments == null) {
            LanviTecModule.logWarning("Args is empty. Ignore show")
            dismiss()
            return
        }

        // The stored Parcelable is cast to the subclass's campaign type; a missing value logs,
        // dismisses and returns from onCreate through the inline run block.
        @Suppress("UNCHECKED_CAST")
        campaign = requireArguments().getParcelable<Campaign>("cross_promo_campaign") as CampaignT?
            ?: kotlin
                .run {
                    LanviTecModule.logWarning("Campaign is missing. Ignore show")
                    dismiss()
                    return
                }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!changingConfigurations) {
            closeAndFinish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only while attached to an activity; a recreated instance reads it back through
        // wasChangingConfigurations.
        activity?.let { activity ->
            changingConfigurations = activity.isChangingConfigurations
            outState.putBoolean("isChangingConfigurations", changingConfigurations)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPresentation(savedInstanceState)
    }

    private fun closeDialog(dialog: BaseLanviTecDialog<out Campaign>) {
        dialog.dismiss()
    }

    protected fun showPresentation(savedInstanceState: Bundle?) {
        // After a rotation the earlier instance already reported the impression, so it is not
        // reported again.
        if (wasChangingConfigurations(savedInstanceState)) {
            return
        }

        presentationApi.onImpression(campaign)
    }

    @Suppress("SameParameterValue")
    private fun wasChangingConfigurations(savedInstanceState: Bundle?): Boolean {
        return savedInstanceState?.getBoolean("isChangingConfigurations", false) ?: false
    }

    protected fun showCampaign() {
        if (loadStarted) {
            return
        }
        loadStarted = true
        // Dismisses on completion or on error; either way the dismiss reaches onDismiss, which
        // reports the close and finishes the activity.
        presentationApi
            .onClick(campaign)
            .toObservable<Unit>()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { closeDialog(this) }
            .subscribe({}, {
                LanviTecModule.logWarning("Campaign click failed")
                closeDialog(this)
            })
    }

    protected fun closeAndFinish() {
        presentationApi.onClose(campaign)
        activity?.finish()
    }
}
