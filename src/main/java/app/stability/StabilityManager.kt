/*
 * Gathers device memory readings and connects Crashlytics logging to the app's analytics stream.
 * At construction it subscribes its CrashlyticsAnalytics consumer to Analytics. It then forwards
 * each StabilityConfig emitted by the config observable into that consumer, so logging follows the
 * current configuration. diskInfo and ramInfo are read fresh on every access.
 */
package app.stability

import android.content.Context
import android.os.Environment
import analytics.events.Analytics
import e.h.config.AppInfoFactory
import app.stability.config.StabilityConfig
import app.stability.crashlytics.CrashlyticsAnalytics
import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo
import app.stability.memory.readDiskInfo
import app.stability.memory.readRamInfo
import app.util.CheckedSingletonHolder
import com.lorrafen.stability.config.StabilityConfigDeserializer

class StabilityManager private constructor(private val context: Context) : StabilityProvider {

    private val analytics = CrashlyticsAnalytics()

    /**
     * Recomputed on each read from the filesystem that holds the data directory.
     */
    override val diskInfo: DiskInfo
        get() {
            val dir = Environment.getDataDirectory()
            return dir.readDiskInfo()
        }

    override val ramInfo: RamInfo
        get() {
            return context.readRamInfo()
        }

    init {
        Analytics.getInstance().subscribe(analytics)

        AppInfoFactory.getDefault()
            .configObservable(StabilityConfig::class.java, StabilityConfigDeserializer())
            .doOnNext {
                analytics.setConfig(it.crashlyticsConfig)
            }
            .subscribe()
    }

    /**
     * The holder is built from the private constructor, and getInstance returns its requireValue.
     */
    companion object : CheckedSingletonHolder<StabilityManager, Context>(::StabilityManager) {

        @JvmStatic
        fun getInstance(): StabilityManager = super.requireValue
    }
}
