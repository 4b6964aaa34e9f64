/*
 * Attaches or detaches the navigator that BufferedNavigator forwards commands to.
 */
package consent.ui.navigation

interface NavigatorHolder {

    fun bind(navigator: FragmentNavigator)

    fun unbind()
}
