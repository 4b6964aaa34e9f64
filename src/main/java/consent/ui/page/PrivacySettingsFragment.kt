package consent.ui.page

import androidx.lifecycle.ViewModelProvider

/**
 * The privacy settings screen: the consent server's settings page (`<server>/setup`) in
 * [ConsentWebFragment], with its `action://` commands.
 */
internal class PrivacySettingsFragment(factory: ViewModelProvider.Factory) : ConsentWebFragment(factory)
