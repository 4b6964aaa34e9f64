package app.identification

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.core.util.Pair
import app.extensions.getMetaDataString
import identification.module.IdentificationModule as IdentificationLog
import identification.settings.PrefsIdentitySettings
import identification.store.EuidStore
import app.util.CheckedSingletonHolder
import app.util.option.RetryHandler as RetryWithRule
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provides the IDs associated with the current device.
 */
internal class AdIdRepository private constructor(context: Context) : AdIdSource {

    /**
     * Context is only needed on first creation; later calls may use the no-argument getInstance.
     */
    companion object :
        CheckedSingletonHolder<AdIdRepository, Context>(::AdIdRepository) {

        @JvmStatic
        fun getInstance(): AdIdRepository = super.requireValue

        fun getInstance(arg: Context): AdIdRepository = super.getOrCreate(arg)

        /** Creates a pair of the two ids. */
        fun pairOf(
            first: String,
            second: String
        ): Pair<String, String> = Pair(first, second)

        /**
         * Emits [Adjust] id when it is ready to use.
         *
         * Emits an error if Adjust is disabled or has no id yet.
         */
        fun emitAdjustId(emitter: SingleEmitter<String>) {
            // Both checks are needed: a disabled SDK or a blank adid is treated as not ready and
            // goes to retry.
            if (Adjust.isEnabled() && !TextUtils.isEmpty(Adjust.getAdid())) {
                val adjustId = Adjust.getAdid()
                IdentificationLog.v("AdjustId: $adjustId")
                emitter.onSuccess(adjustId)
            } else {
                // This error drives AdjustIdRetry; with RETRY_RULES_ADJUST it is retried once
                // after 2 seconds.
                emitter.onError(Throwable("AdjustId not ready"))
            }
        }

        /** Ignores the given ids. */
        fun ignoreIds(id1: String, id2: String, id3: String): String = ""

        /** Extracts id from [AdvertisingIdClient.Info]. */
        fun toId(info: AdvertisingIdClient.Info): String = info.id

        /** Emits [AdvertisingIdClient.Info], or an error if Google Play services are unavailable. */
        fun emitAdInfo(context: Context, emitter: SingleEmitter<AdvertisingIdClient.Info>) {
            val resultCode = GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(context)
            // Checked before the blocking call so a missing or outdated Play services install
            // fails fast with a readable reason.
            if (resultCode != ConnectionResult.SUCCESS) {
                emitter.onError(
                    IllegalStateException(
                        "Google Play services error: " +
                                GoogleApiAvailabilityLight.getInstance().getErrorString(resultCode)
                    )
                )
                return
            }

            try {
                // Blocking call; it runs on the io scheduler via subscribeOn, never on the main
                // thread.
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                emitter.onSuccess(advertisingIdInfo)
                IdentificationLog.v("GoogleAdId: $advertisingIdInfo")
            } catch (ex: Exception) {
                // A disposed emitter would route the error to the global handler, so it is dropped
                // instead.
                if (!emitter.isDisposed) {
                    emitter.onError(ex)
                }
            }
        }

        /** Log any errors for AdvertisingIdClient.Info loading. */
        fun logGoogleAdError(throwable: Throwable) {
            IdentificationLog.e("Error on GoogleAd fetch", throwable)
        }

        fun logAdjustError(throwable: Throwable) {
            IdentificationLog.e("Error on AdjustId fetch", throwable)
        }

        /** Emits the Firebase installation id. */
        fun emitFirebaseId(emitter: SingleEmitter<String>) {
            try {
                FirebaseInstallations.getInstance().id
                    .addOnCompleteListener { task ->
                        // failures are reported by the failure listener
                        if (!task.isSuccessful) return@addOnCompleteListener
                        // Only reached on success, where the result holds the installation id.
                        val token = task.result!!
                        emitter.onSuccess(token)
                        IdentificationLog.v("FirebaseInstanceId: ${task.result}")
                    }
                    .addOnFailureListener {
                        emitter.onError(it)
                    }
            } catch (ex: Exception) {
                // Covers synchronous failures such as Firebase not being initialised.
                emitter.onError(ex)
            }
        }

        /** Log any errors for Firebase Instance Id loading. */
        fun logFirebaseError(throwable: Throwable) {
            IdentificationLog.e("Error on FirebaseInstanceId fetch", throwable)
        }

        /**
         * Loads EasyAppID from meta-data, returns empty if not found.
         *
         * Logs error in case of not found id.
         */
        fun readEasyAppId(idRepository: AdIdRepository): String {
            val value = idRepository.app.getMetaDataString("com.lorrafen.EasyAppId")
            // A missing entry is logged but not fatal; callers get an empty string.
            if (value.isNullOrEmpty()) {
                IdentificationLog.e("EasyAppID not found. Please add this line to AndroidManifest: " +
                        "<meta-data android:name=\"com.lorrafen.EasyAppId\" " +
                        "android:value=\"@string/non-translatable-res-app-id-here\" />")
            }

            return value ?: ""
        }

    }

