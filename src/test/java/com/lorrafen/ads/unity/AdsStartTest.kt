package com.lorrafen.ads.unity

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.manager.AdsManager
import analytics.waitFor
import app.unity.UnityMessenger
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.lorrafen.modules.AppTestRunner
import com.lorrafen.unity.JavaMessageHandler
import config.storage.ConfigStorage
import config.storage.encryptConfig
import consent.settings.ConsentPrefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AdsStartTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun observeUnity() { AdsPlugin.EnableInterstitial(); AdsPlugin.EnableRewarded() }

    @Test
    fun explore() {
        val messages = mutableListOf<String>()
        UnityMessenger.setMessageHandler(JavaMessageHandler { name, payload -> synchronized(messages) { messages.add("$name $payload") } })
        ConfigStorage(context).saveConfig(encryptConfig("""{"ads":{"banner":{"enabled":1,"placements":["menu"],"mediator":{"enabled":1}},
            "interstitial":{"enabled":1,"placements":["level_end"],"mediator":{"enabled":1}},"rewarded":{"enabled":1,"placements":["bonus"],"mediator":{"enabled":1}},
            "networks":{"mopub":{"mediator":{"banner_adunit":"b-unit","inter_adunit":"i-unit","rewarded_adunit":"r-unit"}}}}}"""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdsPlugin.AdsInit("{\"logs\":true}")
        // a returning user: the consent check passed before
        ConsentPrefs("consent", RxSharedPreferences.create(context.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", 0)))
            .getBoolean("isInitialCheckPassed", false).set(true)
        waitFor("init") { synchronized(messages) { messages.isNotEmpty() } }
        println("MESSAGES $messages")
        println("STORED " + e.h.config.AppInfoFactory.getDefault().configObservable(ads.config.dto.AdsConfigDto::class.java, com.lorrafen.ads.config.AdsConfigDeserializer()).blockingFirst())
        AdsPlugin.ShowBanner("menu", "bottom")
        observeUnity()
        for (i in 0..100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val root = activity.window.decorView as android.view.ViewGroup
        fun dump(v: android.view.View, d: Int) { println("VIEW " + " ".repeat(d) + v.javaClass.name + " " + v.layoutParams + " vis=" + v.visibility); if (v is android.view.ViewGroup) for (k in 0 until v.childCount) dump(v.getChildAt(k), d + 1) }
        dump(root, 0)
        println("ISINT " + AdsPlugin.IsInterstitialCached("level_end") + " " + AdsPlugin.IsRewardedCached("bonus"))
        println("SHOWINT " + AdsPlugin.ShowInterstitial("level_end"))
        for (i in 0..100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("MESSAGES2 $messages")
        println("STARTED " + shadowOf(context).nextStartedActivity)
        val c = app.ads.config.AdsConfigProviderImpl(e.h.config.AppInfoFactory.getDefault()).config
        println("CONFIG " + c.isEnabled + " " + c.interstitialConfig.isEnabled + " " + c.bannerConfig)
    }
}
