/*
 * Read-only finished flag plus one replaceable listener slot for finish notification.
 */
package consent.splash

interface SplashFlowObservable {

    val isFinished: Boolean

    fun setListener(listener: OnFinishedListener?)

    fun interface OnFinishedListener {
        fun onFinished()
    }
}
