// Stand-in for the Facebook Audience Network SDK (the README names it): only the members the project calls.
package com.facebook.ads

import android.content.Context
import android.widget.FrameLayout

/** The view a native ad's media (icon or main image) is bound to. */
class MediaView(context: Context) : FrameLayout(context)
