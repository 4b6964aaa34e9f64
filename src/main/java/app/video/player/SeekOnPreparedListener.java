/*
 * Resumes a video at a saved position once its player is prepared. It first detaches itself as the
 * prepared listener, then seeks. Playback starts straight away for position zero, or otherwise
 * once the seek completes.
 */
package app.video.player;

import android.media.MediaPlayer;
import android.os.Build;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.jvm.internal.Intrinsics;

public final class SeekOnPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener {

    public final VideoPlayerViewImpl playerView;

    public final int seekPosition;

    public SeekOnPreparedListener(VideoPlayerViewImpl playerView, int seekPosition)
    {
        this.playerView = playerView;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        HyprMXLog.d("Video view has prepared.");
        // Clearing the listener first means later prepare events on this VideoView won't run this
        // seek again.
        VideoPlayerViewImpl.getVideoView(playerView).setOnPreparedListener(null);
        // API 26 and later accept SEEK_CLOSEST, which lands on the closest frame rather than a
        // sync frame. Older releases fall back to VideoView's own seekTo.
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo((long) seekPosition, MediaPlayer.SEEK_CLOSEST);
        } else {
            VideoPlayerViewImpl.getVideoView(playerView).seekTo(seekPosition);
        }
        // A zero position needs no wait for the seek, so playback starts at once and no
        // seek-complete listener is installed.
        if (seekPosition == 0) {
            HyprMXLog.d("Starting video from beginning.");
            VideoPlayerViewImpl.getVideoView(playerView).start();
            return;
        }
        // For any other position, start is deferred to the seek-complete callback so playback
        // begins from the sought point.
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public final void onSeekComplete(MediaPlayer it) {
                StringBuilder sb = new StringBuilder();
                sb.append("Seek completed.  Resuming video from ");
                sb.append(VideoPlayerViewImpl.getVideoView(playerView).getCurrentPosition());
                sb.append(". ");
                Intrinsics.checkNotNullExpressionValue(mediaPlayer, "mediaPlayer");
                sb.append(mediaPlayer.getCurrentPosition());
                HyprMXLog.d(sb.toString());
                it.start();
            }
        });
    }
}
