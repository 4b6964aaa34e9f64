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
import app.sdk.config.AppInfoFactory
import g.b.k0.d_2
import g.b.o_2
import java.util.concurrent.TimeUnit
import lifecycle.activity.ActivityTracker
import rate.config.DefaultRateConfig
import rate.config.RateConfig
import rate.config.RemoteRateConfig
import rate.event.EventTracker
import rate.event.RateEvent
import rate.log.RateLogger

/**
 * Single instance per process, created through init with a Context and read back through
 * getInstance.
 */
class RateManager private constructor(c: Context) {

    companion object :
        CheckedSingletonHolder<RateManager, Context>(
            ::RateManager
        ) {

        @JvmStatic
        fun getInstance(): RateManager =
            super.requireInstance()

        fun init(
            arg: Context
        ): RateManager =
            super.obtainInstance(
                arg
            )
    }

    /**
     * Built from the application context so the singleton does not keep an Activity alive.
     */
    val settings: RateSettings =
        SharedPrefsRateSettings(
            c.applicationContext
        )

    /**
     * Starts from the disabled default until a remote config arrives, so no dialog shows before
     * then.
     */
    var config: RateConfig =
        DefaultRateConfig()
        private set

    private val showSubject: d_2<Int> =
        d_2.T0()

    private val eventTracker: EventTracker =
        EventTracker(
            settings
        )

    init {
        // Subscribes to remote config updates for the lifetime of the process; each emitted
        // RemoteRateConfig replaces the current config.
        AppInfoFactory.getInstance()
            .registerAdapter(
                RemoteRateConfig::class.java,
                RateConfigAdapter()
            )
            .B0(
                g.b.j0.a_2.a()
            )
            .E {
                updateConfig(
                    it
                )
            }
            .w0()

        RateLogger.logConfig(
            "Rate module is initialized"
        )
    }

    fun getShowObservable(): o_2<Int> =
        showSubject

    /**
     * Returns true only when a dialog actually started; a skip, a disabled state or no resumed
     * activity all return false.
     */
    fun showIfEligible(): Boolean =
        when {
            !config.isEnabled -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: disabled in config"
                )
                false
            }

            settings.isRateDisabled -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: functionality completed"
                )
                false
            }

            else -> {
                // Counts every eligible call before the check, so shouldShowRateDialog sees the
                // incremented count even when the dialog is skipped.
                settings.rateCount += 1
                if (!settings.shouldShowRateDialog(
                        config
                    )
                ) {
                    RateLogger.logConfig(
                        "Rate dialog was skipped, rateCount = ${settings.rateCount}"
                    )
                    false
                }
                else {
                    showRateDialog()
                }
            }
        }

    /**
     * Same eligibility rules as showIfEligible, but true here means a dialog was scheduled, not
     * shown.
     */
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

            settings.isRateDisabled -> {
                RateLogger.logFine(
                    "Unable to create rate dialog: functionality completed"
                )
                false
            }

            else -> {
                settings.rateCount += 1

                if (!settings.shouldShowRateDialog(
                        config
                    )
                ) {
                    RateLogger.logConfig(
                        "Rate dialog was skipped, rateCount = ${settings.rateCount}"
                    )
                    false
                }
                else {
                    // The timer result is dropped; if no activity is resumed when it fires,
                    // nothing is shown and the count already spent is not returned.
                    o_2.J0(
                        delayMillis,
                        TimeUnit.MILLISECONDS
                    )
                        .j0(
                            g.b.z.b.a_2.a()
                        )
                        .E {
                            showRateDialog()
                        }
                        .w0()
                    true
                }
            }
        }

    fun showDialog(
        activity: Activity
    ) {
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
        dialog.show()
    }

    fun showRateDialog(): Boolean {
        val activity =
            ActivityTracker.getInstance().getResumedActivity()
                ?: run {
                    RateLogger.logFine(
                        "Unable to create rate dialog: resumed activity is null"
                    )
                    return false
                }

        // Incremented before the limit check, so with limit 3 the third showing sets
        // isRateDisabled.
        settings.rateViewCount += 1
        eventTracker.trackEvent(
            RateEvent.rate_popup_shown,
            config.version.toString()
        )
        RateLogger.logConfig(
            "Rate dialog was shown"
        )

        // With the default limit of 0 the first showing disables the feature.
        if (settings.rateViewCount >= config.limit) {
            settings.isRateDisabled = true
            RateLogger.logFine(
                "Rate functionality disabled: limit reached"
            )
        }

        Intent(
            activity,
            RateActivity::class.java
        )
            .apply {
                // A negative request code means the launching activity gets no result back.
                activity.startActivityForResult(
                    this,
                    -1,
                    null
                )
            }
        // Emits only after the activity is launched; subscribers see one value per showing.
        showSubject.onNext(
            1
        )
        return true
    }

    fun updateConfig(
        config: RateConfig
    ) {
        this.config = config
        RateLogger.logFine(
            "Rate config updated $config"
        )
    }
}
