package com.criteo.publisher.queue

/**
 * Defines a view that can only read content of an [ElementCollection]
 *
 * @see [ElementCollection]
 */
internal interface ElementCollectionView : ElementCollection<CsmEvent> {

    /**
     * A special implementation of [ElementCollectionView] that delegates every read to a given
     * [ElementCollection].
     */
    class DelegatingElementCollection(private val delegate: ElementCollection<CsmEvent>) :
        ElementCollectionView {

        /**
         * Each read goes to the delegate at call time, so the view sees the delegate's current
         * contents.
         */
        override fun contains(element: CsmEvent): Boolean = delegate.contains(element)

        override fun subList(size: Int): List<CsmEvent> = delegate.subList(size)

        override val size: Int
            get() = delegate.size
    }
}
