/*
 * Decides when to prompt the user to rate the app and opens the rate screen. One instance, created
 * through init, keeps its counters in SharedPreferences-backed settings and swaps in a remote
 * config whenever the app info config stream emits one. showIfEligible and showDelayed check the
 * config and the disabled flag, then raise the rate count and ask the settings whether to show.
 * showRateDialog then counts the view, sends an analytics event, disables prompting once the limit
 * is reached, starts RateActivity and notifies show observers.
 */
package rate

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.rate.dialog.DefaultRateDialogCallback
import app.rate.dialog.RateDialogFactory
import app.rate.settings.RateSettings
import app.rate.settings.SharedPrefsRateSettings
import app.util.CheckedSingletonHolder
import com.lorrafen.rate.config.RateConfigAdapter
import com.lorrafen.rate.ui.RateActivity
import e.h.config.AppInfoFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import lifecycle.activity.ActivityTracker
import rate.config.DefaultRateConfig
import rate.config.RateConfig
import rate.config.RemoteRateConfig
import rate.event.EventTracker
import rate.event.RateEvent
import rate.log.RateLogger

class RateManager private constructor(c: Context) {

    companion object :
        CheckedSingletonHolder<RateManager, Context>(
            ::RateManager
        ) {

        /**
         * Returns the held instance without creating one; only init supplies the Context the
         * constructor needs.
         */
        @JvmStatic
        fun getInstance(): RateManager =
            super.requireValue

        fun init(
            arg: Context
        ): RateManager =
            super.getOrCreate(
                arg
            )
    }

    /**
     * Built from the application context so the singleton holds no reference to the Context passed
     * to init.
     */
    internal val settings: RateSettings =
        SharedPrefsRateSettings(
            c.applicationContext
        )

    /**
     * Starts as DefaultRateConfig, whose isEnabled is false, so both show methods refuse until
     * updateConfig installs another config.
     */
    var config: RateConfig =
        DefaultRateConfig()
        private set

    /**
     * Emits 1 each time showRateDialog succeeds; as a PublishSubject it reaches only observers
     * subscribed at that moment.
     */
    private val showSubject: PublishSubject<Int> =
        PublishSubject.create()

    private val eventTracker: EventTracker =
        EventTracker(
            settings
        )

    init {
        // Each emitted remote config replaces the current one through updateConfig; an error is
        // only logged and ends further updates.
        AppInfoFactory.getInstance()
            .configObservable(
                RemoteRateConfig::class.java,
                RateConfigAdapter()
            )
            .subscribeOn(
                Schedulers.computation()
            )
            .doOnNext {
                updateConfig(
                    it
                )
            }
            .subscribe({}, {
                RateLogger.logFine(
                    "Rate config update failed: $it"
                )
            })

        RateLogger.logConfig(
            "Rate module is initialized"
        )
    }

    fun getShowObservable(): Observable<Int> =
        showSubject

    fun showIfEligible(): Boolean =
        when {
            !config.isEnabled -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: disabled in config"
                )
                false
            }

            settings.isRateDisabled() -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: functionality completed"
                )
                false
            }

            else -> {
                // The count rises on every call that passes both checks, including ones skipped
                // next; e.g. 4 becomes 5 before shouldShowRateDialog sees it.
                settings.setRateCount(settings.getRateCount() + 1)
                if (!settings.shouldShowRateDialog(
                        config
                    )
                ) {
                    RateLogger.logConfig(
                        "Rate dialog was skipped, rateCount = ${settings.getRateCount()}"
                    )
                    false
                }
                else {
                    // Can still return false, with the count already raised, when no activity is
                    // resumed.
                    showRateDialog()
                }
            }
        }

    fun showDelayed(
        delayMillis: Long
    ): Boolean =
        when {
            !config.isEnabled -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: disabled in config"
                )
                false
            }

            settings.isRateDisabled() -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: functionality completed"
                )
                false
            }

            else -> {
                settings.setRateCount(settings.getRateCount() + 1)

                if (!settings.shouldShowRateDialog(
                        config
                    )
                ) {
                    RateLogger.logConfig(
                        "Rate dialog was skipped, rateCount = ${settings.getRateCount()}"
                    )
                    false
                }
                else {
                    // True means only that the show was scheduled; a later showRateDialog failure
                    // is not reported back.
                    Observable.timer(
                        delayMillis,
                        TimeUnit.MILLISECONDS
                    )
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .doOnNext {
                            showRateDialog()
                        }
                        .subscribe()
                    true
                }
            }
        }

    fun showDialog(
        activity: Activity
    ) {
        // The config itself supplies the title, message and button texts.
        val dialogTexts =
            config

        val staticTexts =
            DefaultRateDialogCallback(
                settings,
                eventTracker,
                showSubject,
                dialogTexts.version.toString()
            )

        val dialog =
            RateDialogFactory.createDialog(
                activity,
                dialogTexts,
                staticTexts
            )
        // This method changes no counters and sends no event itself.
        dialog.show()
    }

    fun showRateDialog(): Boolean {
        // Without a resumed activity to launch from, it returns false before touching any counter.
        val activity =
            ActivityTracker.queries.resumedActivity
                ?: run {
                    RateLogger.logFine(
                        "Unable to create rate dialog: resumed activity is null"
                    )
                    return false
                }

        // Raised before the event because the tracker reads the view count from settings at send
        // time.
        settings.updateRateViewCount(settings.getRateViewCount() + 1)
        eventTracker.trackEvent(
            RateEvent.rate_popup_shown,
            config.version.toString()
        )
        RateLogger.logConfig(
            "Rate dialog was shown"
        )

        // E.g. with limit 3, the third view disables prompting, so later calls stop at the
        // isRateDisabled check; under DefaultRateConfig's limit 0 the first view does.
        if (settings.getRateViewCount() >= config.limit) {
            settings.setRateDisabled(true)
            RateLogger.logFine(
                "Rate functionality disabled: limit reached"
            )
        }

        Intent(
            activity,
            RateActivity::class.java
        )
            .apply {
                // A negative request code means no result is delivered back to the activity.
                activity.startActivityForResult(
                    this,
                    -1,
                    null
                )
            }
        showSubject.onNext(
            1
        )
        return true
    }

    fun updateConfig(
        config: RateConfig
    ) {
        // Can be called from the init stream's computation thread as well as by outside callers.
        this.config = config
        RateLogger.logFine(
            "Rate config updated $config"
        )
    }
}
