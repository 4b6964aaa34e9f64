/*
 * Provider base that holds an adapter factory; readiness simply mirrors the configuration's
 * enabled flag.
 */
package dalvavel

internal abstract class DalvaVelProviderBase<AdapterT : DalvaVelAdapter<*, *>>(
    val adapterFactory: AdapterFactory<AdapterT>
) : DalvaVelProvider {

    override val isReady: Boolean
        get() = providerConfig.isEnabled

    fun Double?.valueOrDefault(default: Double) = this ?: default
}
