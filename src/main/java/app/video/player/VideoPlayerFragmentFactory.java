/*
 * Builds the video player's collaborators and a FragmentFactory that injects them into
 * VideoPlayerFragment. The constructor fills in defaults for any argument whose bit is set: a
 * broadcast channel for view states, a main scope, a VideoPlayerViewImpl offering to that channel,
 * and a presenter reading its own subscription. instantiate hands the same view, presenter and
 * scope to every VideoPlayerFragment it creates, and leaves other class names to the default
 * factory.
 */
package app.video.player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.BroadcastChannel;
import kotlinx.coroutines.channels.BroadcastChannelKt;
import kotlinx.coroutines.channels.ReceiveChannel;

import org.jetbrains.annotations.NotNull;

public final class VideoPlayerFragmentFactory extends FragmentFactory {
    @NotNull
    public final VideoPlayerView view;
    @NotNull
    public final VideoPlayerPresenter presenter;
    @NotNull
    public final CoroutineScope scope;

    // Each set bit in defaultsMask replaces the matching argument with its default value.
    public VideoPlayerFragmentFactory(
            String videoUrl,
            BroadcastChannel<VideoViewState> viewStateChannel,
            CoroutineScope scope,
            VideoPlayerView view,
            VideoPlayerPresenter presenter,
            int defaultsMask) {
        super();
        if ((defaultsMask & 2) != 0) {
            viewStateChannel = BroadcastChannelKt.BroadcastChannel(-2);
        }
        if ((defaultsMask & 4) != 0) {
            scope = CoroutineScopeKt.MainScope();
        }
        // Defaults are applied in bit order, so a default view uses the channel chosen by bit 2,
        // and a default presenter uses that view and scope. For example, mask 0x1E (2+4+8+16)
        // builds all four from just the URL.
        if ((defaultsMask & 8) != 0) {
            Intrinsics.checkNotNullParameter(viewStateChannel, "viewStateChannel");
            view = new VideoPlayerViewImpl(viewStateChannel);
        }
        if ((defaultsMask & 0x10) != 0) {
            // The presenter gets its own subscription opened here, so it receives the states the
            // view offers from this point on.
            ReceiveChannel<VideoViewState> viewStateEvents = viewStateChannel.openSubscription();
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(videoUrl, "url");
            Intrinsics.checkNotNullParameter(viewStateEvents, "viewStateEvents");
            Intrinsics.checkNotNullParameter(scope, "scope");
            presenter = new VideoPlayerPresenterImpl(view, videoUrl, viewStateEvents, scope);
        }
        // These checks run after defaulting, so a null argument is accepted only when its default
        // bit replaced it.
        Intrinsics.checkNotNullParameter(videoUrl, "url");
        Intrinsics.checkNotNullParameter(viewStateChannel, "viewStateEvents");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.scope = scope;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    @NotNull
    public Fragment instantiate(@NotNull ClassLoader classLoader, @NotNull String className) {
        Fragment instantiatedFragment;
        Intrinsics.checkNotNullParameter(classLoader, "classLoader");
        Intrinsics.checkNotNullParameter(className, "className");
        // Matching on the class name lets the fragment manager recreate VideoPlayerFragment with
        // the injected objects; every fragment made here shares the same view, presenter and
        // scope.
        if (Intrinsics.areEqual((Object) className, (Object) VideoPlayerFragment.class.getName())) {
            instantiatedFragment = new VideoPlayerFragment(view, presenter, scope);
        } else {
            instantiatedFragment = super.instantiate(classLoader, className);
            Intrinsics.checkNotNullExpressionValue(instantiatedFragment, "super.instantiate(classLoader, className)");
        }
        return instantiatedFragment;
    }
}
