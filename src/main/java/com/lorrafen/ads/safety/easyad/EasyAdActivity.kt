package com.lorrafen.ads.safety.easyad

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import androidx.appcompat.app.AppCompatActivity
import com.app.ads.R
import ads.manager.StringIds
import safety.module.SafetyModule
import safety.stub.SafetyStub
import ad.safety.tracker.AreaClickTracker

public class EasyAdActivity : AppCompatActivity() {

    private var ad: SafetyStub? = null

    private var isResumed = false

    private val controller =
        AreaClickTracker(this, AreaClickTracker.createCornerRegions(R.dimen.ad_close_click_button_size))

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and theme are set before super.onCreate so they apply to the first window.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        setTheme(StringIds.negativeButtonTextId)
        super.onCreate(savedInstanceState)

        // Without an ad the activity closes at once; the later callbacks only log.
        if (ad == null) {
            SafetyModule.logInfo("[EasyAdActivity] onCreate: ad is null")
            finish()
            return
        }

        // On API 28 and up, SHORT_EDGES lets content draw into the cutout area.
        if (SDK_INT >= VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Touches outside this window pass to the windows behind it.
        window.setFlags(
            FLAG_NOT_TOUCH_MODAL,
            FLAG_NOT_TOUCH_MODAL
        )

    }

    override fun onResume() {
        super.onResume()
        if (isResumed) {
            if (ad == null) {
                SafetyModule.logInfo("[EasyAdActivity] onResume: ad is null")
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (ad == null) {
            SafetyModule.logInfo("[EasyAdActivity] onWindowFocusChanged: ad is null")
        } else if (hasFocus) {
            // The flag is reapplied every time the window gains focus.
            setupInteractionMode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ad == null) {
            SafetyModule.logInfo("[EasyAdActivity] onDestroy: ad is null")
        }
    }

    private fun setupInteractionMode() {
        window.setFlags(
            FLAG_NOT_TOUCH_MODAL,
            FLAG_NOT_TOUCH_MODAL
        )
    }

    /**
     * Back presses are swallowed, so back never closes this screen.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onBackPressed() {
        // Ignore
    }
}
