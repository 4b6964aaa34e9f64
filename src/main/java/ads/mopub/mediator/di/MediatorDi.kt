/*
 * Dependency contract that is a CommonDepsSource itself and also hands out an underlying one via
 * getLogger.
 */
package ads.mopub.mediator.di

import ads.openad.events.di.OpenAdDependencies as CommonDepsSource

internal interface MediatorDi : CommonDepsSource {
    fun getLogger(): CommonDepsSource
}
