/*
 * Builds a consent snapshot and posts it to the sync server when consent inputs change, when the
 * applies value changes, or when a session starts while a sync is pending. Three trigger streams
 * are merged in the init block and debounced, and each burst leads to one call to createSyncDto2,
 * which returns null unless every consent gate passes. The stored shouldSync flag is the shared
 * state: it is cleared before each request, set again on failure, and lets an unchanged snapshot
 * be sent again. A successful response writes the returned TCF and CCPA strings back into the GDPR
 * and CCPA stores.
 */
package app.consent.sync

import android.annotation.SuppressLint
import app.device.api.DeviceInfo
import app.consent.ConsentFlow
import app.consent.advertising.LatProvider
import region.applies.AppliesProvider
import region.applies.Region
import app.consent.ccpa.CcpaState as CcpaConsentState
import consent.gdpr.simple.ConsentStatus2 as EasyConsentState
import consent.migration.ConsentState as GdprConsentState
import consent.adspartner.AdsPartnerListStateInfo
import app.consent.vendorlist.data.VendorListStateInfo
import consent.module.ConsentModule
import app.consent.sync.dto.SyncRequestDto
import app.consent.sync.event.SyncTrigger
import app.ui.text.EasyBitSetEncoder
import app.identification.AdIdSource
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.session2.SessionState
import app.util.option.filterSome
import app.util.option.toOption
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Description of sync requests call chain.
 * Creates and sends requests to server with consents data on consent changes
 * and on session start while a sync is pending.
 */
