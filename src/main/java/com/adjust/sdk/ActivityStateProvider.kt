/*
 * Single-method source of the session state proxy, read on demand.
 */
package com.adjust.sdk

/**
 * Gives the current Adjust session state (time spent, session count).
 */
internal interface ActivityStateProvider {

    fun getState(): ActivityStateProxy
}
