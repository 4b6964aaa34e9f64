/*
 * Defines the states and events the video view publishes on its channel. Ready, Clicked,
 * Completed, Error and CloseClicked carry no data and are sent as shared singletons. Paused
 * carries the playback position and compares by value. Receivers branch on the subclass type.
 */
package app.video.player;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VideoViewState {
    public VideoViewState() {
    }

    /**
     * The marker-taking constructor only delegates; each subclass passes null to it.
     */
    public VideoViewState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Ready extends VideoViewState {
        public static final Ready INSTANCE = new Ready();

        public Ready() {
            super(null);
        }
    }

    public static final class Clicked extends VideoViewState {
        public static final Clicked INSTANCE = new Clicked();

        public Clicked() {
            super(null);
        }
    }

    public static final class Completed extends VideoViewState {
        public static final Completed INSTANCE = new Completed();

        public Completed() {
            super(null);
        }
    }

    public static final class Error extends VideoViewState {
        public static final Error INSTANCE = new Error();

        public Error() {
            super(null);
        }
    }

    public static final class CloseClicked extends VideoViewState {
        public static final CloseClicked INSTANCE = new CloseClicked();

        public CloseClicked() {
            super(null);
        }
    }

    public static final class Paused extends VideoViewState {
        /**
         * Milliseconds, taken from VideoView.getCurrentPosition when pausePlayback offers it.
         */
        public final int seekPosition;

        public Paused(int seekPosition) {
            super(null);
            this.seekPosition = seekPosition;
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof Paused)) {
                return false;
            }
            // Equality and hash depend only on seekPosition, so two Paused(5000) values are equal
            // and both hash to 5000.
            return this.seekPosition == ((Paused) object).seekPosition;
        }

        @Override
        public int hashCode() {
            return this.seekPosition;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("VideoPaused(seekPosition=");
            sb.append(this.seekPosition);
            sb.append(")");
            return sb.toString();
        }
    }
}
