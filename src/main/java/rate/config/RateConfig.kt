package rate.config

/**
 * Rate module configuration.
 */
interface RateConfig : RateDialogTexts {

    /**
     * Whether rate popups should be enabled or not.
     */
    val isEnabled: Boolean

    /**
     * Start value for the first rate dialog.
     */
    val start: Int

    /**
     * Interval between rate dialogs.
     */
    val interval: Int

    /**
     * The maximum number of rate dialogs.
     */
    val limit: Int

    /**
     * Rate config version.
     */
    val version: Int
}
