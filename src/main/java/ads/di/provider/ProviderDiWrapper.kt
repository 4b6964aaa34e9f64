/*
 * Forwards loggerDi and context from a wrapped OpenAdEnvironment, reading them on every access
 * instead of caching.
 */
package ads.di.provider

import android.content.Context
import app.openad.di.OpenAdEnvironment

internal class ProviderDiWrapper(
    private val providerDi: OpenAdEnvironment
) : OpenAdEnvironment {

    override val loggerDi
        get() = providerDi.loggerDi

    override val context: Context
        get() = providerDi.context
}
