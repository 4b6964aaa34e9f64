package ads.mopub.mediator.di

import e.h.b.n0.f.deps.di.CommonDepsSource

/**
 * Common dependencies plus access to the logger dependency source behind them.
 */
internal interface MediatorDi : CommonDepsSource {
    fun getLogger(): CommonDepsSource
}
