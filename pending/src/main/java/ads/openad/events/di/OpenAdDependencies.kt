package ads.openad.events.di

import analytics.events.Analytics
import app.ads.params.AdEventEnricher

/**
 * The two services both trackers need: where events go and what extra parameters they carry.
 */
interface OpenAdDependencies {
    val analytics: Analytics
    val commonInfo: AdEventEnricher
}
