package app.appstate

/**
 * Reason why app was closed or went to background.
 */
enum class AppCloseReason {

    /**
     * Top activity was finishing when the app closed.
     */
    BACK,

    /**
     * App left in background without finishing its top activity.
     */
    BACKGROUND;
}
