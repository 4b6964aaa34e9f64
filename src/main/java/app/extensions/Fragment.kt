/*
 * Gives fragments a one-call way to build a view-binding property delegate from a factory that
 * turns the fragment's View into its binding.
 */
package app.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.lorrafen.extensions.ViewBindingPropertyDelegate

fun <T : ViewBinding> Fragment.viewBinding(
    bindingViewFactory: (View) -> T
): ViewBindingPropertyDelegate<T> = ViewBindingPropertyDelegate(this, bindingViewFactory)
