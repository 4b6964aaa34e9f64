// Stand-in for the HyprMX SDK (an outside ad network SDK): its video player presenter, in the package
// the first commit's player files name; the README names it.
package app.video.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Drives the player [view]: plays [url] once the view is ready and keeps the position of the last
 * pause in [seekPosition]; [job] is the running [ViewStateCollector].
 */
class VideoPlayerPresenterImpl(
    @JvmField val view: VideoPlayerView,
    @JvmField val url: String,
    @JvmField val viewStateEvents: ReceiveChannel<VideoViewState>,
    scope: CoroutineScope
) : VideoPlayerPresenter, CoroutineScope by scope {
    @JvmField
    var seekPosition = 0

    @JvmField
    var job: Job? = null

    /** Stops collecting view states. */
    fun stop() {
        job?.cancel()
        job = null
    }
}

/** Collects the view states of [presenter] until its [VideoPlayerPresenterImpl.stop]. */
class ViewStateCollector(private val presenter: VideoPlayerPresenterImpl, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (state in presenter.viewStateEvents) {
            when (state) {
                is VideoViewState.Ready -> (presenter.view as VideoPlayerViewImpl).setVideoUrl(presenter.url)
                is VideoViewState.Paused -> presenter.seekPosition = state.seekPosition
                else -> Unit
            }
        }
    }
}
