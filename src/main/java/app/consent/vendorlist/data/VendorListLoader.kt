package app.consent.vendorlist.data

import io.reactivex.Single
import okhttp3.Response

/**
 * Implementations emit the raw response; status and body handling fall to subscribers.
 */
internal interface VendorListLoader {

    /**
     * @return [Single] which emits the [Response] of the vendor list request
     */
    fun load(acceptLanguage: String): Single<Response>
}
