/*
 * Keeps a vendor list JSON file in app storage in step with the server and serves it to callers as
 * VendorListData. The constructor merges four triggers into tryRefresh: a locale mismatch found at
 * startup, locale change events, new server versions and a move into the EU region. tryRefresh
 * downloads the list, records its version and languages in ConsentStore, writes the file and
 * signals getVendorListUpdates. loadVendorList reads the file directly when isCacheUpToDate holds;
 * otherwise it runs tryRefresh, waits through RefreshTracker, then reads the file. The
 * RefreshTracker is the shared state that keeps a second download from starting while one runs.
 */
package app.consent.vendorlist.data

import android.content.Context
import consent.migration.ConsentState
import app.consent.vendorlist.VendorListDto
import app.consent.vendorlist.VendorListMapper
import consent.module.ConsentModule
import region.applies.AppliesProvider
import region.applies.Region
import app.ui.text.RefreshTracker
import com.google.gson.Gson
import common.getLocaleTag
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.Response
import java.io.File

/**
 * Loads the cached vendor list, if present.
 * If the cache doesn't exist or its version is lower than necessary, forces a refresh
 * of the vendor list and returns the result only after the refresh completes.
 *
 * Refreshes when the app language changes, the server vendor list version changes
 * or the region changes to EU.
 */
