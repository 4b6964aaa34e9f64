/*
 * Decides whether MoPub native ads may be requested by combining three things: the mediator's
 * initialization state, the current ad-type config and the mediator's request check for the native
 * ad unit. Construction takes its collaborators from ContextualMediatorDi and subscribes to the
 * mediator's init Completable. When that Completable completes, initialized flips to true; until
 * then isReady is false whatever the config says.
 */
package ads.mopub.mediator

import ads.nativead.renderer.GooglePlayAdRenderer as MediatedNativeAdapter
import ads.nativead.renderer.AdRendererBase as NativeAdapter
import ads.nativead.renderer.StaticAdRenderer as StaticNativeAdapter
import ads.nativead.renderer.FacebookAdRenderer2 as VideoNativeAdapter
import ads.mopub.mediator.di.ContextualMediatorDi
import com.lorrafen.ads.mediation.config.AdTypeConfig
import ads.manager.AdType

internal class MoPubMediatorAdapter(di: ContextualMediatorDi) :
    ConfigurableAdapter<AdTypeConfig, Any> {

    // region Internal
    private val context = di.context
    private val moPubMediator = di.moPubMediator
    private val analytics = di.analytics
    private val providerLogger = di.providerLogger
    private val loggerDi = di.getLogger()
    /**
     * Starts as the DI's initialConfig and changes only through configure.
     */
    var config: AdTypeConfig = di.initialConfig
        private set
    val scheduler = moPubMediator.initCompletable
    var initialized = false
        private set
    // endregion

    // region Adapters
    private val adapters: List<NativeAdapter> = listOf(
        StaticNativeAdapter(),
        VideoNativeAdapter(),
        MediatedNativeAdapter()
    )
    // endregion

    init {
        // Marks the adapter as initialized once the mediator finishes initializing
        scheduler
            .doOnComplete { initialized = true }
            .subscribe()
    }

    /**
     * Replaces the config wholesale, and the next isReady call uses it immediately.
     */
    override fun configure(config: AdTypeConfig) {
        this.config = config
    }

    /**
     * The checks short-circuit left to right, so isRequestAllowed on the native ad unit id runs
     * only once the adapter is initialized and the config is enabled.
     */
    override fun isReady(): Boolean =
        initialized && config.isEnabled && this@MoPubMediatorAdapter.moPubMediator.isRequestAllowed(this@MoPubMediatorAdapter.moPubMediator.getAdUnitId(AdType.NATIVE))
}
