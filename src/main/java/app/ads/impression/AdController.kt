package app.ads.impression

/**
 * Controller that keeps track of the impression for a given ad.
 */
interface AdController {

    /**
     * Nullable; callers must handle having no impression recorded.
     */
    val lastImpression: ImpressionData?
}
