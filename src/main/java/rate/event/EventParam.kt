package rate.event

/**
 * Internal params for analytics.
 */
internal enum class EventParam {

    /**
     * [RateSettings.rateCount] value
     */
    count,

    /**
     * [RateConfig.version] value
     */
    id,

    /**
     * [RateSettings.rateViewCount] value
     */
    viewCount
}
