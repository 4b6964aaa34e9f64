// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// The footer's MVP contract: the view the SDK draws and the presenters it calls.
package com.hyprmx.android.sdk.footer

import android.graphics.Bitmap

interface FooterContract {

    interface View {
        fun setPresenter(presenter: Presenter)
        fun setVisible(visible: Boolean)
        fun setMinimumHeight(height: Int)
        fun enableNavigation(enabled: Boolean)
        fun setText(text: String)
        fun setBackgroundColor(color: Int)
        fun setIcon1(bitmap: Bitmap, width: Int, height: Int, margin: Int)
        fun setIcon2(bitmap: Bitmap, width: Int, height: Int, margin: Int)
        fun isContextInvalid(): Boolean
        fun enableBackNavigation(enabled: Boolean)
        fun enableForwardNavigation(enabled: Boolean)
    }

    interface URLPresenter {
        fun didTapURL(url: String)
    }

    interface NavigationPresenter {
        fun didTapBack()
        fun didTapForward()
    }

    interface Presenter : URLPresenter, NavigationPresenter {
        fun enableBackwardNavigation(enabled: Boolean)
        fun enableForwardNavigation(enabled: Boolean)
        fun setVisible(visible: Boolean)
    }
}
