/*
 * Forwards each command to the bound target, or queues it in arrival order while no target is
 * bound. bind replays the queue before any later command is handled.
 */
package consent.ui.navigation

import androidx.fragment.app.Fragment
import consent.module.ConsentModule
import java.util.LinkedList
import java.util.Queue

/**
 * Custom solution for bufferized navigator
 * so navigation commands won't be lost during navigation target unbind.
 */
internal class BufferedNavigator : NavigatorHolder, FragmentNavigator {

    private val pendingCommands: Queue<NavigationCommand> = LinkedList()

    private var target: FragmentNavigator? = null

    override val currentFragment: Fragment?
        get() = target?.currentFragment

    override fun bind(navigator: FragmentNavigator) {
        target = navigator
        processPendingCommands()
    }

    override fun unbind() {
        // Only the reference is dropped: later commands queue up, and currentFragment returns null
        // until the next bind.
        target = null
    }

    override fun navigate(command: NavigationCommand) {
        target?.let {
            it.navigate(command)
        } ?: pendingCommands.add(command)
    }

    private fun processPendingCommands() {
        while (pendingCommands.isNotEmpty()) {
            val pendingCommand = pendingCommands.poll()

            if (pendingCommand != null) {
                // Replaying through navigate sends the commands to the new target in their
                // original order.
                navigate(pendingCommand)
            } else {
                ConsentModule.e("[ProxyBufferedNavigator] navigation command can't be null")
                break
            }
        }
    }
}
