/*
 * Implements MediatorDi by delegating every CommonDepsSource member to loggerDi, and getLogger
 * returns that same delegate.
 */
package ads.mopub.mediator.di

import app.network.ConnectionManager
import ads.openad.events.di.OpenAdDependencies as CommonDepsSource

internal class ConnectedMediatorDi(
    private val connectionManager: ConnectionManager,
    private val loggerDi: CommonDepsSource
) : MediatorDi, CommonDepsSource by loggerDi {

    override fun getLogger(): CommonDepsSource = loggerDi
}
