/*
 * Empty view type for the video player, implemented by VideoPlayerViewImpl.
 */
package app.video.player;

public interface VideoPlayerView {
}
