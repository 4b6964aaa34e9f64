/*
 * Hosts the consent flow screen. Companion launchers start it with an OpenMode extra. onCreate
 * loads the shared ConsentState, installs a fragment factory and theme, then starts the view model
 * flow, either fresh or restored depending on whether the saved state came from the current
 * process. The view model's navigation stream finishes the activity, and its state stream restyles
 * the backgrounds. The prefs holder is bound to the navigator from onResumeFragments until
 * onPause.
 */
package com.lorrafen.consent2.ui.consent

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Outline
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import analytics.events.Analytics
import app.consent.ConsentState
import com.lorrafen.ads.R
import app.ui.binding.ImageRowBinding
import consent.module.ConsentModule
import consent.ui.navigation.ActivityNavigator
import consent.ui.navigation.NavigatorHolder
import consent.ui.host.ConsentFragmentFactory
import consent.ui.host.ConsentViewModel
import consent.ui.host.ConsentViewModelFactory
import consent.ui.host.OpenMode
import app.consent.ui.ConsentUiGroup
import app.ui.text.applySystemBars
import app.extensions.clearFragments
import app.extensions.resolveResourceId
import app.extensions.restartApp

/**
 * Main UI activity what used for getting user consent.
 */
open class ConsentActivity : AppCompatActivity() {

    companion object {
        /**
         * The mode travels as a Serializable extra under "mode", and activityMode reads it back
         * under the same key.
         */
        private fun launch(context: Context, mode: OpenMode) {
            val intent = Intent(context, ConsentActivity::class.java)
                .apply { putExtra("mode", mode) }
            context.startActivity(intent)
        }

        fun launchPrivacySettings(context: Context) {
            launch(context, OpenMode.PRIVACY_SETTINGS)
        }

        fun launchUpdate(context: Context) {
            launch(context, OpenMode.UPDATE)
        }

        fun launchPrivacyPolicy(context: Context) {
            launch(context, OpenMode.PRIVACY_POLICY)
        }

        fun launchTerms(context: Context) {
            launch(context, OpenMode.TERMS)
        }
    }

    /**
     * Lazy with no locking because it is only touched on the main thread, first by setContentView
     * in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ImageRowBinding.inflate(layoutInflater) }

    /**
     * Re-reads consent.prefs on each access, so it needs consent to be set by loadConsent.
     */
    private val consentData: NavigatorHolder
        get() = consent.prefs

    /**
     * Assigned only in loadConsent; if ConsentState.instance throws, restartApp is called instead
     * and this stays unset.
     */
    private lateinit var consent: ConsentState

    private val presenter: ActivityNavigator by lazy {
        ActivityNavigator(this, R.id.contentHolder)
    }

    /**
     * The factory lambda runs on first access to consentViewModel, which happens in onCreate after
     * loadConsent.
     */
    private val consentViewModel by viewModels<ConsentViewModel> {
        ConsentViewModelFactory(consent, activityMode)
    }

    /**
     * Falls back to NORMAL when the extra is missing or is not an OpenMode, for example when the
     * activity is started without a launcher.
     */
    private val activityMode: OpenMode
        get() = intent.getSerializableExtra("mode") as? OpenMode ?: OpenMode.NORMAL

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because the fragment factory, view model and prefs all read consent.
        loadConsent()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Set before super.onCreate so that fragments recreated while super.onCreate runs are
        // built by this factory.
        supportFragmentManager.fragmentFactory =
            ConsentFragmentFactory(
                this.applicationContext,
                consent,
                Analytics.getInstance(),
                activityMode
            )
        // Applied before super.onCreate and setContentView so the inflated views pick up the
        // theme.
        setTheme(consentThemeResId)

        consentViewModel.let {

            // A state saved by another process is not restored; the flow starts anew
            val savedProcessId: Int? = savedInstanceState?.getInt(PROCESS_ID_KEY, -1)
            // No bundle gives null, and a bundle without the key gives -1; both cause a restart. A
            // saved pid of 1234 with a current pid of 5678 also restarts.
            val shouldRestartFlow: Boolean = savedProcessId == null ||
                    savedProcessId != Process.myPid()
            if (shouldRestartFlow) {
                // Passing null drops any saved fragment state, so the flow and the initial styling
                // start from scratch.
                super.onCreate(null)
                it.startFlow(true)
                setContentView(binding.root)
                setupContent(true)
            } else {
                // Same process, so the saved fragment state is reused and the non-initial styling
                // is applied.
                super.onCreate(savedInstanceState)
                it.startFlow(false)
                setContentView(binding.root)
                setupContent(false)
            }
        }

