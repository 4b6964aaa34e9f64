/*
 * Enumerates the error kinds as one closed set, so a report can only carry one of these eight
 * values.
 */
package app.imagecache

/**
 * The kinds of client errors that the ad parts report through their client error controller.
 */
enum class ErrorCollectionType {
    HYPRErrorCollectionTypeJavaScriptEvaluation,
    HYPRErrorExitingAd,
    HYPRErrorInvalidEndpoint,
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorTypePostOfferQuestionsNotSupported,
    HYPRErrorTypeSDKInternalError,
    HYPRErrorTypeVastCachingAssetError,
    HYPRErrorTypeVastPlayerError
}
