/*
 * Dependency contract that is an InterstitialDependencies itself and also exposes an underlying
 * instance.
 */
package ads.mopub.ext.di

import app.interstitial.events.di.InterstitialDependencies

internal interface ProviderDi : InterstitialDependencies {
    fun getLoggerDi(): InterstitialDependencies
}
