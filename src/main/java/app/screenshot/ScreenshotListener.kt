package app.screenshot

/**
 * Callback fired each time a new screenshot is detected while the app is observing.
 */
interface ScreenshotListener {

    /**
     * Screenshot was taken with device.
     */
    fun onScreenshot()

}
