/*
 * Sends the user's consent from ConsentApi into each ad network SDK, using one RxJava subscription
 * per group of SDKs, all set up in the constructor. Facebook, ironSource and AdMob are wired at
 * once. MoPub, the boolean-consent SDKs and the IAB-string SDKs are wired only after the MoPub
 * init Completable completes, because MoPub's PersonalInfoManager is read at that point. Every
 * ConsentData emission is sent again in full. Each sender turns hasConsent for a network's value,
 * plus the TCF and CCPA strings, into that SDK's own calls.
 */
package app.ads.consent2

import android.content.Context
import app.ads.consent.log.ConsentLog
import app.ads.mediation.asMoPubConsentStatusObservable
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorrafen.ads.AdNetwork
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import com.my.target.common.MyTargetPrivacy
import com.unity3d.ads.metadata.MetaData
import com.verizon.ads.VASAds
import com.yandex.mobile.ads.common.MobileAds
import app.consent.ConsentApi
import app.consent.ConsentData
import com.ironsource.mediationsdk.IronSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.bidmachine.BidMachine
import privacy.PrivacyStore
import region.applies.Region
import java.util.HashMap
import java.util.concurrent.TimeUnit

internal class AdConsentManager(
        private val context: Context,
        private val consentApi: ConsentApi,
        moPubInitCompletable: Completable
) : ConsentModule {

    /**
     * The order matters: initFacebookConsent can block the constructing thread for up to one
     * second, so every later subscription starts only after it returns.
     */
    init {
        initFacebookConsent()
        subscribeIronSourceConsent()
        subscribeAdmobConsent()

        // If the Completable ends with an error instead of completing, doOnComplete never runs,
        // and MoPub, the SDK group and the IAB group get no consent at all.
        moPubInitCompletable
                .doOnComplete {
                    // The !! requires MoPub to return a manager once initialisation has completed.
                    val moPubConsentManager =
                            MoPub.getPersonalInformationManager()!!
                    subscribeMoPubConsent(moPubConsentManager)
                    subscribeSdkConsent(context)
                    subscribeIabConsent()
                }
                .subscribe()
    }

    /**
     * No scheduler is set here, so the AdMob calls run on whatever thread the consent stream emits
     * on; the same holds for the ironSource and IAB subscriptions.
     */
    private fun subscribeAdmobConsent() {
        consentApi.observeConsent()
                .doOnNext(::sendAdmobConsent)
                .subscribe()
    }

    /**
     * subscribeOn(io) makes the subscription happen on an io thread, so a source that emits when
     * subscribed sends these SDK calls there rather than on the calling thread.
     */
    private fun subscribeSdkConsent(context: Context) {
        consentApi.observeConsent()
                .doOnNext { consentData -> sendConsentToSdks(context, consentData) }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * onErrorComplete turns an error, including the one singleOrError raises when the stream
     * completes empty, into completion. So blockingAwait returns false only when nothing at all
     * happens within one second.
     */
    private fun initFacebookConsent() {
        // Waits up to one second for the first consent value before going on.
        val firstDelivered = consentApi.observeConsent().observeOn(Schedulers.computation())
                        .take(1L)
                        .singleOrError()
                        .doOnSuccess(::onFacebookCcpaConsent)
                        .ignoreElement()
                        .onErrorComplete()
                        .blockingAwait(1, TimeUnit.SECONDS)
        // When the first value was delivered, skip(1) drops one emission from the second
        // subscription so it is not sent twice; after a timeout nothing is skipped.
        if (!firstDelivered) {
            ConsentLog.w("Unable to provide FB Consent")
        }
        // Later consent changes are forwarded as they arrive.
        consentApi.observeConsent().skip(if (firstDelivered) 1L else 0L).subscribeBy(onNext = ::forwardFacebookCcpa)
    }

    /**
     * combineLatest emits only after both sources have emitted once, and it then passes on only
     * the ConsentData. A change in MoPub's status, including one caused by grantConsent, re-runs
     * applyMoPubConsent, which does nothing when the status already matches.
     */
    private fun subscribeMoPubConsent(consentManager: PersonalInfoManager) {
        // Consent is re-applied whenever MoPub's own consent status changes as well.
        Observable
                .combineLatest(consentApi.observeConsent(),
                        consentManager.asMoPubConsentStatusObservable()
                ) { consentData, consentStatus -> consentData }
                .doOnNext { consentData -> applyMoPubConsent(consentManager, consentData) }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun subscribeIronSourceConsent() {
        consentApi.observeConsent()
                .doOnNext { consentData -> sendIronSourceConsent(consentData) }
                .subscribe()
    }

    private fun subscribeIabConsent() {
        consentApi.observeConsent()
                .doOnNext { consentData -> sendIabConsentToSdks(consentData) }
                .subscribe()
    }

    /**
     * This check is shared by the boolean senders and logs each answer before returning it.
     */
    private fun isConsentGranted(
            consentData: ConsentData,
            adNetwork: AdNetwork
    ): Boolean {
        val consentGranted = consentData.hasConsent(adNetwork.value)
        ConsentLog.i("Sending bool consent to ${adNetwork.value}: ${if (consentGranted) "grant" else "revoke"}")
        return consentGranted
    }

    private fun sendConsentToSdks(context: Context, data: ConsentData) {
        // Unity receives the same boolean under both keys; the set calls only take effect through
        // commit().
        val unityConsent = isConsentGranted(data, AdNetwork.UNITY)
        MetaData(context).run {
            set("gdpr.consent", unityConsent)
            set("privacy.consent", unityConsent)
            commit()
        }

        MyTargetPrivacy.setUserConsent(isConsentGranted(data, AdNetwork.MYTARGET))

        MobileAds.setUserConsent(isConsentGranted(data, AdNetwork.YANDEX))

        AppLovinPrivacySettings.setHasUserConsent(isConsentGranted(data, AdNetwork.APPLOVIN), context)

        // TTAdSdk receives the inverse: 0 when consent is granted, 1 when it is not.
        TTAdSdk.setGdpr(if (isConsentGranted(data, AdNetwork.TIKTOK)) 0 else 1)
    }

    private fun sendIronSourceConsent(consentData: ConsentData) {
        // doNotSell holds the granted flag: granted gives setConsent(true) and do_not_sell
        // "false", while not granted gives setConsent(false) and "true".
        val doNotSell = isConsentGranted(consentData, AdNetwork.IRONSOURCE)
        IronSource.setConsent(doNotSell)
        IronSource.setMetaData("do_not_sell", if (doNotSell) "false" else "true")
    }

    companion object {

        /**
         * forceGdprApplies runs on every emission whose region is not OTHER. Grant or revoke is
         * called only when the status differs. For example, consent true while the status is
         * EXPLICIT_YES makes no call, and consent true while the status is UNKNOWN calls
         * grantConsent.
         */
        private fun applyMoPubConsent(
                consentManager: PersonalInfoManager,
                consentData: ConsentData
        ) {
            val moPubConsentApplies = consentData.hasConsent(AdNetwork.MOPUB.value)
            val currentMopubConsentStatus = consentManager.personalInfoConsentStatus
            if (consentData.region != Region.OTHER) consentManager.forceGdprApplies()

            if (moPubConsentApplies && currentMopubConsentStatus != ConsentStatus.EXPLICIT_YES) {
                logMoPubConsent(moPubConsentApplies)
                consentManager.grantConsent()
            } else if (!moPubConsentApplies && currentMopubConsentStatus != ConsentStatus.EXPLICIT_NO) {
                logMoPubConsent(moPubConsentApplies)
                consentManager.revokeConsent()
            }
        }

        /**
         * npa is 0 with AdMob consent and 1 without it. The CCPA string goes onto the bundle that
         * getNpaBundle returns after setNpaBundle, so it has to come second.
         */
        private fun sendAdmobConsent(data: ConsentData) {
            val npa = if (data.hasConsent(AdNetwork.ADMOB.value)) 0 else 1
            ConsentLog.i("Sending consent to admob: npa=$npa, us_privacy=${data.ccpaString}")
            GooglePlayServicesAdapterConfiguration.setNpaBundle(npa.toString())
            GooglePlayServicesAdapterConfiguration.getNpaBundle().putString("IABUSPrivacy_String", data.ccpaString)
        }

        /**
         * This wrapper handles the first value, and forwardFacebookCcpa handles the later ones;
         * both end in sendCcpaToFacebook.
         */
        private fun onFacebookCcpaConsent(consentData: ConsentData) =
                sendCcpaToFacebook(consentData)

        private fun forwardFacebookCcpa(it: ConsentData) = sendCcpaToFacebook(it)

        /**
         * LDU is sent only when CCPA applies and Facebook consent is missing. In every other case,
         * including when CCPA does not apply, an empty options array is sent.
         */
        private fun sendCcpaToFacebook(data: ConsentData) {
            if (data.isCcpaApplies && !data.hasConsent(AdNetwork.FACEBOOK.value)) {
                ConsentLog.i("Sending ccpaConsent to FB: consented=false")
                AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
            } else {
                ConsentLog.i("Sending ccpaConsent to FB: consented=true")
                AdSettings.setDataProcessingOptions(arrayOf<String>())
            }
        }

        /**
         * The Verizon maps replace a null TCF or CCPA string with an empty one, while Inneractive
         * and BidMachine receive the strings as they are, null included.
         */
        private fun sendIabConsentToSdks(consentData: ConsentData) {
            ConsentLog.i("Sending IAB consent to ${AdNetwork.VERIZON}:\n" +
                    "tcfString [${consentData.tcfString}]\n" +
                    "ccpaString [${consentData.ccpaString}]"
            )

            // Despite its name, gdprApplies holds only the consentMap, whose iab key carries the
            // TCF string.
            val gdprApplies = HashMap<String, Any>().apply {
                put("consentMap", HashMap<String, String>().also {
                    it["iab"] = consentData.tcfString ?: ""
                })
            }

            VASAds.setPrivacyData(HashMap<String, Any>().apply {
                put("gdpr", gdprApplies)
                put("ccpa", HashMap<String, String>().also {
                    it["us_privacy"] = consentData.ccpaString ?: ""
                })
            })

            AdNetwork.MITERIX.let { network ->
                val consentGranted = consentData.hasConsent(network.value)
                ConsentLog.i(
                        """Sending IAB consent to $network:
${if (consentGranted) "grant" else "revoke"}
tcfString [${consentData.tcfString}]
ccpaString [${consentData.ccpaString}]"""
                )
                InneractiveAdManager.setGdprConsent(consentGranted)
                InneractiveAdManager.setGdprConsentString(consentData.tcfString)
                InneractiveAdManager.setUSPrivacyString(consentData.ccpaString)
            }

            // The log names Amazon, but the CCPA string goes to PrivacyStore, with null replaced
            // by an empty string.
            ConsentLog.i("Sending us_privacy consent to ${AdNetwork.AMAZON}: [${consentData.ccpaString}]")
            PrivacyStore.setUsPrivacy(consentData.ccpaString ?: "")

            AdNetwork.BIDMACHINE.let { network ->
                val consentGranted = consentData.hasConsent(network.value)
                ConsentLog.i("Sending IAB consent to $network:\n" +
                        "${if (consentGranted) "grant" else "revoke"}\n" +
                        "tcfString [${consentData.tcfString}]\n" +
                        "ccpaString [${consentData.ccpaString}]"
                )
                // BidMachine receives isGdprApplies separately from its own consent boolean.
                BidMachine.setSubjectToGDPR(consentData.isGdprApplies)
                BidMachine.setConsentConfig(consentGranted, consentData.tcfString)
                BidMachine.setUSPrivacyString(consentData.ccpaString)
            }

        }

        /**
         * Only logs; grantConsent and revokeConsent are called by applyMoPubConsent itself.
         */
        private fun logMoPubConsent(consentApplies: Boolean) {
            ConsentLog.i("Sending bool consent to MoPub: ${if (consentApplies) "grant" else "revoke"}")
        }
    }
}
