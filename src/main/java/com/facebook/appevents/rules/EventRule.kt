/*
 * Holds a process-wide set of keyword rules rebuilt from a JSON string. `updateRules` empties the
 * shared set and then `parseRules` adds one `EventRule` for each top-level key whose value is an
 * object with non-empty keywords. `getRuleNames` and `copyRules` read that set. Every public
 * method first asks `CrashShieldHandler` whether the object or class is flagged and returns null
 * or does nothing if so; any `Throwable` is passed to `handleThrowable` and also yields null.
 */
package com.facebook.appevents.rules

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a rule with a name, a list of keywords and a value.
 */
class EventRule private constructor(
    private val name: String,
    private val keywords: List<String>,
    private val value: String
) {
    fun getName(): String? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            return name
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
            return null
        }
    }

    fun getKeywords(): List<String>? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            // Returns a fresh `ArrayList`, so callers who change the result never change this
            // rule's keywords.
            return ArrayList(keywords)
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
            return null
        }
    }

    fun getValue(): String? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            return value
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
            return null
        }
    }

    companion object {
        /**
         * Shared state for the companion. `CopyOnWriteArraySet` lets readers iterate while
         * `updateRules` clears and refills it, though they may see it between those steps.
         */
        private val rules: MutableSet<EventRule> = CopyOnWriteArraySet()
        /**
         * Exposes `rules` only while the class is not flagged by the crash shield; otherwise it is
         * null, so the `?.` calls on it become no-ops.
         */
        private val eventRules: MutableSet<EventRule>?
            get() {
                if (CrashShieldHandler.isObjectCrashing(EventRule::class.java)) {
                    return null
                }
                try {
                    return rules
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, EventRule::class.java)
                    return null
                }
            }

        /**
         * Collects the name of each stored rule into a `HashSet`; an empty rule set gives an empty
         * set, not null.
         */
        @JvmStatic
        fun getRuleNames(): Set<String?>? {
            if (CrashShieldHandler.isObjectCrashing(EventRule::class.java)) {
                return null
            }
            try {
                val ruleSet: MutableSet<String?> = HashSet()
                for (rule in eventRules!!) {
                    ruleSet.add(rule.getName())
                }
                return ruleSet
            } catch (th: Throwable) {
                CrashShieldHandler.handleThrowable(th, EventRule::class.java)
                return null
            }
        }

        /**
         * Snapshot copy. `EventRule` does not override `equals`, so rules with identical contents
         * stay separate entries.
         */
        @JvmStatic
        fun copyRules(): Set<EventRule?>? {
            if (CrashShieldHandler.isObjectCrashing(EventRule::class.java)) {
                return null
            }
            try {
                return HashSet(rules)
            } catch (th: Throwable) {
                CrashShieldHandler.handleThrowable(th, EventRule::class.java)
                return null
            }
        }

        @JvmStatic
        fun updateRules(rulesFromServer: String) {
            if (CrashShieldHandler.isObjectCrashing(EventRule::class.java)) {
                return
            }
            try {
                try {
                    // Clearing comes before the JSON is parsed. Malformed input therefore throws a
                    // `JSONException` from the `JSONObject` constructor, which is swallowed here,
                    // and leaves the rule set empty rather than keeping the old rules.
                    eventRules?.clear()
                    parseRules(JSONObject(rulesFromServer))
                } catch (je: JSONException) {
                }
            } catch (ex: Throwable) {
                CrashShieldHandler.handleThrowable(ex, EventRule::class.java)
            }
        }

        // Each key names a rule; "k" holds comma-separated keywords and "v" the value
        private fun parseRules(jsonObject: JSONObject) {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val rule = jsonObject.optJSONObject(key)
                if (null != rule) {
                    val keywordsStr: String = rule.optString("k")
                    val value: String = rule.optString("v")
                    // Keys without an object value, or with a missing or empty `"k"`, add no rule.
                    // `optString` returns an empty string for a missing `"v"`, so such a rule gets
                    // an empty value.
                    if (0 == keywordsStr.length) {
                        continue
                    }
                    // `split` keeps empty pieces: `"k": "buy,pay,"` gives keywords `["buy", "pay",
                    // ""]`.
                    eventRules?.add(
                        EventRule(
                            key,
                            keywordsStr.split(","),
                            value
                        )
                    )
                }
            }
        }
    }
}
