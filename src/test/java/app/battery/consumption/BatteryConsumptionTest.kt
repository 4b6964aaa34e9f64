/*
 * Runs `BatteryConsumptionTracker` against config JSON parsed by a fake `ConfigApi`, an app state
 * subject, a fake clock and a battery monitor whose level the test lowers. `advance` moves the
 * fake clock, Robolectric's system clock and the `TestScheduler` together, and drops the level by
 * one each time. Events leave through `BatteryConsumptionReporter` into `events`. The scheduler
 * handlers are set inside `track`, before the tracker subscribes, and `tearDown` resets them.
 */
package app.battery.consumption

import analytics.event.Event
import analytics.events.Analytics2
import androidx.test.core.app.ApplicationProvider
import app.network.ConnectionManager
import app.util.Clock
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.lorrafen.lifecycle.state.ApplicationStateSource
import e.h.config.ConfigApi
import e.h.e.battery.status.BatteryInfo
import e.h.e.battery.status.BatteryMonitor
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import web.telemetry.ConnectionTelemetry
import java.lang.reflect.Type
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BatteryConsumptionTest {

    private val scheduler = TestScheduler()
    /**
     * Fake clock value in milliseconds.
     */
    private var now = 5_000L
    /**
     * Read anew on every `batteryInfo` access, so each `advance` shows the tracker a level one
     * lower.
     */
    private var level = 80
    private val events = mutableListOf<Event>()

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Parses the JSON with the deserializer the tracker passes in, so the tracker's own parsing
     * rules decide enabled and interval. The other config stream never emits.
     */
    private fun configApi(json: String) = object : ConfigApi {
        override fun <T> configObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> =
            Observable.just(GsonBuilder().registerTypeAdapter(type, jsonDeserializer).create().fromJson<T>(json, type))
        override fun <T> lanviTecConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> = Observable.never()
        override fun isConfigUpdated() = true
    }

    /**
     * One call of 60,000 ms takes the level from 80 to 79 and moves all three clocks by the same
     * amount.
     */
    private fun advance(millis: Long) {
        now += millis
        level -= 1
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        scheduler.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
    }

    /**
     * The tracker is not kept; the test relies on the subscriptions it makes when built.
     */
    private fun track(json: String, appState: BehaviorSubject<Int>) {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        BatteryConsumptionTracker(
            configApi(json),
            object : ApplicationStateSource {
                override fun isInForeground() = appState.value == 101
                override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = appState
            },
            object : Clock { override fun now() = now },
            object : BatteryMonitor {
                override val batteryInfo: BatteryInfo
                    get() = object : BatteryInfo {
                        override val level = this@BatteryConsumptionTest.level
                        override val isCharging = false
                        override val temperature = 31.5f
                        override val health = android.os.BatteryManager.BATTERY_HEALTH_GOOD
                    }
                override fun observeCharging(): Observable<Boolean> = Observable.just(false)
            },
            BatteryConsumptionReporter(
                object : Analytics2 { override fun consume(event: Event) { events += event } },
                ConnectionTelemetry(ConnectionManager.create(ApplicationProvider.getApplicationContext()))
            )
        )
    }

    @Test
    fun aForegroundIntervalIsReported() {
        // With interval 60, one 60,000 ms advance yields one report, and `time_1s` reads "60".
        track("""{"battery":{"consumption":{"enabled":1,"interval":60}}}""", BehaviorSubject.createDefault(101))
        advance(60_000)

        assertEquals(listOf("ad_battery_consumption"), events.map { it.name })
        val data = events[0].data
        assertEquals(80, data.getInt("battery_level_start"))
        assertEquals(79, data.getInt("battery_level_end"))
        assertEquals("60", data.getString("time_1s"))
        // `BATTERY_HEALTH_GOOD` is reported as "good", and `charger` is 0 because the battery is
        // never charging.
        assertEquals("good", data.getString("battery_health"))
        assertEquals(0, data.getInt("charger"))
    }

    @Test
    fun nothingIsTrackedWhenTheConfigIsOffOrTheAppInTheBackground() {
        val appState = BehaviorSubject.createDefault(101)
        // With enabled 0, nothing is tracked even though the app is in the foreground.
        track("""{"battery":{"consumption":{"enabled":0,"interval":60}}}""", appState)
        advance(120_000)
        // Enabled this time, but the app is in the background, so the second 120-second advance
        // also logs nothing.
        track("""{"battery":{"consumption":{"enabled":1,"interval":60}}}""", BehaviorSubject.createDefault(100))
        advance(120_000)
        assertEquals(emptyList<String>(), events.map { it.name })
    }
}
