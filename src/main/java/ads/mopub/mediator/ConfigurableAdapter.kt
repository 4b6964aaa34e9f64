/*
 * Contract for an adapter that accepts configuration and reports whether it is ready.
 */
package ads.mopub.mediator

internal interface ConfigurableAdapter<in ConfigT, in ParamsT> {

    fun isReady(): Boolean

    fun configure(config: ConfigT)
}
