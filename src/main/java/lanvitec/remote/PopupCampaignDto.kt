package lanvitec.remote

import com.google.gson.annotations.SerializedName

/**
 * Adds the pop-up texts to the shared campaign fields; all stay null when the JSON omits them.
 */
internal class PopupCampaignDto : CampaignDto() {

    /**
     * Pop-up title.
     */
    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * Pop-up message.
     */
    @SerializedName("message")
    var message: String? = null
        private set

    /**
     * Message displayed on close button.
     */
    @SerializedName("close_btn")
    var closeButton: String? = null
        private set

    /**
     * Message displayed on action button.
     */
    @SerializedName("action_btn")
    var actionButton: String? = null
        private set
}
