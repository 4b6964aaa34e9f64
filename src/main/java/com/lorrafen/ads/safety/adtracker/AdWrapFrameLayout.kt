package com.lorrafen.ads.safety.adtracker

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ad.safety.tracker.Size

class AdWrapFrameLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val clickSubject = PublishSubject.create<MotionEvent>()
    val clickObservable: Observable<MotionEvent> = clickSubject

    private val gestureDetector = GestureDetectorCompat(
        context,
        GestureListener(onClick = clickSubject::onNext),
    )

    /**
     * Starts with an empty Rect so sizes can emit before any cutout insets arrive.
     */
    private val insetsSubject = BehaviorSubject.createDefault(Rect())
    private val sizeSubject = BehaviorSubject.create<Size>()

    /**
     * Each access builds a new stream. It emits nothing until the first onSizeChanged, then pairs
     * the latest size with the latest insets.
     */
    val sizeObservable: Observable<Pair<Size, Rect>>
        get() = Observable.combineLatest(
            sizeSubject,
            insetsSubject,
            BiFunction { size, insets -> size to insets }
        )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set again on each attach. Without a display cutout nothing is pushed and
        // the zero Rect stays. Insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsetsCompat ->
            windowInsetsCompat.displayCutout?.run {
                val rect = Rect(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
                insetsSubject.onNext(rect)
            }
            windowInsetsCompat
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeSubject.onNext(Size(w, h))
    }

    /**
     * The gesture detector sees every event before the children do. Returning true keeps the rest
     * of the gesture coming here, whatever the children return.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        super.dispatchTouchEvent(ev)
        return true
    }

    class GestureListener(private val onClick: (MotionEvent) -> Unit) :
        GestureDetector.OnGestureListener {

        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick(e)
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }
    }
}
