package rate.event

/**
 * Internal events for analytics.
 */
internal enum class RateEvent {

    /**
     * Sent by code other than RateManager, which only sends rate_popup_shown.
     */
    rate_popup_shown_rate,

    rate_popup_shown_later,

    /**
     * Rate popup was shown.
     */
    rate_popup_shown
}
