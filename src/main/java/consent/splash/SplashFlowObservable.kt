package consent.splash

/**
 * Reports when a splash step has finished.
 */
internal interface SplashFlowObservable {

    val isFinished: Boolean

    fun setListener(listener: OnFinishedListener?)

    interface OnFinishedListener {
        fun onFinished()
    }
}
