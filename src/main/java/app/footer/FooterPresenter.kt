/*
 * Applies a FooterModel to a footer view and forwards the view's taps to optional URL and
 * navigation presenters. The constructor registers itself with the view, then sets visibility,
 * height, navigation, text and color at once. It also launches main-thread coroutines that fetch
 * up to two icons from the image cache and pass them to the view. Later calls can only show the
 * footer or toggle its navigation controls, and taps are dropped when the matching presenter is
 * null.
 */
package app.footer

import app.imagecache.ImageCache
import app.imagecache.ImageCacheManager
import app.imagecache.ImageResult
import app.util.DensityUtils
import com.hyprmx.android.sdk.footer.FooterContract
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FooterPresenter(
    val urlPresenter: FooterContract.URLPresenter?,
    val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: FooterModel,
    val footerView: FooterContract.View,
    navigationEnabled: Boolean,
    val imageCacheManager: ImageCache
) : FooterContract.Presenter, CoroutineScope {

    /**
     * A supervisor job keeps a failed icon coroutine from cancelling the other one.
     */
    val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    init {
        footerView.setPresenter(this)
        val text = footerUIModel.text
        // Visible when not hidden and the text is non-blank, or whenever image1 is set. For
        // example, hidden=true with image1 present still shows the footer.
        val visible = ((!footerUIModel.hidden && text != null && text.trim().isNotEmpty())
                || footerUIModel.image1 != null)

        footerView.setVisible(visible)
        footerView.setMinimumHeight(footerUIModel.minHeight)
        footerView.enableNavigation(navigationEnabled)
        if (text != null && text.trim().isNotEmpty()) {
            footerView.setText(text)
        }
        if (footerUIModel.backgroundColor != null) {
            footerView.setBackgroundColor(DensityUtils.DpConverter.parseColor(footerUIModel.backgroundColor!!))
        }
        val navButtonState1 = footerUIModel.image1
        // An icon is fetched only when both width and height are positive; a zero or missing size
        // leaves that icon unset.
        if (navButtonState1?.width != null && navButtonState1.width > 0 && navButtonState1.height != null && navButtonState1.height > 0) {
            launch {
                // The cache is cast to ImageCacheManager to reach retrieveBitmap, and a failed
                // result is only logged.
                when (val res = (imageCacheManager as ImageCacheManager).retrieveBitmap(navButtonState1.url)) {
                    is ImageResult.Success ->
                        footerView.setIcon1(
                            res.bitmap,
                            navButtonState1.width,
                            navButtonState1.height,
                            navButtonState1.margin
                        )
                    else -> HyprMXLog.e("Unable to load footer icon1.")
                }
            }
        }
        val navButtonState2 = footerUIModel.image2
        if (navButtonState2?.width != null && navButtonState2.width > 0 && navButtonState2.height != null && navButtonState2.height > 0) {
            launch {
                val res = (imageCacheManager as ImageCacheManager).retrieveBitmap(navButtonState2.url)
                // Checked after the suspended fetch returns, because the view may have gone away
                // while it waited.
                if (footerView.isContextInvalid()) {
                    return@launch // the view's context is no longer valid
                }
                when (res) {
                    is ImageResult.Success ->
                        footerView.setIcon2(
                            res.bitmap,
                            navButtonState2.width,
                            navButtonState2.height,
                            navButtonState2.margin
                        )
                    else -> HyprMXLog.e("Unable to load footer icon2.")
                }
            }
        }
    }

    override fun didTapBack() {
        navigationPresenter?.didTapBack()
    }

    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    override fun didTapURL(url: String) {
        urlPresenter?.didTapURL(url)
    }

    override fun enableBackwardNavigation(enabled: Boolean) {
        // Enabling either direction forces the footer visible, but disabling never hides it.
        if (enabled) {
            footerView.setVisible(true)
        }
        footerView.enableBackNavigation(enabled)
    }

    override fun enableForwardNavigation(enabled: Boolean) {
        if (enabled) {
            footerView.setVisible(true)
        }
        footerView.enableForwardNavigation(enabled)
    }

    override fun setVisible(visible: Boolean) {
        footerView.setVisible(visible)
    }
}