internal class ConsentAnalyticsSenderImpl(
    private val settings: ConsentDataStore,
    private val latProvider: LatProvider,
    private val appliesProvider: AppliesProvider,
    private val consentManager: ConsentFlow,
    private val sessionTracker: SessionManager,
    identification: AdIdSource,
    private val deviceInfo: DeviceInfo,
    private val requestManager: SyncApi,
    private val logger: SyncTrigger,
) : ConsentMarker {

    /**
     * These are getters, not stored fields, so each use reads the current object from
     * consentManager.
     */
    private val ccpaManager get() = consentManager.consentStore
    private val easyManager get() = consentManager.consentConfig
    private val gdprManager get() = consentManager.regionInfo

    /**
     * The trigger properties used here are getters with no backing field, so using them before
     * their declarations is fine. Debounce turns a burst into one snapshot: a region change and a
     * LAT change 200 ms apart give a single build 1000 ms after the second. The comparator treats
     * a repeat as a duplicate only while shouldSync is false. An identical snapshot after a sent
     * one is dropped, but once a failed send has set shouldSync it goes out again.
     */
    init {
        Observable.merge(
            initialCheckObservable,
            shouldSyncOnSessionStartObservable,
            consentChangedObservable
        )
            .debounce(1000, TimeUnit.MILLISECONDS)
            .map { createSyncDto2().toOption() }
            .distinctUntilChanged { old, new -> old == new && !settings.shouldSync.get() }
            .filterSome()
            .flatMapCompletable { dto ->
                ConsentModule.i("[Sync] send sync request")

                // Clearing the flag before the request means a session start during the call does
                // not trigger another send. The error handler below restores it.
                settings.shouldSync.set(false)
                // Both identifiers must resolve. If either Single fails, no request is made and
                // the error path below keeps the sync pending.
                Single.zip(
                    identification.firebaseInstanceId,
                    identification.googleAdId, { instanceId, adid ->
                        Triple(instanceId, adid, identification.easyAppId)
                    })
                    .flatMap { (instanceId, adid, easyAppId) ->
                        requestManager.fetchSync(instanceId, adid, easyAppId, dto.value)
                    }
                    .toMaybe()
                    .doOnSuccess { response ->
                        ConsentModule.i("[Sync] sync request success, response=$response")
                        logger.trigger()

                        // A null consentAdsData, or a null ccpaString on the next call, throws
                        // inside doOnSuccess. RxJava turns that into an error, so doOnError below
                        // runs and the sync stays pending, although logger.trigger has already
                        // fired.
                        requireNotNull(response.consentAdsData)
                        // A missing TCF string is stored as empty rather than failing.
                        gdprManager.setTcString(response.consentAdsData.tcfString.orEmpty())
                        ccpaManager.setCcpaString(
                            response.consentAdsData.ccpaString!!
                        )
                    }
                    .doOnError { e ->
                        ConsentModule.i("[Sync] sync request failed: ${e.message}")
                        // Keeps the sync pending, so the next session start or consent change
                        // resends it. The error ends here, so the stream stays subscribed.
                        settings.shouldSync.set(true)
                    }
                    .ignoreElement()
                    .onErrorComplete()
            }
            .subscribe()
    }

    /**
     * Emits on each later change of the applies value. skip(1) drops the value current at
     * subscription, so subscribing alone does not trigger a sync.
     */
    private val initialCheckObservable: Observable<Unit>
        get() = consentManager.observeApplies()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext { ConsentModule.d("[Sync] initial check passed detected") }
            .map {}

    /**
     * Follows every session's state stream and fires only on STARTED while the stored shouldSync
     * flag is true.
     */
    private val shouldSyncOnSessionStartObservable: Observable<Unit>
        get() = sessionTracker.sessionObservable()
            .flatMap(Session::asObservable)
            .filter { state ->
                state == SessionState.STARTED && settings.shouldSync.get()
            }
            .doOnNext { ConsentModule.d("[Sync] sync on session started required detected") }
            .map {}

    /**
     * Any one of the five sources is enough to trigger a rebuild. Duplicates are removed later, on
     * the built snapshot.
     */
    private val consentChangedObservable: Observable<Unit>
        get() = Observable.merge(
            listOf(
                latChangedObservable,
                regionChangedObservable,
                easyChangedObservable,
                gdprChangedObservable,
                ccpaChangedObservable
            )
        )
            .doOnNext { ConsentModule.d("[Sync] consent change detected") }

    /**
     * The value current at subscription is skipped and repeats are dropped, so only real LAT
     * changes count. The region stream below works the same way.
     */
    private val latChangedObservable: Observable<Unit>
        get() = latProvider.observeLatEnabled()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext { ConsentModule.d("[Sync] lat change detected, lat=$it") }
            .map {}

    private val regionChangedObservable: Observable<Unit>
        get() = appliesProvider.observeRegion()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext { ConsentModule.d("[Sync] region change detected, region=$it") }
            .map {}

    /**
     * startWith seeds the current state so distinctUntilChanged has a baseline, and skip(1) then
     * drops that seed. Example: the state is A at subscription; a change signal that still reads A
     * is dropped as a repeat, and one that reads B passes. A move to UNKNOWN is not reported.
     */
    private val easyChangedObservable: Observable<Unit>
        get() = easyManager.stateChangedObservable
            .startWith(Unit)
            .map { easyManager.state }
            .distinctUntilChanged()
            .skip(1)
            .filter { state -> state != EasyConsentState.UNKNOWN }
            .doOnNext { consent -> ConsentModule.d("[Sync] easy consent change detected, state=${consent}") }
            .map { }

    /**
     * The state and its info are compared as a pair, so a change in either one counts. A change is
     * reported only when the state is known and both list infos are present, which are some of the
     * conditions createSyncDto2 needs.
     */
    private val gdprChangedObservable: Observable<Unit>
        get() = gdprManager.stateChangedObservable
            .startWith(Unit)
            .map { Pair(gdprManager.state, gdprManager.consentStateInfo) }
            .distinctUntilChanged()
            .skip(1)
            .filter { (state, stateInfo) ->
                state != GdprConsentState.UNKNOWN &&
                        stateInfo.vendorListStateInfo != null &&
                        stateInfo.adsPartnerListStateInfo != null
            }
            .doOnNext { (state, _) -> ConsentModule.d("[Sync] gdpr consent change detected, state=$state") }
            .map { }

    /**
     * Same seed-then-skip pattern as the easy stream, applied to the CCPA state.
     */
    private val ccpaChangedObservable: Observable<Unit>
        get() = ccpaManager.stateChangedObservable
            .startWith(Unit)
            .map { ccpaManager.state }
            .distinctUntilChanged()
            .skip(1)
            .filter { state -> state != CcpaConsentState.UNKNOWN }
            .doOnNext { consent -> ConsentModule.d("[Sync] ccpa consent change detected, state=$consent") }
            .map { }

    /**
     * Returns null, which the stream drops, unless every gate below passes. The snapshot reflects
     * the stores at the moment the debounce fires.
     */
    private fun createSyncDto2(): SyncRequestDto? {
        val isInitialCheckPassed = consentManager.isEnabled
        if (!isInitialCheckPassed) {
            ConsentModule.d("[Sync] initial check wasn't passed, skipped")
            return null
        }

        val region = appliesProvider.getRegion()
        if (region == Region.UNKNOWN) {
            ConsentModule.d("[Sync] region is unknown, skipped")
            return null
        }

        val easyConsentStatus = easyManager.state
        if (easyConsentStatus == EasyConsentState.UNKNOWN) {
            ConsentModule.d("[Sync] easy consent not valid for sync, skipped")
            return null
        }

        val gdprConsentState = gdprManager.state
        val gdprConsentStateInfo = gdprManager.consentStateInfo
        val gdprVendorListInfo = gdprConsentStateInfo.vendorListStateInfo
        val gdprAdditionalListInfo = gdprConsentStateInfo.adsPartnerListStateInfo
        val gdprApiVersion = gdprManager.vendorListProvider.getVendorListVersion()
        val gdprVendorListLang = gdprManager.vendorListProvider.getLanguage()
        // A known GDPR state needs both list infos, a vendor list version other than -1 and a
        // non-empty language. An unknown state blocks sync only in the EU with LAT off. For
        // example, unknown GDPR in the US, or in the EU with LAT on, passes, and the request then
        // carries no GDPR data.
        val isGdprInvalid =
            if (gdprConsentState != GdprConsentState.UNKNOWN) {
                gdprVendorListInfo == null ||
                        gdprAdditionalListInfo == null ||
                        gdprApiVersion == -1 ||
                        gdprVendorListLang.isEmpty()
            } else {
                gdprConsentState == GdprConsentState.UNKNOWN &&
                        region == Region.EU &&
                        !latProvider.isLatEnabled()
            }
        if (isGdprInvalid) {
            ConsentModule.d("[Sync] gdpr consent not valid for sync, skipped")
            return null
        }

        val ccpaConsentState = ccpaManager.state
        // An unknown CCPA state blocks sync only in US_CA. Elsewhere the request simply leaves out
        // the CCPA data.
        if (ccpaConsentState == CcpaConsentState.UNKNOWN && region == Region.US_CA) {
            ConsentModule.d("[Sync] ccpa consent not valid for sync, skipped")
            return null
        }

        val easyConsent = buildEasyRecord(easyConsentStatus, easyManager.timestamp)
        val lat = latProvider.isLatEnabled()
        // The gate above guarantees the !! below: a known state with a null list info has already
        // returned null.
        val gdpr = if (gdprConsentState != GdprConsentState.UNKNOWN) {
            buildGdprRecord(
                gdprApiVersion,
                gdprVendorListLang,
                gdprVendorListInfo!!,
                gdprAdditionalListInfo!!,
                gdprManager.timestamp,
            )
        } else {
            null
        }

        val ccpa = if (ccpaConsentState != CcpaConsentState.UNKNOWN) {
            buildTimestampedFlag(ccpaConsentState.isOptOut, ccpaManager.timestamp)
        } else {
            null
        }

        val gdprPartner = buildSyncRequestDto(region, lat, gdpr, ccpa)

        return SyncRequestDto(
            consentEasyData = easyConsent,
            consentAdsData = gdprPartner,
            appVersion = deviceInfo.appVersion,
            buildNumber = deviceInfo.appBuild,
            osVersion = deviceInfo.osVersion,
            moduleVersion = deviceInfo.adsVersionName,
        )
    }

    /**
     * Encodes the CCPA opt-out flag as 1 or 0 together with the formatted consent time.
     */
    private fun buildTimestampedFlag(flag: Boolean, timestamp: Long) =
        SyncRequestDto.ConsentAdsDto.CcpaDto(
            isDoNotSellMyDataEnabled = if (flag) 1 else 0,
            date = formatTimestamp(timestamp),
        )

    private fun buildEasyRecord(state: EasyConsentState, timestamp: Long) =
        SyncRequestDto.ConsentEasyDto(
            state = state.value,
            date = formatTimestamp(timestamp),
        )

    /**
     * Formats epoch milliseconds in the device's default time zone, with an RFC 822 offset such as
     * +0200 (no colon). A new formatter is created on each call, so no SimpleDateFormat instance
     * is shared between calls.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(timestamp: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        return sdf.format(timestamp)
    }

    /**
     * The four purpose and vendor sets go through EasyBitSetEncoder, and each ads partner's
     * boolean becomes 1 or 0 under the same key.
     */
    private fun buildGdprRecord(
        version: Int,
        language: String,
        vendorListStateInfo: VendorListStateInfo,
        adsPartnerListStateInfo: AdsPartnerListStateInfo,
        timestamp: Long,
    ): SyncRequestDto.ConsentAdsDto.GdprDto {
        val bitSet = EasyBitSetEncoder()

        val purposeConsent = bitSet.encode(vendorListStateInfo.purposes)
        val purposeLegInt = bitSet.encode(vendorListStateInfo.legIntPurposes)
        val vendorConsent = bitSet.encode(vendorListStateInfo.vendors)
        val vendorLegInt = bitSet.encode(vendorListStateInfo.legIntVendors)
        val adsPartnerListData = adsPartnerListStateInfo.boolPartnersConsent
            .mapValues { (_, value) ->
                if (value) 1 else 0
            }

        return SyncRequestDto.ConsentAdsDto.GdprDto(
            vendorListVersion = version,
            language = language,
            purposeConsents = purposeConsent,
            purposeLegitimateInterests = purposeLegInt,
            vendorConsents = vendorConsent,
            vendorLegitimateInterests = vendorLegInt,
            adsPartnerListData = adsPartnerListData,
            date = formatTimestamp(timestamp),
        )
    }

    /**
     * Wraps the GDPR and CCPA blocks, either of which may be null, together with the region code
     * and the LAT flag as 1 or 0.
     */
    private fun buildSyncRequestDto(
        region: Region,
        latEnabled: Boolean,
        gdpr: SyncRequestDto.ConsentAdsDto.GdprDto?,
        ccpa: SyncRequestDto.ConsentAdsDto.CcpaDto?,
    ) = SyncRequestDto.ConsentAdsDto(
        gdprData = gdpr,
        ccpaData = ccpa,
        region = region.code,
        lat = if (latEnabled) 1 else 0,
    )
}
