// Stand-in for the Amazon Publisher Services (DTB) SDK (the README names it): only the members the project calls.
package com.amazon.device.ads

/** A slot to bid for: its size and slot UUID. */
open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {

    /** A video slot. */
    class DTBVideo(width: Int, height: Int, slotUUID: String) : DTBAdSize(width, height, slotUUID)

    override fun equals(other: Any?) =
        other is DTBAdSize && other.javaClass == javaClass && other.width == width && other.height == height && other.slotUUID == slotUUID

    override fun hashCode() = (width * 31 + height) * 31 + slotUUID.hashCode()
}
