// Stand-in for the Criteo Publisher SDK (the README names it): only the members the project calls.
package com.criteo.publisher.maps

/** The SDK's build settings for its client-side metrics queue. */
open class BuildConfigWrapper(
    open val csmMaxQueueSize: Int = 256 * 1024,
    open val csmBatchSize: Int = 10,
    open val csmQueueFilename: String = "criteo_metrics_queue"
)