internal class ConsentSyncService(
    localeChangedObservable: Observable<Unit>,
    private val settings: ConsentStore,
    private val context: Context,
    private val appliesProvider: AppliesProvider,
    private val requestManager: VendorListLoader,
    private val gson: Gson = Gson(),
    private val mapper: VendorListMapper = VendorListMapper()
) : ConsentSyncSource {

    /**
     * Rebuilt on each access; tryRefresh writes this file and readCacheText reads it.
     */
    private val cacheFile: File
        get() = File(context.filesDir, "vendor_list.json")

    /**
     * Language of the current locale, sent when requesting the vendor list
     */
    private val requestedLanguage: String
        get() = context.getLocaleTag()

    /**
     * tryStartRefresh returns false while a refresh runs, so both the success and the error branch
     * in tryRefresh call finishRefresh to let later refreshes start.
     */
    private val refreshState = RefreshTracker()
    /**
     * Emits only after a refresh has stored the new list; getVendorListUpdates exposes it.
     */
    private val getVendorListStatus = PublishSubject.create<Unit>()

    init {
        // Emits at most once, when subscribed, if the language saved by the last refresh is
        // non-empty and differs from the current locale; for example, saved "de" with the device
        // now on "fr".
        val locale = Observable
            .create<Unit> { emitLocaleChange(it) }
            .doOnNext { logLocaleChangeAfterKill(it) }

        val appOpen = localeChangedObservable.doOnNext { logLocaleChanged(it) }

        // A server version of -1 means unknown and triggers nothing.
        val serverChange = appliesProvider.observeServerGdprVendorListVersion()
            .filter { isKnownServerVersion(it) }
            .doOnNext { logServerVersionChanged(it) }

        // The seed pairs false with the current region, so it never passes the filter. For each
        // new region the flag is true only on a step from a non-EU region to EU. A later EU
        // emission gives (false, EU), so staying in the EU does not refresh again.
        val geoChange = appliesProvider.observeRegion()
            .scan(Pair(false, appliesProvider.getRegion()), ::accumulateRegion)
            .filter { isMovedToEu(it) }
            .doOnNext { logMovedToEu(it) }

        // Every event goes to tryRefresh, which itself decides whether a download is needed.
        Observable.merge(locale, appOpen, serverChange, geoChange).doOnNext { refreshOnEvent(it) }.subscribe()
    }

    override fun getVendorListUpdates(): Observable<Unit> = getVendorListStatus

    override fun loadVendorList(): Single<VendorListData> = if (isCacheUpToDate()) {
        ConsentModule.v("[VendorList] vendor list requested, cached version is actual")
        loadCachedVendorList()
    } else {
        ConsentModule.v("[VendorList] vendor list requested, outdated version detected")
        // fromCallable defers tryRefresh until subscription. The cache is read only after the
        // awaitRefresh Single emits, and checkVersion still fails a list older than the server
        // version.
        Single.fromCallable(::runRefresh)
            .flatMap(::awaitRefreshFinished)
            .flatMap(::loadCachedAfterRefresh)
    }

    override fun getVendorListVersion(): Int = settings.vendorListVersion.get()

    override fun getLanguage(): String = settings.vendorListFlow.get().orEmpty()

    /**
     * Cached version is known, not lower than the server one, and was loaded for the current language
     */
    private fun isCacheUpToDate(): Boolean = getVendorListVersion() >= appliesProvider.getServerGdprVendorListVersion()
            && getVendorListVersion() != -1
            && requestedLanguage == settings.languageFlow.get().orEmpty()

    private fun tryRefresh() {
        // Outside the EU a download happens only once a consent state other than UNKNOWN exists.
        if (appliesProvider.getRegion() != Region.EU && settings.getState().get() == ConsentState.UNKNOWN) {
            ConsentModule.v("[VendorList] Region is not EU and gdpr consent state is unknown, load skipped")
            return
        }

        if (isCacheUpToDate()) {
            ConsentModule.v("[VendorList] vendor list is already updated, skipped")
            return
        }

        // Checked after the cheaper guards, so skipped calls never take the in-progress slot.
        if (!refreshState.tryStartRefresh()) {
            ConsentModule.v("[VendorList] Refresh already in progress, skipped")
            return
        }

        ConsentModule.v("[VendorList] refresh started")
        // Captured before the request so languageFlow records the language that was actually
        // requested, even if the locale changes during the download.
        val languageBeforeRefresh = requestedLanguage

        requestManager.load(languageBeforeRefresh)
            .map { parseLanguageResponse(it) }
            .map { mapLanguageJson(it) }
            .subscribe({
                val (source, vendorList) = it

                // vendorListFlow keeps the language the server reported, which
                // loadCachedVendorList later passes to the mapper; languageFlow keeps the
                // requested locale used by isCacheUpToDate.
                settings.vendorListVersion.set(vendorList.version)
                settings.vendorListFlow.set(vendorList.language)
                settings.languageFlow.set(languageBeforeRefresh)
                cacheFile.writeText(source)

                ConsentModule.v("[VendorList] Vendor list updated, version=${vendorList.version}")
                getVendorListStatus.onNext(Unit)
                refreshState.finishRefresh()
            }, {
                ConsentModule.e("[VendorList] Error on vendor list refresh: ${it.message}")
                refreshState.finishRefresh()
            })
    }

    /**
     * response.use closes the response once the body is read. A missing language header or body
     * throws, and the error reaches the error branch of tryRefresh.
     */
    private fun parseLanguageResponse(response: Response) =
        response.use { response.header("X-Easy-Consent-Language")!! to response.body!!.string() }

    /**
     * Keeps the raw JSON next to the mapped list so tryRefresh can write the exact downloaded text
     * to the cache.
     */
    private fun mapLanguageJson(languageJson: Pair<String, String>) =
        languageJson.let { (language, jsonString) ->
            jsonString to parseVendorListJson(jsonString).let { mapVendorList(language, it) }
        }

    private fun runRefresh() = tryRefresh()

    private fun awaitRefreshFinished(request: Unit) = refreshState.awaitRefresh()
    private fun loadCachedAfterRefresh(status: Unit): Single<VendorListData> = loadCachedVendorList()
    private fun emitLocaleChange(emitter: ObservableEmitter<Unit>) {
        // An empty value means no refresh has completed yet, so there is nothing to compare.
        val languageBeforeKill = settings.languageFlow.get().orEmpty()
        if (languageBeforeKill.isNotEmpty()
            && context.getLocaleTag() != languageBeforeKill
        ) {
            emitter.onNext(Unit)
        }
    }

    private fun logLocaleChangeAfterKill(locale: Unit) {
        ConsentModule.v("[VendorList] locale change when app was killed detected")
    }

    /**
     * Reading, parsing and mapping run on the io scheduler. checkVersion fails the Single when the
     * cached version is below the server version. Only vendors whose requiresConsent returns true
     * are kept.
     */
    private fun loadCachedVendorList(): Single<VendorListData> = Single.fromCallable(::readCacheText)
        .map(::parseVendorListJson)
        .map { mapVendorList(settings.vendorListFlow.get().orEmpty(), it) }
        .subscribeOn(Schedulers.io())
        .map(::checkVersion)
        .map { it.copy(vendors = it.vendors.filter { vendor -> vendor.requiresConsent() }) }

    private fun readCacheText() = cacheFile.readText()

    private fun parseVendorListJson(json: String): VendorListDto =
        gson.fromJson(json, VendorListDto::class.java)

    private fun mapVendorList(language: String, dto: VendorListDto) =
        mapper.mapVendorList(language, dto)

    private fun checkVersion(data: VendorListData): VendorListData = data
        .takeIf { it.version >= appliesProvider.getServerGdprVendorListVersion() }
        ?: throw Exception("[VendorList] couldn't load vendor list, loaded version < server")

    private fun logLocaleChanged(locale: Unit) {
        ConsentModule.v("[VendorList] locale changed")
    }

    private fun isKnownServerVersion(newVersion: Int) = newVersion != -1

    private fun refreshOnEvent(update: Any) = tryRefresh()

    private fun logServerVersionChanged(it: Int) {
        ConsentModule.v("[VendorList] server version changed, version=$it")
    }

    /**
     * Example: acc (false, non-EU) with region EU gives (true, EU); then acc (true, EU) with
     * region EU gives (false, EU).
     */
    private fun accumulateRegion(
        acc: Pair<Boolean, Region>,
        region: Region
    ): Pair<Boolean, Region> =
        (acc.second != Region.EU && region == Region.EU) to region

    private fun isMovedToEu(it: Pair<Boolean, Region>) = it.first

    private fun logMovedToEu(it: Pair<Boolean, Region>) {
        ConsentModule.v("[VendorList] move to EU detected")
    }
}
