/*
 * Contract implemented by both the activity-backed and buffering navigators.
 */
package consent.ui.navigation

import androidx.fragment.app.Fragment

interface FragmentNavigator {

    val currentFragment: Fragment?

    fun navigate(command: NavigationCommand)
}
