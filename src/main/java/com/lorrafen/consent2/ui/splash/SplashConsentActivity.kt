/*
 * Keeps a splash screen up until the consent flow and every registered splash flow have finished,
 * then starts the main activity and closes itself. Consent completion, each resume and any
 * registered flow's listener all run one readiness check, which passes only while resumed. A timed
 * flow registered in onCreate is finished by a timer that is started on each resume.
 */
package com.lorrafen.consent2.ui.splash

import android.os.Bundle
import com.lorrafen.consent2.ui.consent.ConsentActivity
import consent.module.ConsentModule
import consent.splash.MutableSplashFlowObservable
import consent.splash.SplashFlowObservable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Base consent screen class for applications with a splash screen.
 * Destroy Splash screen when consent is available and undependent flows are ready
 */
abstract class SplashConsentActivity : ConsentActivity() {

    private val splashDelay = 1L
    private val disposables = CompositeDisposable()
    /**
     * Holds the splash timer; clearing it in onPause cancels a pending timeout, which the next
     * resume restarts with the full delay.
     */
    private val pauseDisposables = CompositeDisposable()

    val consentFlow = MutableSplashFlowObservable("consentFlow")
    lateinit var easySplashFlow: MutableSplashFlowObservable
    val flows: MutableSet<SplashFlowObservable> = mutableSetOf()

    /**
     * finishSplashFlow returns early while this is false, so the main activity is not started
     * while paused.
     */
    private var resumed = false

    /**
     * Runs on the main thread when the timer completes.
     */
    private fun onSplashTimeout() {
        onNextStep()
        easySplashFlow.finish()
    }

    private fun onFlowStateChanged() {
        finishSplashFlow()
    }

    /**
     * Registering the same observable again only logs a warning, and the existing listener is
     * kept.
     */
    fun registerFlowState(stateObservable: SplashFlowObservable) {
        if (flows.add(stateObservable)) {
            stateObservable.setListener { onFlowStateChanged() }
        } else {
            ConsentModule.logWarning("[SplashConsentActivity] ObservableBoolean already reigstered")
        }
    }

    /**
     * Checks resumed, then consent, then every flow; the first failing check logs and returns, and
     * only the flows check calls onFlowsPending.
     */
    fun finishSplashFlow() {
        val logger = ConsentModule

        logger.logInfo("[SplashConsentActivity] try finish splash flow")

        if (!resumed) {
            logger.logInfo("[SplashConsentActivity] finish splash flow skipped: not resumed")
            return
        }

        if (!consentFlow.isFinished) {
            logger.logInfo("[SplashConsentActivity] finish splash flow skipped: consent flow not finished")
            return
        }

        if (!flows.all { it.isFinished }) {
            logger.logInfo("[SplashConsentActivity] finish splash flow skipped: not all flows finished, state=$flows")
            onFlowsPending()
            return
        }

        logger.logInfo("[SplashConsentActivity] finish splash flow")
        startMainActivity()
        finish()
    }

    /**
     * The severe log does not stop finishing.
     */
    final override fun finish() {
        if (!consentFlow.isFinished) {
            ConsentModule.logSevere("[SplashConsentActivity] finish is called before consent flow finished. " +
                    "Wait for startMainActivity method to be called first")
        }
        super.finish()
    }

    /**
     * consentFlow must be finished first, or the check's consent guard fails.
     */
    final override fun finishFlow() {
        ConsentModule.logInfo("[SplashConsentActivity] Consent flow finished")
        consentFlow.finish()
        finishSplashFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        easySplashFlow = MutableSplashFlowObservable("easySplashFlow")
        registerFlowState(easySplashFlow)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        flows.forEach { it.setListener(null) }
        flows.clear()
    }

    override fun onPause() {
        resumed = false
        pauseDisposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        resumed = true
        // Reruns the check for state reached while paused, which the resumed guard ignored.
        finishSplashFlow()

        // With the default delay of 1, the timeout fires about one second after this resume.
        if (!easySplashFlow.isFinished) {
            pauseDisposables.add(
                Completable.timer(getSplashDelay(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::onSplashTimeout)
                    .subscribe()
            )
        }
    }

    /**
     * Start application's main activity
     */
    abstract fun startMainActivity()

    /** Called while the splash waits for other flows; subclasses may show progress. */
    protected open fun onFlowsPending() = Unit

    /**
     * Returns splash delay in seconds before automatically hide splash screen.
     */
    open fun getSplashDelay(): Long = splashDelay


    fun getDisposables() = disposables

}
