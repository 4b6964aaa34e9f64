package com.sdk.abtest

import io.reactivex.Observable

/**
 * What the A/B module offers its own parts (the auto-distributor): the current groups, one
 * group by test name, and setting a group.
 */
interface AbTestApi {

    /**
     * Current groups (test name to group), the stored value first and again on each change.
     */
    fun getAbConfig(): Observable<Map<String, String>>

    /**
     * Current group of [test], or null when the test has no group yet.
     */
    fun getGroups(test: String): String?

    /**
     * Sets [group] for [test] as if the game had applied it.
     */
    fun setGroup(test: String, group: String)
}
