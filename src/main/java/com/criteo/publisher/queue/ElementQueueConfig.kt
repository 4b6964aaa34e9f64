/*
 * Supplies queue settings for CsmEvent elements. The size limits and file name are read again from
 * BuildConfigWrapper on each access, while the element class is fixed at construction.
 */
package com.criteo.publisher.queue

import com.criteo.publisher.maps.BuildConfigWrapper

/**
 * Declared open, so subclasses may override these settings.
 */
internal open class ElementQueueConfig(private val buildConfigWrapper: BuildConfigWrapper) :
    QueueConfig<CsmEvent> {

    override val maxQueueSize: Int
        get() = buildConfigWrapper.csmMaxQueueSize

    override val maxBatchSize: Int
        get() = buildConfigWrapper.csmBatchSize

    override val queueFilename: String
        get() = buildConfigWrapper.csmQueueFilename

    override val elementClass: Class<CsmEvent> = CsmEvent::class.java

}
