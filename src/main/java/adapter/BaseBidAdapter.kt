/*
 * Shared AdapterInfo base that uses the given context for test-mode and network checks; subclasses
 * still supply isEnabled and isInitialized.
 */
package adapter

import android.content.Context
import app.extensions.AppUtils
import com.lorrafen.ads.AdNetwork

/**
 * Base implementation of [AdapterInfo].
 */
internal abstract class BaseBidAdapter(
    private val context: Context,
    override val adNetwork: AdNetwork,
    override val adGroupName: String,
    override val adUnitName: String
) : AdapterInfo {

    /**
     * Read once, at construction.
     */
    open val isTestMode: Boolean = AppUtils.isTestMode(context)

    open fun isNetworkAvailable(): Boolean =
        AppUtils.isNetworkAvailable(context)

}
