/*
 * Treats an activity as dead once it is destroyed or finishing.
 */
package app.extensions

import android.app.Activity

val Activity.isActivityDead get(): Boolean = isDestroyed || isFinishing
