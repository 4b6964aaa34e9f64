/*
 * Keeps two session counters in named SharedPreferences. The global counter uses a fixed key, and
 * the per-process counter's key appends the current process name. getIds reads both, and increment
 * raises both by one.
 */
package com.lorrafen.lifecycle.session2

import android.content.Context
import android.content.SharedPreferences
import app.extensions.getNamedPreferences
import app.extensions.processName

private const val KEY_SESSION_ID = "wemkePJ82HMtV4dE"

class SessionStorage(context: Context) {

    private val processSuffix = context.processName

    private val preferences: SharedPreferences =
        context.getNamedPreferences("KVJ5VpNVXuKEA2pL")

    fun getIds(): Pair<Int, Int> {
        return Pair(getGlobalSessionId(), getProcessSessionId())
    }

    fun getGlobalSessionId(): Int {
        return preferences.getInt(KEY_SESSION_ID, 0)
    }

    fun getProcessSessionId(): Int {
        return preferences.getInt(KEY_SESSION_ID + processSuffix, 0)
    }

    /**
     * Example: stored values of 4 and 2 give (5, 3); with nothing stored both read as 0, so the
     * first call gives (1, 1). apply updates the in-memory values at once and writes to disk in
     * the background, so the next read sees the new count.
     */
    fun increment(): Pair<Int, Int> {
        var id = getGlobalSessionId() + 1
        saveGlobalSessionId(id)
        val globalSessionId = id

        id = getProcessSessionId() + 1
        saveProcessSessionId(id)
        val processSessionId = id

        return Pair(globalSessionId, processSessionId)
    }

    fun saveGlobalSessionId(sessionId: Int) {
        val editor = preferences.edit()
        editor.putInt(KEY_SESSION_ID, sessionId)
        editor.apply()
    }

    fun saveProcessSessionId(sessionId: Int) {
        val editor = preferences.edit()
        editor.putInt(KEY_SESSION_ID + processSuffix, sessionId)
        editor.apply()
    }
}
