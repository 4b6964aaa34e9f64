/*
 * Executes navigation commands for one activity and one fragment container. OpenFragment adds the
 * screen on top in a back-stacked transaction, NavigateBack pops that stack, and OpenActivity
 * starts the given activity class with a plain intent. currentFragment is looked up again on each
 * read, so it reflects the latest committed transaction.
 */
package consent.ui.navigation

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import consent.module.ConsentModule
import kotlin.reflect.KClass

internal class ActivityNavigator(
    private val activity: AppCompatActivity,
    @IdRes private val containerId: Int
) : FragmentNavigator {

    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override val currentFragment: Fragment?
        get() = fragmentManager.findFragmentById(containerId)

    override fun navigate(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.OpenFragment -> {
                openFragment(command.screen, command.args)
            }
            is NavigationCommand.NavigateBack -> {
                goBack()
            }
            is NavigationCommand.OpenActivity -> {
                val intent = Intent(activity, command.activityClass.java)
                activity.startActivity(intent)
            }
        }
    }

    private fun goBack() {
        // With an empty back stack nothing is popped and only a warning is logged; the activity is
        // not finished.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            ConsentModule.w("[Navigator] can't close fragment, back stack is empty")
        }
    }

    private fun openFragment(screen: KClass<out Fragment>, args: Bundle?) {
        // Read before the transaction, so this is the fragment that was on top before the add.
        val from = currentFragment
        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(containerId, screen.java, args)
            .addToBackStack(null)
            .apply {
                // The earlier fragment stays in the container under the new one; capping it at
                // STARTED pauses it instead of leaving it resumed.
                from?.let { setMaxLifecycle(it, Lifecycle.State.STARTED) }
            }
            .commit()
    }
}
