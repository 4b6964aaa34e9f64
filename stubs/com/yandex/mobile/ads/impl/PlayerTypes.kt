// Stand-in for the Yandex Mobile Ads SDK's inner video player types (com.yandex.mobile.ads.impl, under the
// SDK's own short names); the README names it. Only the members the project's media event handlers call.
@file:Suppress("ClassName")

package com.yandex.mobile.ads.impl

/** A media format. */
class mk

/** Decoder counters. */
class oj

/** A playback error. */
class mf(message: String? = null) : Exception(message)

/** The player. */
open class mv

/** A player component that can be released. */
open class nk

/** Metadata values of a cached item. */
class xo

/** Content metadata: a long value by key (absent keys give -1). */
fun interface yu {
    fun b(key: String): Long
}

/** Cached content metadata holder. */
class xz {
    fun interface b_2 {
        fun b(): xo
    }
}

/** Metadata types. */
class pb {
    class f_2
}

/** A data source response. */
class td {
    class a_2
}

/** A media period. */
class uq {
    class a_2
}

/** The player's event listener. */
interface nm

/** The player state listener. */
class mt {
    interface a_2
}

/** Renderer events. */
interface ur

/** Track events. */
interface oo

/** Video view events. */
interface aan

/** Video renderer events. */
interface aao

/** A session credential type. */
interface ou

/** A session that is acquired and released. */
interface or<T : ou> {
    fun h()
    fun i()
}

/** Makes sessions; [b] is the one that makes none. */
open class os<T : ou> {
    companion object {
        @JvmField
        val b: os<ou> = os()
    }
}

/** A timeline of media windows. */
abstract class nb {
    /** The number of windows. */
    abstract fun b(): Int

    /** Fills [window] with the window at [index]. */
    abstract fun a(index: Int, window: b_2, positionUs: Long): b_2

    /** A window. */
    class b_2
}
