/*
 * Ties the splash flow to ads setup: on create, a named flow state is registered, and it is
 * finished when AdsManager's init subject completes.
 */
package com.lorrafen.ads.consent

import android.os.Bundle
import ads.manager.AdsManager
import consent.splash.MutableSplashFlowObservable
import com.lorrafen.consent2.ui.splash.SplashConsentActivity

/**
 * A [SplashConsentActivity] whose "adsInitFlow" state finishes once [AdsManager] is initialized.
 */
abstract class AdsSplashConsentActivity : SplashConsentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adsInitFlow = MutableSplashFlowObservable("adsInitFlow")
        // The state is registered before subscribing, so it already exists if completion is
        // delivered at once during subscribe().
        registerFlowState(adsInitFlow)

        val disposable = AdsManager.getDefault().getInitSubject()
            .doOnComplete {
                adsInitFlow.finish()
            }
            .subscribe()
        // The subscription is handed to the activity's disposables rather than dropped.
        getDisposables().add(disposable)
    }
}
