// Stand-in for the Criteo Publisher SDK (the README names it): only the members the project calls.
package com.criteo.publisher.queue

/** A read view over queued elements. */
internal interface ElementCollection<T> {
    fun contains(element: T): Boolean
    fun subList(size: Int): List<T>
    val size: Int
}

/** Settings of a persisted queue of [T]. */
internal interface QueueConfig<T> {
    val maxQueueSize: Int
    val maxBatchSize: Int
    val queueFilename: String
    val elementClass: Class<T>
}

/** A client-side metric event of one impression. */
internal data class CsmEvent(val impressionId: String)
