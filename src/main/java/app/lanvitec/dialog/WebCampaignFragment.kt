/*
 * Base for immersive campaign dialogs whose content is a WebView. onCreateView inflates the layout
 * and sets up the WebView with JavaScript, no HTTP cache and gesture-free media playback. It
 * chooses a caching client when the campaign is PromotionInfo with a cache state, and a simple
 * client otherwise. Both clients report into pageState, and load errors reveal the close button.
 * orientationInfo is filled in onCreateView and read by lockOrientation, which runs on activity
 * creation and on each resume; onPause restores the saved orientation. After the view exists, a
 * one-shot layout listener reads the display cutout and moves the close button down.
 */
package app.lanvitec.dialog

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.bratazo.LanviTecDrawableIds as ResourceHolderA
import com.app.bratazo.LanviTecViewIds as ResourceHolderB
import com.app.bratazo.LanviTecLayoutIds as ResourceHolderC
import campaign.cache.model.CampaignCacheState
import lanvitec.config.PromotionInfo
import app.webview2.CachingWebViewClient
import app.webview2.SimpleWebViewClient
import app.webview2.VideoChromeClient
import app.webview2.WebViewCallback
import lanvitec.module.LanviTecModule
import app.extensions.ViewUtils
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.view.CircleCountdownView
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.BehaviorSubject

internal abstract class WebCampaignFragment<CampaignT : Campaign> : ImmersiveLanviTecDialog<CampaignT>() {

    // 0 while idle, 1 once a page starts loading, 2 once it has finished
    val pageState: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /**
     * Written by lockOrientation and read by onPause; it keeps its initial value until
     * lockOrientation first runs.
     */
    private var savedOrientation: Int = 0

    /**
     * Null for campaigns that are not PromotionInfo, which selects SimpleWebViewClient and makes
     * lockOrientation use the current configuration.
     */
    private var orientationInfo: CampaignCacheState? = null
    /**
     * Readable from outside but set only here; null before onCreateView and after onDestroyView,
     * so callers use safe calls.
     */
    var webView: WebView? = null
        private set
    /**
     * Assigned in onCreateView; using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var closeButton: CircleCountdownView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lockOrientation()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(ResourceHolderC.resId, container, false)
        // Only PromotionInfo campaigns get a cache state lookup.
        orientationInfo = (campaign as? PromotionInfo)?.let {
            presentationApi.getCacheState(it)
        }
        closeButton = view.findViewById(ResourceHolderB.resId)
        val webViewPr = view.findViewById<WebView>(ResourceHolderB.secondaryResId)
        webViewPr.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            mediaPlaybackRequiresUserGesture = false
        }
        webViewPr.webChromeClient = VideoChromeClient()

        // Maps page start to 1 and page finish to 2 on pageState; a load error makes the close
        // button visible.
        val callback = object : WebViewCallback {
            override fun onPageStarted2() = pageState.onNext(1)
            override fun onPageFinished2() = pageState.onNext(2)

            override fun onReceivedError2() {
                showCloseButton()
            }
        }
        // Both clients receive the same callback, so pageState and error handling behave alike
        // whichever client is chosen.
        webViewPr.webViewClient = orientationInfo?.let { cache ->
            CachingWebViewClient(webViewPr.context, callback, cache)
        } ?: SimpleWebViewClient(callback)
        webView = webViewPr
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears and destroys the WebView, then drops the reference so later lifecycle calls see
        // null.
        webView?.let { webView ->
            ViewUtils.clearWebView(webView, true)
        }
        webView?.destroy()
        webView = null
    }

    override fun onPause() {
        webView?.onPause()
        activity?.requestedOrientation = savedOrientation
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        lockOrientation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeCutoutMargin()
    }

    fun subscribeCutoutMargin() {
        // DisplayCutout exists only from API 28, so older devices skip the subscription.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // filter turns the Single into a Maybe, so a zero inset completes without a margin
            // change; an inset of 80 adds 80 px to the top margin.
            observeTopInset()
                .filter { topInset -> topInset > 0 }
                .doOnSuccess { topInset ->
                    updateCloseButtonMargin(topInset)
                }
                .doOnError { error ->
                    logCutOutError(error)
                }
                .subscribe()
        }
    }

    fun observeTopInset(): Single<Int> {
        // With no view there is nothing to lay out, so 0 is emitted, which the caller's filter
        // discards.
        val root = view ?: return Single.just(0)
        return root.observeOnGlobalLayout()
            .map {
                // Each step can be null; a missing dialog, window, insets or cutout yields 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val dialog = dialog
                    val window = dialog?.window
                    val decorView = window?.decorView
                    val rootWindowInsets = decorView?.rootWindowInsets
                    val displayCutout = rootWindowInsets?.displayCutout
                    displayCutout?.safeInsetTop ?: 0
                } else {
                    0
                }
            }
    }

    // Emits once after the next layout pass of this view
    fun View.observeOnGlobalLayout(): Single<Unit> = Single.create { emitter: SingleEmitter<Unit> ->
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener before emitting stops later layout passes from calling
                // onSuccess again.
                this@observeOnGlobalLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                emitter.onSuccess(Unit)
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Disposing before the first layout pass detaches the listener.
        emitter.setCancellable { viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener) }
    }

    private fun updateCloseButtonMargin(topMargin: Int) {
        val layoutParams = closeButton.layoutParams as ConstraintLayout.LayoutParams
        val oldTopMargin = layoutParams.topMargin
        // The inset is added to the existing margin rather than replacing it; 16 plus an inset of
        // 80 gives 96.
        val newTopMargin = oldTopMargin + topMargin
        layoutParams.topMargin = newTopMargin
        // Assigning layoutParams back makes the view pick up the changed margin.
        closeButton.layoutParams = layoutParams
    }

    private fun logCutOutError(error: Throwable) {
        LanviTecModule.e("Error on CutOut detection")
    }

    // Locks the activity to the campaign's orientation; the previous value is restored in onPause
    fun lockOrientation() {
        // An UNKNOWN orientation and a null cache state both fall back to the current
        // configuration.
        val screenOrientation = orientationInfo?.let {
            when (it.orientation) {
                CampaignCacheState.Orientation.PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
                CampaignCacheState.Orientation.LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
                CampaignCacheState.Orientation.UNKNOWN -> resources.configuration.orientation
            }
        } ?: resources.configuration.orientation

        val activityPr = requireActivity()
        savedOrientation = activityPr.requestedOrientation
        // Any value other than portrait locks to sensor landscape, which still allows both
        // landscape directions.
        activityPr.requestedOrientation =
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
    }

    fun showCloseButton() {
        closeButton.apply {
            // Sets the close drawable and makes a tap dismiss the dialog; onReceivedError2 calls
            // this when a page fails to load.
            setImage(BitmapFactory.decodeResource(this@WebCampaignFragment.resources, ResourceHolderA.resId))
            setOnClickListener { dismiss() }
            visibility = View.VISIBLE
        }
    }
}
