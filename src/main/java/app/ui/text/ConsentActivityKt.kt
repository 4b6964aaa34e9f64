/*
 * Checks whether a nullable Activity is a ConsentActivity; null gives false.
 */
package app.ui.text

import android.app.Activity
import com.lorrafen.consent2.ui.consent.ConsentActivity

fun Activity?.isConsentActivity(): Boolean {
    return this is ConsentActivity
}
