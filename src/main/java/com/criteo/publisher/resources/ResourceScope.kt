package com.criteo.publisher.resources

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Scoping class whose goal is to handle resources by scopes to ensure well defined lifecycle.
 * A resource, like a network component, ideally should be acquired at the beginning and
 * released at the end of the scope to avoid any leakage.
 *
 * [ResourceScope] class could be extended to handle any kind of resources.
 */
abstract class ResourceScope {

    /**
     * Acquires the resource. It is called before entering the scope.
     */
    abstract fun acquire()

    /**
     * Release the resource. Any leakage of the resource after releasing should be avoided.
     * It is called once the scope is done.
     *
     * It is ensured that resource will be released only once even if it was attempted to be
     * released multiple times.
     */
    abstract fun release()

    /**
     * Use the resource. A [ResourceHandle] is given to the [resourceHandler], which is in charge
     * of releasing the resource through it once done.
     *
     * If the [resourceHandler] throws, the resource is released by the [ResourceScope] before the
     * exception is rethrown. Also, each usage of the resource MUST be done in the given
     * [resourceHandler] to ensure no leakage of the resource.
     *
     * @param resourceHandler actions to perform with given [ResourceHandle]
     */
    fun use(resourceHandler: ResourceHandle.() -> Unit) {
        // Creating the handle calls acquire() before the try block, so if acquire throws there is
        // nothing to release.
        val handle = ResourceHandle()
        try {
            handle.resourceHandler()
        } catch (t: Throwable) {
            // Release happens here only on failure. On success the handler must call release()
            // itself.
            handle.release()
            // If release() throws, that exception replaces t.
            throw t
        }
    }

    /**
     * Handle to manage resource issued from one [ResourceScope].
     * It manages the resource lifecycle that could not releases it. Resource can still be leaked
     * in some situation like:
     *  * [resourceHandler] given to [ResourceScope.use] starts a new thread that leaks the resource
     *  * [resourceHandler] does not free the resource
     */
    inner class ResourceHandle {

        private val released = AtomicBoolean(false)

        init {
            acquire()
        }

        fun release() {
            // compareAndSet lets only one caller, on any thread, reach release(). The guard is per
            // handle, so each use() call acquires and releases separately.
            if (released.compareAndSet(false, true)) {
                this@ResourceScope.release()
            }
        }

    }

}
