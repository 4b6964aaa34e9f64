package app.imagecache

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton class providing access to the Google Play Advertising ID.
 */
internal object GaidFetcher : AdIdProvider {
    /**
     * Retrieves the Google Play advertising ID if available on the device. Returns its value and limit ad
     * tracking status, or [AdIdResult.NoAdId] if it could not be retrieved.
     *
     * @param context The context to be used in Google API call.
     */
    override suspend fun retrieveGaid(context: Context) = withContext(Dispatchers.IO) {
        var advertisingIdInfo: AdvertisingIdClient.Info? = null
        try {
            // This call blocks on a service connection and must not run on the main thread, hence
            // the IO dispatcher.
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            HyprMXLog.d("Google Play Services not available on device.")
        } catch (e: NoClassDefFoundError) {
            // Thrown when the Play Services ads library is absent at runtime.
            HyprMXLog.d("Google Play Services not linked.")
        } catch (e: Throwable) {
            HyprMXLog.d("There was a problem retrieving GAID: $e ")
        }

        // Any failure caught above leaves the info null, so it yields NoAdId instead of an
        // exception.
        if (advertisingIdInfo != null) {
            AdIdResult.AdIdInfo(advertisingIdInfo.id, advertisingIdInfo.isLimitAdTrackingEnabled)
        } else {
            AdIdResult.NoAdId
        }
    }
}
