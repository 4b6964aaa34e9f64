/*
 * Wraps the player's VideoView, container and control-bar overlay, and turns user and player
 * events into VideoViewState values offered on a shared broadcast channel. bindView must run
 * first. It stores the application context, finds the widgets, creates or re-lays-out the overlay,
 * wires click, completion, error and close listeners, and offers Ready. pausePlayback, setVideoUrl
 * and getVideoView read the fields it sets, and throw UninitializedPropertyAccessException before
 * it has run.
 */
package app.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.R;
import app.overlay.ControlBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.channels.BroadcastChannel;

import org.jetbrains.annotations.NotNull;

public final class VideoPlayerViewImpl implements VideoPlayerView {
    /**
     * Every state is sent with offer, which never suspends; it returns false when the channel
     * can't take the element at once.
     */
    public final BroadcastChannel<VideoViewState> viewStateChannel;
    public Context context;
    public VideoView videoView;
    public ViewGroup container;
    /**
     * Kept across binds until onDestroyView nulls it; a kept overlay only gets new layout params
     * in bindView.
     */
    public ControlBarView overlayView;

    public VideoPlayerViewImpl(@NotNull BroadcastChannel<VideoViewState> viewStateChannel) {
        Intrinsics.checkNotNullParameter(viewStateChannel, "viewStateChannel");

        this.viewStateChannel = viewStateChannel;
    }

    /**
     * Static accessor used by SeekOnPreparedListener; throws UninitializedPropertyAccessException
     * if bindView hasn't set videoView.
     */
    public static final VideoView getVideoView(VideoPlayerViewImpl playerView) {
        VideoView videoView = playerView.videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        return videoView;
    }

    public void pausePlayback() {
        VideoView videoView = this.videoView;
        if (videoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        // Paused carries the position in milliseconds at the moment of pausing, e.g.
        // Paused(seekPosition=12000) at 12 s.
        viewStateChannel.offer(new VideoViewState.Paused(videoView.getCurrentPosition()));

        VideoView videoView2 = this.videoView;
        if (videoView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        videoView2.pause();
    }

    public void bindView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context applicationContext = view.getContext().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "view.context.applicationContext");
        context = applicationContext;
        // The video view is checked non-null, so a layout without it fails here, while container
        // may be absent and each use of it is null-guarded.
        View videoView = view.findViewById(R.id.videoView);
        Intrinsics.checkNotNullExpressionValue(videoView, "view.findViewById(R.id.hyprmx_video_view)");
        this.videoView = (VideoView) videoView;
        container = (ViewGroup) view.findViewById(R.id.container);

        ControlBarView.LayoutFactory controlBarViewLayoutFactory = ControlBarView.LayoutFactory;
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        // Params are rebuilt on every bind, because an overlay kept from an earlier bind is not
        // re-added and only receives these params.
        RelativeLayout.LayoutParams linearLayoutParams = controlBarViewLayoutFactory.createLayoutParams(context);
        RelativeLayout layout = overlayView;
        if (layout == null) {
            Context context2 = this.context;
            if (context2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            // A new overlay starts invisible and goes into the container; without a container it
            // is created but never attached.
            overlayView = new ControlBarView(context2, true);
            ControlBarView layout2 = overlayView;
            if (layout2 != null) {
                layout2.setVisibility(View.INVISIBLE);
            }
            ViewGroup viewGroup = container;
            if (viewGroup != null) {
                viewGroup.addView(overlayView, linearLayoutParams);
            }
        } else {
            layout.setLayoutParams(linearLayoutParams);
        }

        ViewGroup viewGroup = container;
        if (viewGroup != null) {
            // A tap anywhere on the container becomes a Clicked state.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    viewStateChannel.offer(VideoViewState.Clicked.INSTANCE);
                }
            });
        }
        VideoView videoView2 = this.videoView;
        if (videoView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer it) {
                viewStateChannel.offer(VideoViewState.Completed.INSTANCE);
            }
        });
        VideoView videoView3 = this.videoView;
        if (videoView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        // Returning offer's result marks the error handled only when the Error state was accepted;
        // a false return lets VideoView fall back to its own error handling.
        videoView3.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return viewStateChannel.offer(VideoViewState.Error.INSTANCE);
            }
        });
        ControlBarView controlBarView = overlayView;
        if (controlBarView != null) {
            controlBarView.setCloseButtonOnClickListener(new Function1<View, Unit>() {
                @Override
                @NotNull
                public final Unit invoke(@NotNull View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    viewStateChannel.offer(VideoViewState.CloseClicked.INSTANCE);

                    return Unit.INSTANCE;
                }
            });
        }
        // Ready is offered last, after every listener is attached.
        this.viewStateChannel.offer(VideoViewState.Ready.INSTANCE);
    }

    public void setVideoUrl(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        VideoView videoView2 = videoView;
        if (videoView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoView");
        }
        // VideoView prepares the parsed Uri and then calls whatever prepared listener is set, such
        // as SeekOnPreparedListener.
        videoView2.setVideoURI(Uri.parse(url));
    }
}
