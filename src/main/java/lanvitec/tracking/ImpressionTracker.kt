/*
 * Fires the click and impression callback URLs of a campaign through CallbackRequester, adding the
 * advertising id as the gps_adid query parameter. Each outcome is reported through logTrackStatus.
 * trackClick returns the response's Location header to its caller, while trackImpression
 * subscribes itself and ignores the result.
 */
package lanvitec.tracking

import com.lorrafen.lanvitec.model.Campaign
import lanvitec.module.LanviTecModule
import lanvitec.network.CallbackRequester
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class ImpressionTracker(
    private val logger: LanviTecLogger,
    googleAdIdObservable: Single<String>,
    private val requestManager: CallbackRequester
) {

    /**
     * Stays null until the ad id Single succeeds, so URLs built earlier carry a null gps_adid
     * value.
     */
    private var gpsAdId: String? = null

    init {
        googleAdIdObservable.doOnSuccess { gpsAdId = it }
            .doOnSuccess { LanviTecModule.v("ImpressionTracker GPSAdId = $it") }
            .subscribe()
    }

    /**
     * Gives null when the string is not a valid http or https URL; both track methods treat that
     * as a failure.
     */
    private fun appendGpsAdId(url: String) = url
        .toHttpUrlOrNull()
        ?.newBuilder()
        ?.addQueryParameter("gps_adid", gpsAdId)?.build()
        ?.toString()

    fun trackClick(campaign: Campaign): Single<String?> {
        val url = appendGpsAdId(campaign.clickUrl)
            ?: return Single.error(Exception("Can't track click: url is null, clickUrl=${campaign.clickUrl}"))

        return requestManager.sendCallback(url)
            .doOnSuccess {
                // Closing releases the body, since only the status code and headers are used.
                it.body?.let { _ -> it.close() }
                logger.logTrackStatus(campaign, it.code, 0)
            }
            .map { it.header("Location", "") }
            .doOnError {
                LanviTecModule.e("Error on trackImpression${it.localizedMessage}")
                logger.logTrackStatus(campaign, -1, -1)
            }
    }

    fun trackImpression(campaign: Campaign) {
        val url = appendGpsAdId(campaign.impressionUrl) ?: run {
            LanviTecModule.e("Can't track impression: url is null, impressionUrl=${campaign.impressionUrl}")
            return
        }

        requestManager.sendCallback(url)
            .doOnSuccess {
                it.body?.let { _ -> it.close() }
                logger.logTrackStatus(campaign, it.code, 0)
            }.doOnError {
                LanviTecModule.e("Error on trackImpression${it.localizedMessage}")
                logger.logTrackStatus(campaign, -1, -1)
            }
            .subscribe({ }, { })
    }

}
