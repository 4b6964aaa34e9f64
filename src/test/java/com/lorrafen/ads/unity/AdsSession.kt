/*
 * Holds the shared setup for the ads tests: a config string for the mediator formats, and a
 * session that puts a returning user's game in place and starts the ads. The init order matters.
 * Handlers for game messages and analytics events are registered before anything starts, and the
 * encrypted config, wifi, an on-screen activity and passed consent are all in place before
 * AdsInit. Init then blocks until the SDK reports it is initialized. Tests read what was sent
 * through received, sent and states.
 */
package com.lorrafen.ads.unity

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analytics.connectWifi
import analytics.event.Event
import analytics.events.Analytics
import analytics.events.Analytics2
import analytics.waitFor
import app.unity.UnityMessenger
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.lorrafen.unity.JavaMessageHandler
import config.storage.ConfigStorage
import config.storage.encryptConfig
import consent.settings.ConsentPrefs
import org.robolectric.Robolectric

/** Banner, interstitial and rewarded through the MoPub mediator, one placement each; ignored close taps tracked on the interstitial. */
const val MEDIATOR_ADS = """{"banner":{"placements":["menu"],"mediator":{"enabled":1}},
    "interstitial":{"placements":["level_end"],"mediator":{"enabled":1}},
    "rewarded":{"placements":["bonus"],"mediator":{"enabled":1}},
    "networks":{"mopub":{"mediator":{"banner_adunit":"b-unit","inter_adunit":"i-unit","rewarded_adunit":"r-unit"}}},
    "safety":{"close_click_ignored":{"inter_enabled":1,"inter_networks":["mopub"]}}}"""

/**
 * The game of a returning user: the ads config is stored, an activity is on screen, the consent
 * check has passed, and the game calls AdsInit. Each test class that uses it runs in its own JVM
 * (sdk/pom.xml), since AppInitializer starts the ads once per process.
 */
class AdsSession(adsConfig: String) {
    val context: Application = ApplicationProvider.getApplicationContext()
    private val messages = mutableListOf<String>()
    private val events = mutableListOf<String>()
    val activity: Activity

    init {
        // Messages and events can arrive from other threads, so each list is guarded by its own
        // lock, here and in every read.
        UnityMessenger.setMessageHandler(JavaMessageHandler { name, payload -> synchronized(messages) { messages.add("$name $payload") } })
        Analytics.subscribe(object : Analytics2 {
            override fun consume(event: Event) = synchronized(events) { events.add(event.name); Unit }
        })
        // The config is stored encrypted, as the server sends it, with the test's ads config
        // nested under an ads key.
        ConfigStorage(context).saveConfig(encryptConfig("""{"ads":$adsConfig}"""))
        connectWifi(context)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Marks the initial consent check as passed in the consent preferences, so ads start
        // without waiting for it.
        ConsentPrefs("consent", RxSharedPreferences.create(context.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", 0)))
            .getBoolean("isInitialCheckPassed", false).set(true)
        AdsPlugin.AdsInit("{}")
        waitFor("EASdkInitialized", 30_000) { received("EASdkInitialized {}") }
    }

    fun received(message: String) = synchronized(messages) { message in messages }

    fun sent(event: String) = synchronized(events) { event in events }

    /** Unity messages of one kind, in order, by their state param. */
    fun states(name: String) = synchronized(messages) {
        // Keeps the text between "state":" and the next quote, so a payload of {"state":"cached"}
        // gives cached.
        messages.filter { it.startsWith("$name ") }.map { it.substringAfter("\"state\":\"").substringBefore('"') }
    }
}
