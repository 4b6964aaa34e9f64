/*
 * Handles a MediaPlayer playback error for a VAST ad. It resets the player and preloads and caches
 * the media asset again in a coroutine. It then reports a player error, stops the video and, in a
 * second coroutine, marks the thank-you page as loading and closes the ad.
 */
package app.vast.coroutines

import android.media.MediaPlayer
import app.imagecache.ErrorCollectionType
import app.preload.VideoPreloaderImpl
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.launch

internal class VideoErrorListener(private val vastController: HyprMXVastViewController) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        HyprMXLog.e("There was an error trying to play the video.")
        vastController.videoPlayerManager.reset()

        vastController.launch {
            (vastController.videoPreloader as VideoPreloaderImpl)
                .apply {
                    preloadMedia(vastController.vastAd.mediaAssetURL!!)
                    cacheMedia(vastController.vastAd.mediaAssetURL!!)
                }
        }
        vastController.errorReporter.sendClientError(
            ErrorCollectionType.HYPRErrorTypeVastPlayerError,
            "There was an error trying to play the video for ad id: ${vastController.adId}",
            3
        )

        vastController.stopVideo()

        vastController.launch {
            vastController.setLoadingThankYou(true)
            vastController.closeAd(AdClosedAction.UNKNOWN)
        }

        // Returning true tells MediaPlayer the error was handled, so its OnCompletionListener is
        // not called.
        return true
    }
}
