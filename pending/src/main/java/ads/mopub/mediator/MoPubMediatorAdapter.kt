package ads.mopub.mediator

import ads.mopub.mediator.adapters.MediatedNativeAdapter
import ads.mopub.mediator.adapters.NativeAdapter
import ads.mopub.mediator.adapters.StaticNativeAdapter
import ads.mopub.mediator.adapters.VideoNativeAdapter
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
     * Starts from the injected config and changes only through configure, so readers never see it
     * reassigned from outside.
     */
    var config: AdTypeConfig = di.initialConfig
        private set
    /**
     * Subscribing to this in init is what later sets initialized; isReady stays false until it
     * completes.
     */
    val scheduler = moPubMediator.initialization()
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
            .n { initialized = true }
            .y()
    }

    override fun configure(config: AdTypeConfig) {
        this.config = config
    }

    /**
     * All three conditions are required: mediator initialized, ad type enabled in the current
     * config, and the native ad unit loaded.
     */
    override fun isReady(): Boolean =
        initialized && config.isEnabled && this@MoPubMediatorAdapter.moPubMediator.isAdUnitReady(this@MoPubMediatorAdapter.moPubMediator.getAdUnitId(AdType.NATIVE))
}
