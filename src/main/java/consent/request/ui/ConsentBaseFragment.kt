package consent.request.ui

import consent.ui.base.BaseFragment
import consent.ui.navigation.BackPressListener

/**
 * Consent fragment
 */
internal abstract class ConsentBaseFragment : BaseFragment<ConsentRequestViewModel>(), BackPressListener
