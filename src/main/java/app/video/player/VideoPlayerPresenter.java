/*
 * Presenter role of the video player, adding nothing beyond BasePresenter.
 */
package app.video.player;

import com.hyprmx.android.sdk.mvp.BasePresenter;

public interface VideoPlayerPresenter extends BasePresenter {
}
