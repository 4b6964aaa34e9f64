package app.anr

import safety.info.SafetyInfo
import analytics.Analytics
import analytics.event.Event
import analytics.screen.ScreenNameProvider
import app.anr.memory.CrashMemoryData
import app.stability.StabilityProvider
import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo
import web.telemetry.WebViewInfoProvider

internal class AdErrorLoggerImpl(
    private val screenNameProvider: ScreenNameProvider,
    private val webViewInfoProvider: WebViewInfoProvider,
    private val analytics: Analytics,
    private val stability: StabilityProvider
) : AdErrorLogger {

    /**
     * The ANR event adds the screen name and reads RAM and disk live at the moment of the ANR.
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
     * Memory comes from the snapshot saved at crash time, not from current readings. A null
     * snapshot leaves the RAM and disk fields out.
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

    private fun createEvent(name: String) = Event.Builder(name)

    private fun Event.Builder.ramDecor(ramInfo: RamInfo?) = apply {
        ramInfo?.decorate(this)
    }

    private fun Event.Builder.diskDecor(diskInfo: DiskInfo?) = apply {
        diskInfo?.decorate(this)
    }

    private fun Event.Builder.webViewDecor() = apply {
        webViewInfoProvider.decorate(this)
    }

    private fun Event.Builder.impressionDecor(info: SafetyInfo? = null) = apply {
        if (info != null) {
            info.decorate(this)
        } else {
            // Events without impression data still carry this marker, so they can be told apart
            // from events that have it.
            setProperty("type", "no")
        }
    }

    private fun Event.Builder.genericDecor() = apply {
        screenNameProvider.decorate(this)
    }
}
