package app.identification

import identification.store.EuidProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single

/** Manages a set of ids for identification purpose. */
internal interface AdIdSource : EuidProvider {

    /** Cached Adjust id single. */
    val adjustId: Single<String>

    /** Cached Google Ad Id single. */
    val googleAdId: Single<String>

    /** Cached Firebase Instance Id single. */
    val firebaseInstanceId: Single<String>

    /** Creates a new, not cached [AdvertisingIdClient.Info] single. */
    val uncachedAdInfo: Single<AdvertisingIdClient.Info>

    /** Returns cached EasyAppId. */
    val easyAppId: String

}
