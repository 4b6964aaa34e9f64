/*
 * Reports the waterfall data linked to one impression id.
 */
package app.ads.impression.waterfall

import app.ads.impression.ImpressionId
import app.waterfall.WaterfallData

internal interface ProviderLogger {
    fun report(impressionId: ImpressionId, waterfallData: WaterfallData)
}
