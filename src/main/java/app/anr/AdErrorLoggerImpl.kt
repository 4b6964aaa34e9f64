/*
 * Turns ad ANRs and ad crashes into analytics events. Each public method starts a builder with the
 * event name and chains private decorator extensions. Each decorator adds fields and returns the
 * same builder through apply, so the chain then builds the event and sends it through the
 * analytics client. ANR events read the current RAM and disk figures from the stability provider.
 * Crash events use the memory snapshot the caller passes in.
 */
package app.anr

import safety.info.SafetyInfo
import analytics.events.Analytics2
import analytics.event.Event
import analytics.provider.ConsentInfoProvider
import app.anr.memory.CrashMemoryData
import app.stability.StabilityProvider
import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo

internal class AdErrorLoggerImpl(
    private val screenNameProvider: ConsentInfoProvider,
    private val webViewInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics2,
    private val stability: StabilityProvider
) : AdErrorLogger {

    /**
     * Unlike reportCrash, this also adds the screen-name provider's fields through genericDecor.
     */
    override fun logAdAnr(impressionData: SafetyInfo?) {
        createEvent("ad_anr")
            .genericDecor()
            .webViewDecor()
            .impressionDecor(impressionData)
            .ramDecor(stability.ramInfo)
            .diskDecor(stability.diskInfo)
            .build()
            .send(analytics)
    }

    /**
     * Memory fields come from the crash snapshot passed in. A null snapshot leaves out both the
     * RAM fields and the disk fields.
     */
    override fun reportCrash(info: SafetyInfo?, crashMemoryData: CrashMemoryData?) {
        createEvent("ad_crash")
            .impressionDecor(info)
            .webViewDecor()
            .ramDecor(crashMemoryData?.ramInfo)
            .diskDecor(crashMemoryData?.diskInfo)
            .build()
            .send(analytics)
    }

    private fun createEvent(name: String) = Event.SimpleEventBuilder(name)

    private fun Event.SimpleEventBuilder.ramDecor(ramInfo: RamInfo?) = apply {
        ramInfo?.decorate(this)
    }

    private fun Event.SimpleEventBuilder.diskDecor(diskInfo: DiskInfo?) = apply {
        diskInfo?.decorate(this)
    }

    private fun Event.SimpleEventBuilder.webViewDecor() = apply {
        webViewInfoProvider.decorate(this)
    }

    /**
     * A null impression is still recorded, as type "no", so the event shows that no ad data was
     * known.
     */
    private fun Event.SimpleEventBuilder.impressionDecor(info: SafetyInfo? = null) = apply {
        if (info != null) {
            info.decorate(this)
        } else {
            putString("type", "no")
        }
    }

    private fun Event.SimpleEventBuilder.genericDecor() = apply {
        screenNameProvider.decorate(this)
    }
}
