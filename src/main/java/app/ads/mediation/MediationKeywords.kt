/*
 * Collects comma-separated "key:value" keywords into one joined string and a key-to-value map,
 * using a builder that drops malformed entries. Each builder starts with a "modules" keyword, so
 * the built string is never empty.
 */
package app.ads.mediation

import java.util.regex.Pattern

class MediationKeywords private constructor(
    val keywords: String,
    val lineItems: Map<String, String>
) {

    class MediationKeywordsBuilder {

        /**
         * An entry passes only as a whole: it needs at least one ':' and no '&' or '='.
         */
        private val keyPattern = Pattern.compile("[^&=]*:[^&=]*")

        private val keywords = StringBuilder()

        private val lineItems: MutableMap<String, String> = mutableMapOf()

        init {
            addKeyword(key = "modules", value = "3.15.0")
        }

        /**
         * Example: "x:1,y,z:a=b" keeps only "x:1". Only the whole input is trimmed, so spaces
         * around inner entries stay. A repeated key appears twice in the string but keeps only its
         * last value in the map.
         */
        fun addKeywords(keyValues: String): MediationKeywordsBuilder {
            keyValues
                .trim()
                .split(',')
                .filter { isKeyword(it) }
                .forEach { keyword ->
                    if (keywords.isNotEmpty()) {
                        keywords.append(',')
                    }
                    keywords.append(keyword)

                    // Splits at the first colon, so "a:b:c" gives key "a" and value "b:c".
                    val splitIndex = keyword.indexOf(':')
                    val key = keyword.substring(0, splitIndex)
                    val value = keyword.substring(splitIndex + 1)
                    lineItems[key] = value
                }
            return this
        }

        fun addKeyword(
            key: String,
            value: String
        ): MediationKeywordsBuilder {
            addKeywords("$key:$value")
            return this
        }

        fun build(): MediationKeywords {
            return MediationKeywords(
                keywords = keywords.toString(),
                lineItems = lineItems
            )
        }

        private fun isKeyword(value: String): Boolean {
            return value.isNotEmpty() && keyPattern.matcher(value).matches()
        }
    }
}
