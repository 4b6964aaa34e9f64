/*
 * Hosts the video player as a Fragment and drives its view and presenter from the Android
 * lifecycle. onCreateView inflates the layout, and onViewCreated hands it to the view
 * implementation to bind widgets. onPause offers the paused position and stops the presenter.
 * onResume either restarts the idle video or re-seeks it through SeekOnPreparedListener, then
 * relaunches the presenter's view-state collector. onDestroyView detaches listeners and overlay
 * children, and onDestroy cancels the injected scope.
 */
package app.video.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.R;
import app.overlay.ControlBarView;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lifecycle methods cast view and presenter to VideoPlayerViewImpl and
 * VideoPlayerPresenterImpl, so other implementations fail there with ClassCastException.
 */
public final class VideoPlayerFragment extends Fragment implements CoroutineScope {
    public final VideoPlayerView view;
    public final VideoPlayerPresenter presenter;
    public final CoroutineScope scope;
    public HashMap viewCache;

    /**
     * With no no-argument constructor, this fragment has to be created through a FragmentFactory
     * that supplies these three collaborators.
     */
    public VideoPlayerFragment(@NotNull VideoPlayerView videoPlayerView,
            @NotNull VideoPlayerPresenter presenter,
            @NotNull CoroutineScope scope)
    {
        super();
        Intrinsics.checkNotNullParameter(videoPlayerView, "videoPlayerView");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.view = videoPlayerView;
        this.presenter = presenter;
        this.scope = scope;
    }

    /**
     * Delegates to the injected scope, so coroutines launched with this fragment as receiver share
     * that scope's job and are ended by onDestroy's cancel.
     */
    @Override
    @NotNull
    public CoroutineContext getCoroutineContext()
    {
        return scope.getCoroutineContext();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here ends every coroutine still running in the injected scope once the
        // fragment is destroyed.
        CoroutineScopeKt.cancel(scope, null);
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Reapplies control-bar layout params, freshly built from the stored context, to the
        // overlay when one is bound, so it follows the new configuration.
        VideoPlayerViewImpl videoPlayerView = (VideoPlayerViewImpl) ((VideoPlayerPresenterImpl) presenter).view;
        RelativeLayout layout = videoPlayerView.overlayView;
        if (layout != null) {
            ControlBarView.LayoutFactory controlBarViewLayoutFactory = ControlBarView.LayoutFactory;
            Context context = videoPlayerView.context;
            // context is set by bindView; if onViewCreated hasn't run yet, this throws
            // UninitializedPropertyAccessException.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            layout.setLayoutParams(controlBarViewLayoutFactory.createLayoutParams(context));
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Binding happens here, after inflation, because bindView looks up child views by id in
        // this inflated layout.
        Intrinsics.checkNotNullParameter(view, "view");
        ((VideoPlayerViewImpl) this.view).bindView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes bindView's wiring: the prepared and error listeners and the container click
        // listener are removed, so callbacks no longer reach the destroyed views.
        VideoPlayerViewImpl videoPlayerView = (VideoPlayerViewImpl) view;
        VideoView videoView = videoPlayerView.videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        videoView.setOnPreparedListener(null);
        VideoView videoView2 = videoPlayerView.videoView;
        if (videoView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        videoView2.setOnErrorListener(null);
        if (videoPlayerView.container != null) {
            videoPlayerView.container.setOnClickListener(null);
        }
        if (videoPlayerView.container != null) {
            videoPlayerView.container.removeAllViews();
        }
        if(videoPlayerView.overlayView != null) {
            videoPlayerView.overlayView.removeAllViews();
        }
        // Nulling the overlay makes the next bindView create a fresh ControlBarView instead of
        // re-laying-out one attached to the old hierarchy.
        videoPlayerView.overlayView = null;
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPause() {
        // The view is paused first so its Paused state, carrying the playback position, is offered
        // before the presenter is stopped.
        VideoPlayerPresenterImpl videoPlayerPresenter = (VideoPlayerPresenterImpl) presenter;
        ((VideoPlayerViewImpl) videoPlayerPresenter.view).pausePlayback();
        videoPlayerPresenter.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerPresenterImpl videoPlayerPresenter = (VideoPlayerPresenterImpl) presenter;
        VideoView videoView = ((VideoPlayerViewImpl) videoPlayerPresenter.view).videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        // Only an idle video is resumed; if it is already playing, nothing restarts and no second
        // collector job is launched.
        if (!videoView.isPlaying()) {
            VideoPlayerViewImpl view = (VideoPlayerViewImpl) videoPlayerPresenter.view;
            // seekTarget is read from the presenter, e.g. 12000 for 12 s. It matters only when the
            // player must be prepared again.
            int seekTarget = videoPlayerPresenter.seekPosition;
            VideoView videoView2 = view.videoView;
            if (videoView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("videoView");
            }
            videoView2.requestFocus();

            HyprMXLog.d("Resume video to " + seekTarget);
            VideoView videoView3 = view.videoView;
            if (videoView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("videoView");
            }
            // A position above zero means the player kept its place, so start() resumes in place.
            // Otherwise SeekOnPreparedListener waits for the next prepare, seeks to seekTarget and
            // starts.
            if (videoView3.getCurrentPosition() > 0) {
                HyprMXLog.d("Resuming video");
                VideoView videoView4 = view.videoView;
                if (videoView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoView");
                }
                videoView4.start();
            } else {
                VideoView videoView5 = view.videoView;
                if (videoView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoView");
                }
                videoView5.setOnPreparedListener(new SeekOnPreparedListener(view, seekTarget));
            }
            // Launches ViewStateCollector with the presenter as receiver scope and stores the Job
            // in presenter.job, pairing with the stop call in onPause.
            videoPlayerPresenter.job = BuildersKt.launch(videoPlayerPresenter, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewStateCollector(videoPlayerPresenter, null));
        }
    }
}
