/*
 * Parameter keys that AnalyticsLanviTecLogger puts on its analytics events.
 */
package lanvitec.tracking

internal enum class LanviTecParam {
    id,
    rewarded,
    app,
    count,
    statusCode,
    errorCode,
    errorCount
}
