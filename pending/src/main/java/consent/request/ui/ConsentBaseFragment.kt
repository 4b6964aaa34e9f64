package consent.request.ui

import app.sdk.consent.request.base.BaseFragment
import app.sdk.consent.request.base.listener.BackPressListener

/**
 * Consent fragment
 */
internal abstract class ConsentBaseFragment : BaseFragment<ConsentRequestViewModel>(), BackPressListener
