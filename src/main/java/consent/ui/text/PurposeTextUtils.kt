package consent.ui.text

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

/**
 * Asterisks and black circles both become the bullet character. The asterisk is escaped because it
 * is a regex metacharacter.
 */
private val bulletPatterns = listOf(
    Regex("\\*"),
    Regex("\u25CF")
)

/**
 * Convert purpose list to normalized bullet list
 */
@Suppress("ReturnCount")
internal fun List<PurposeData>.toBulletList(): String {
    if (isEmpty()) return ""
    return buildString {
        // Items A and B give "• A\n• B". Each entry ends with a newline, and the last one is
        // dropped.
        this@toBulletList.forEach {
            this.append('\u2022')
            this.append(' ')
            this.append(it.name)
            this.append('\n')
        }
    }
        .dropLast(1) // remove last "\n"
}

/**
 * Replace all pattern bullets on normalized
 */
internal fun String.normalizeBullets(): String {
    // Patterns apply in list order. Text matching neither pattern passes through unchanged.
    return bulletPatterns.fold(this) { acc, pattern ->
        if (acc.contains(pattern)) {
            pattern.replace(acc, "\u2022")
        } else {
            acc
        }
    }
}
