/*
 * Wraps MoPub callbacks in RxJava Observables and adds properties to AdResponse. The consent
 * stream emits the current PersonalInfoManager status on subscribe, then each new status reported
 * by a change listener. The load stream installs a proxy listener on AdLoader and reports whether
 * the ad server answered. Disposing either stream removes its listener. The properties resolve the
 * ad network through AdNetworkMapper and choose a creative id.
 */
package app.ads.mediation

import app.extensions.isNotNullOrEmpty
import com.lorrafen.ads.AdNetwork
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.network.AdLoader
import com.mopub.network.AdResponse
import com.mopub.network.MoPubNetworkError
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

internal fun PersonalInfoManager.asMoPubConsentStatusObservable(): Observable<ConsentStatus> =
    Observable.create<ConsentStatus> { emitter -> emitter.emitConsentStatus(this) }

private fun ObservableEmitter<ConsentStatus>.emitConsentStatus(personalInfoManager: PersonalInfoManager) {
    onNext(personalInfoManager.personalInfoConsentStatus)

    val consentStatusListener = object : ConsentStatusChangeListener {
        override fun onConsentStatusChange(
            oldConsentStatus: ConsentStatus,
            consentStatusNew: ConsentStatus,
            canCollectPersonalInfo: Boolean
        ) {
            onNext(consentStatusNew)
        }
    }
    personalInfoManager.subscribeConsentStatusChangeListener(consentStatusListener)

    setCancellable {
        personalInfoManager.unsubscribeConsentStatusChangeListener(consentStatusListener)
    }
}

// Emits true and completes once the ad server answered (a response, no fill or throttling); emits false on other errors
fun observeAdLoadErrors(): Observable<Boolean> = Observable.create { emitter ->

    val proxyListener = object : AdLoader.Listener {

        override fun onErrorResponse(networkError: MoPubNetworkError) {
            // A null reason is grouped with the failures: false is emitted and the stream stays
            // open for a later answer.
            return when (networkError.reason) {
                MoPubNetworkError.Reason.TRACKING_FAILURE,
                MoPubNetworkError.Reason.BAD_BODY,
                MoPubNetworkError.Reason.BAD_HEADER_DATA,
                MoPubNetworkError.Reason.UNSPECIFIED,
                MoPubNetworkError.Reason.NO_CONNECTION,
                null -> emitter.onNext(false)
                MoPubNetworkError.Reason.NO_FILL,
                MoPubNetworkError.Reason.TOO_MANY_REQUESTS,
                MoPubNetworkError.Reason.WARMING_UP -> {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }

        override fun onResponse(response: AdResponse?) {
            // A null response emits nothing and leaves the stream open.
            if (response != null) {
                emitter.onNext(true)
                emitter.onComplete()
            }
        }
    }
    AdLoader.setProxyListener(proxyListener)

    // Clearing the proxy listener on dispose stops callbacks into a disposed emitter.
    emitter.setCancellable { AdLoader.setProxyListener(null) }
}

internal val AdResponse.adNetwork: AdNetwork
    get() = AdNetworkMapper.resolveAdNetwork(baseAdClassName)

internal val AdResponse.creativeIdentifier: String?
    get() = when {
        // Example: an empty nwkCreativeId and a dspCreativeId of "d1" give "d1". If both are null
        // or empty, creativeId is returned as is, which may be null.
        nwkCreativeId.isNotNullOrEmpty -> nwkCreativeId
        dspCreativeId.isNotNullOrEmpty -> dspCreativeId
        else -> creativeId
    }

internal val AdResponse.networkRevenue: Double?
    get() = nwkPublisherRevenue

internal val AdResponse.mergedServerExtras: Map<String, String>
    get() = PartnerHeaderData.merge(serverExtras, adNetwork)
