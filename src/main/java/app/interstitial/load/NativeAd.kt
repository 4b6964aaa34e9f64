/*
 * Native ad: takes config updates and exposes a price stream.
 */
package app.interstitial.load

import e.h.b.n0.f.config.NativeConfig
import io.reactivex.Observable

interface NativeAd {

    fun applyConfig(value: NativeConfig)

    val priceStream: Observable<Double>
}
