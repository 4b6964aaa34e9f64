/*
 * Gives each screen fragment a typed view model and a 300 ms Z-axis shared-axis transition for
 * entering and returning.
 */
package consent.ui.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis

abstract class BaseFragment<ViewModelT : BaseViewModel<*>> : Fragment {

    abstract val viewModel: ViewModelT

    constructor() : super()

    constructor(layoutRes: Int) : super(layoutRes)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
            .apply {
                duration = 300L
            }

        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
            .apply {
                duration = 300L
            }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Re-arms BaseViewModel's once-per-resume navigation gate, so a subclass that overrides
        // onResume without calling super leaves every later `many` navigation ignored.
        viewModel.markResumed()
    }
}
