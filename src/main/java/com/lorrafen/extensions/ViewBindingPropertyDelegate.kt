/*
 * Lazily builds a fragment's view binding on first read and caches it until the fragment's view is
 * destroyed. When the fragment is created, the constructor observes each new view lifecycle owner
 * and attaches an observer that clears the cache when that view lifecycle is destroyed, so a read
 * after the view is recreated binds the new view. getValue returns the cached binding or calls the
 * factory on requireView.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

public class ViewBindingPropertyDelegate<T : ViewBinding>(
    screen: Fragment,
    private val bindingViewFactory: (View) -> T
) {

    private var binding: T? = null

    init {
        screen.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                screen.viewLifecycleOwnerLiveData.observe(screen) { viewLifecycleOwner ->
                    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            viewLifecycleOwner.lifecycle.removeObserver(this)
                            binding = null
                        }
                    })
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // The observer removes itself on fragment destroy so the fragment lifecycle no
                // longer holds it.
                screen.lifecycle.removeObserver(this)
            }
        })
    }

    operator fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        val binding = this.binding
        if (binding != null) {
            return binding
        }

        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        val viewState = lifecycle.currentState
        // Only DESTROYED ranks below INITIALIZED, so this rejects reads only after the view
        // lifecycle has ended.
        if (!viewState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("[${ViewBindingPropertyDelegate::class.simpleName}] can't access ${ViewBinding::class.simpleName}. View lifecycle is $viewState!")
        }

        return bindingViewFactory.invoke(thisRef.requireView()).also {
            this.binding = it
        }
    }
}
