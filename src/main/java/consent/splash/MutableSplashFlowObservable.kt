/*
 * Holds a finished flag that only moves from false to true through finish(). The single stored
 * listener hears of it on the first call only; a listener set afterwards is never called.
 */
package consent.splash

class MutableSplashFlowObservable(val name: String) : SplashFlowObservable {

    override val isFinished: Boolean get() = finished

    private var finished: Boolean = false
    private var listener: SplashFlowObservable.OnFinishedListener? = null

    override fun setListener(listener: SplashFlowObservable.OnFinishedListener?) {
        this.listener = listener
    }

    fun finish() {
        // Repeat calls return here, so the listener fires at most once.
        if (isFinished) return
        finished = true
        listener?.onFinished()
    }

    override fun toString(): String =
        "MutableSplashFlowObservable(name='$name', value=$finished)"
}
