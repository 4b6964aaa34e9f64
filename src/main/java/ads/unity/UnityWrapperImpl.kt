/*
 * Constructing an instance starts Unity Ads initialization at once, using the game ID from the
 * app's manifest metadata. isInitialized becomes true only when the SDK reports success. On
 * failure the SDK only logs and leaves the flag false, so callers must check isInitialized before
 * use.
 */
package ads.unity

import android.content.Context
import app.extensions.AppUtils
import com.lorrafen.ads.logging.AppLog
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import e.h.b.s0.m.unity.config.UnityConfig

internal class UnityWrapperImpl(
    context: Context,
    initialConfig: UnityConfig
) : UnityWrapper {

    override var config: UnityConfig = initialConfig

    override var isInitialized: Boolean = false

    init {
        // The false argument turns test mode off, and true enables per-placement loading.
        UnityAds.initialize(context, getGameId(context), false, true, object : IUnityAdsInitializationListener {

            override fun onInitializationComplete() {
                isInitialized = true
                AppLog.logFine("[UnityWrapper] SDK is initialized")
            }

            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
                AppLog.logSevere("[UnityWrapper] SDK initialization failed")
            }
        })
    }

    /**
     * A missing meta-data entry becomes an empty string, which is logged but still passed to the
     * SDK.
     */
    private fun getGameId(context: Context): String {
        return (AppUtils.getMetaDataString(context, "com.lorrafen.UnityGameId") ?: "").apply {
            if (isEmpty()) {
                AppLog.logSevere(
                    """Unity's appID not found.
                    Please add this line to AndroidManifest:
                    <meta-data android:name="com.lorrafen.UnityGameId" android:value="@string/your_unity_id_res" />"""
                )
            }
        }
    }
}