        // Any emission ends the screen; the value itself is ignored.
        consentViewModel.navigationLiveData.observe(this) {
            finishFlow()
        }
        // Later state updates always use the non-initial styling for the given variant.
        consentViewModel.stateLiveData.observe(this) { uiVariant ->
            applyUiVariant(false, uiVariant)
        }
    }

    protected open fun finishFlow() {
        ConsentModule.i("[ConsentActivity] Consent flow finished")
        finish()
    }

    protected open fun onNextStep() {
        consentViewModel.onEasySplashFinished()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Binding after fragments resume and unbinding before super.onPause limits the binding to
        // the foreground period.
        consentData.bind(presenter)
    }

    override fun onPause() {
        consentData.unbind()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the next onCreate tell a same-process recreation from a restore after the process
        // was restarted.
        outState.putInt(PROCESS_ID_KEY, Process.myPid())
    }

    override fun onBackPressed() {
        // With no fragment shown, the default back handling runs; otherwise the view model steps
        // the flow back.
        if (presenter.currentFragment == null) {
            super.onBackPressed()
        } else {
            consentViewModel.navigateBack()
        }
    }

    private fun setupWindow() {
        clearFragments()
        applySystemBars()
    }

    /**
     * On a tablet with EASY_KIT the footer gets a translucent white; otherwise the logo is set and
     * the footer gets the shadow colour. The header is hidden in both cases.
     */
    private fun applyBackground(uiVariant: ConsentUiGroup) {
        val isTablet = resources.getBoolean(R.bool.isTablet)

        if (uiVariant == ConsentUiGroup.EASY_KIT && isTablet) {
            binding.footerView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.white_80
                )
            )
        } else {
            logoResId?.let(binding.imageView::setImageResource)
            binding.footerView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.consent_shadow_color
                )
            )
        }

        binding.headerHolder.root.visibility = View.GONE
    }

    /**
     * NORMAL starts transparent and switches to variant styling on updates. UPDATE always uses
     * variant styling. The legal and settings modes use it only on legacy-mode tablets and
     * otherwise get a plain white footer.
     */
    protected open fun applyUiVariant(
        isInitial: Boolean = true,
        uiVariant: ConsentUiGroup = ConsentUiGroup.NATIVE
    ) {
        when (activityMode) {
            OpenMode.NORMAL ->
                if (isInitial) {
                    showTransparentBackground()
                } else {
                    applyBackground(uiVariant)
                }
            OpenMode.UPDATE -> {
                applyBackground(uiVariant)
            }
            OpenMode.PRIVACY_POLICY,
            OpenMode.TERMS,
            OpenMode.PRIVACY_SETTINGS -> {
                val isTablet = resources.getBoolean(R.bool.is_tablet_in_legacy_mode)
                if (isTablet) {
                    applyBackground(uiVariant)
                } else {
                    binding.footerView.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }
            }
        }
    }

    private fun showTransparentBackground() {
        binding.imageView.setBackgroundColor(Color.TRANSPARENT)
        binding.footerView.setBackgroundColor(Color.TRANSPARENT)
        // Shows the header that applyBackground hides.
        binding.headerHolder.root.visibility = View.VISIBLE
    }

    private fun applyClipOutline() {
        // Rounded clipping applies only to legacy-mode tablets.
        if (!resources.getBoolean(R.bool.is_tablet_in_legacy_mode))
            return

        val cornersRadius = resources.getDimension(R.dimen.dimen_large)
        binding.contentHolder.secondaryContainer.apply {
            outlineProvider = RoundOutlineProvider(cornersRadius)
            clipToOutline = true
        }
    }

    /**
     * Called once from onCreate; isInitial is true only when the flow restarts.
     */
    private fun setupContent(isInitial: Boolean) {
        applySystemBars()
        applyUiVariant(isInitial)
        applyClipOutline()
    }

    private val consentThemeResId: Int
        get() = resolveResourceId(
            R.attr.iconAttr,
            R.style.ThemesOverlayThemeOverlayIconTheme
        )

    private val logoResId: Int
        get() = resolveResourceId(
            R.attr.textColorAttr,
            R.color.colorPrimary
        )

    /**
     * ConsentState.instance signals it is unavailable with IllegalArgumentException, which leads
     * to an app restart.
     */
    private fun loadConsent() {
        try {
            consent = ConsentState.instance
        } catch (_: IllegalArgumentException) {
            restartApp()
        }
    }

    private class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Uses the view's current size each time the outline is requested, so the corners
            // follow size changes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}

/**
 * Bundle key for the process id written in onSaveInstanceState and checked in onCreate.
 */
private const val PROCESS_ID_KEY = "processPid"
