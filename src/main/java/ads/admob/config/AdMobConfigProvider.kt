/*
 * Starts the Mobile Ads SDK when constructed and holds a replaceable config; isInitialized is
 * fixed to true from construction on.
 */
package ads.admob.config

import app.ads.manager.sdk.admob.config.DalvaVelConfig
import android.content.Context
import com.google.android.gms.ads.MobileAds

internal class AdMobConfigProvider(
    context: Context,
    initialConfig: DalvaVelConfig
) : AdMobConfigSource {

    private val initialized: Boolean = true

    override var config: DalvaVelConfig = initialConfig

    init {
        // Runs in the constructor, so each new instance calls initialize again.
        MobileAds.initialize(context)
    }

    override val isInitialized: Boolean
        get() = initialized

}