    /**
     * Holds the euid read and written by getEuid and setEuid.
     */
    private val store = EuidStore(PrefsIdentitySettings(context))
    private val app = context.applicationContext as Application
    /**
     * Lazy so the meta-data is read on first use, after app is set.
     */
    override val easyAppId: String by lazy { readEasyAppId(this) }

    /**
     * cache() keeps one shared result per id, so every subscriber sees the same fetch and retries
     * happen once.
     */
    private val adjustIdSingle = createAdjustIdSingle().cache()
    private val adInfoSingle = createAdInfoSingle().cache()
    private val firebaseInstanceIdSingle = createFirebaseInstanceIdSingle().cache()

    /**
     * Subscribing eagerly starts all three fetches at construction instead of on first use.
     */
    init {
        adjustIdSingle.subscribe()
        adInfoSingle.subscribe()
        firebaseInstanceIdSingle.subscribe()
    }

    override var euid: String
        get() = store.euid
        set(value) {
        store.euid = value
    }

    /**
     * Results are delivered on the main thread regardless of the io scheduler used for loading.
     */
    override val adjustId: Single<String>
        get() = adjustIdSingle
            .observeOn(AndroidSchedulers.mainThread())

    override val googleAdId: Single<String>
        get() = adInfoSingle
            .map { info -> toId(info) }
            .observeOn(AndroidSchedulers.mainThread())

    override val firebaseInstanceId: Single<String>
        get() = firebaseInstanceIdSingle
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Not cached: each subscription queries AdvertisingIdClient again with the same retry rules.
     */
    override val uncachedAdInfo: Single<AdvertisingIdClient.Info>
        get() = createAdInfoSingle()

    /** Cached [AdvertisingIdClient.Info] single, observed on the main thread. */
    val adInfo: Single<AdvertisingIdClient.Info>
        get() = adInfoSingle.observeOn(AndroidSchedulers.mainThread())

    /**
     * Completes when Google Ad Id or Firebase ID is loaded,
     * whichever comes first.
     */
    fun awaitAnyIdentifier(): Completable =
        Single.merge(googleAdId, firebaseInstanceId)
            .take(1L)
            .ignoreElements()

    /**
     * Subscribes to observe Google Ad Id, Firebase ID and Adjust ID.
     *
     * Returns if all of them succeed.
     */
    fun awaitAllIdentifiers(): Completable =
        Single.zip(googleAdId, firebaseInstanceId, adjustId, ::ignoreIds)
            .ignoreElement()

    /**
     * Subscribes to observe Google Ad Id and Firebase ID
     * and zips them into a Pair.
     *
     * Returns if both of them succeed.
     */
    fun awaitIdentifierPair(): Completable =
        Single.zip(googleAdId, firebaseInstanceId, ::pairOf)
            .ignoreElement()

    /** Creates lazy Adjust id Single. */
    private fun createAdjustIdSingle(): Single<String> {
        // subscribeOn precedes retryWhen so each retry re-runs the emitter on the io scheduler.
        return Single.create(::emitAdjustId)
            .subscribeOn(Schedulers.io())
            .retryWhen(AdjustIdRetry(RETRY_RULES_ADJUST))
            .doOnError(::logAdjustError)
    }

    /** Creates lazy AdvertisingIdClient.Info Single. */
    private fun createAdInfoSingle(): Single<AdvertisingIdClient.Info> {
        // Uses the application context so the singleton holds no shorter-lived context.
        return Single.create<AdvertisingIdClient.Info> { emitter ->
            emitAdInfo(app, emitter)
        }
            .subscribeOn(Schedulers.io())
            .retryWhen(GoogleAdIdRetry(RETRY_RULES))
            .doOnError(::logGoogleAdError)
    }

    /** Creates lazy FirebaseInstanceId Single. */
    private fun createFirebaseInstanceIdSingle(): Single<String> {
        return Single.create(::emitFirebaseId)
            .subscribeOn(Schedulers.io())
            .retryWhen(FirebaseIdRetry(RETRY_RULES))
            .doOnError(::logFirebaseError)
    }

    /** Retry policy for Google Ad Id. */
    private class GoogleAdIdRetry(rules: IntArray) : RetryWithRule(rules) {
        /**
         * Called before each delayed retry with that delay, e.g. 5, 15, 30, then 300 seconds for
         * RETRY_RULES.
         */
        override fun willScheduleRetry(seconds: Int) {
            IdentificationLog.d("GoogleAdId will retry in $seconds(s)")
        }
    }

    /** Retry policy for AdjustId. */
    private class AdjustIdRetry(rules: IntArray) : RetryWithRule(rules, true) {
        /**
         * Passes true as an extra flag to RetryWithRule, unlike the other two policies.
         */
        override fun willScheduleRetry(seconds: Int) {
            IdentificationLog.d("AdjustId will retry in $seconds(s)")
        }
    }

    /** Retry policy for FirebaseInstanceId. */
    private class FirebaseIdRetry(rules: IntArray) : RetryWithRule(rules) {
        override fun willScheduleRetry(seconds: Int) {
            IdentificationLog.d("FirebaseInstanceId will retry in $seconds(s)")
        }
    }
}
