/*
 * Wraps each observer in a flag that must be set before a value passes, so LiveData's replays on
 * reactivation reach the delegate only once per setValue. setValue flags every wrapper before
 * dispatch. A value set while no wrapper exists is kept, and the next observe call flags the
 * wrappers so the new observer receives it.
 */
package consent.ui.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.collection.ArraySet
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers every value once per observer
 * and keeps a value set without observers for the next subscriber
 */
internal class SingleEventLiveData<Event> : MutableLiveData<Event>() {


    // Event which created when all observers was deactivated
    private var pendingValue: Event? = null

    private val observers: ArraySet<ObserverWrapper<in Event>> = ArraySet()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in Event>) {
        val wrapper = ObserverWrapper(observer).also { observers.add(it) }
        super.observe(owner, wrapper)

        // A null value set with no observers leaves pendingValue null, so it is not replayed here.
        pendingValue?.let {
            observers.forEach { it.markPending() }
            pendingValue = null
        }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in Event>) {
        // Only wrapper instances are matched; a plain Observer casts to null, remove returns false
        // and super is not called.
        if (observers.remove(observer as? ObserverWrapper<in Event>)) {
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(value: Event?) {
        observers.forEach { it.markPending() }

        // Storing the value here lets observe arm delivery for a subscriber that arrives later.
        if (observers.isEmpty()) {
            pendingValue = value
        }

        super.setValue(value)
    }

    private class ObserverWrapper<Event>(
        private val delegate: Observer<Event>
    ) : Observer<Event> {

        private val pending = AtomicBoolean(false)

        fun markPending() {
            pending.set(true)
        }

        override fun onChanged(value: Event?) {
            // compareAndSet reads and clears the flag in one step, so a second dispatch of the
            // same value is dropped until setValue flags it again.
            if (pending.compareAndSet(true, false)) {
                delegate.onChanged(value)
            }
        }
    }
}
