/*
 * Closed set of navigation requests, each matched by type in ActivityNavigator.navigate;
 * NavigateBack is a singleton because it carries no data.
 */
package consent.ui.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

sealed class NavigationCommand {

    data class OpenFragment(
        val screen: KClass<out Fragment>,
        val args: Bundle? = null
    ) : NavigationCommand()

    data class OpenActivity(
        var activityClass: KClass<out Activity>
    ) : NavigationCommand()

    object NavigateBack : NavigationCommand()
}
