package rate.config

/**
 * Texts for rate dialog.
 * Configs may have remote texts.
 */
interface RateDialogTexts {

    /**
     * Rate dialog title
     */
    val title: String

    /**
     * Rate dialog message
     */
    val message: String

    /**
     * Rate dialog 'Ok' button text
     */
    val okText: String

    /**
     * Rate dialog 'Cancel' button text
     */
    val cancelText: String
}
