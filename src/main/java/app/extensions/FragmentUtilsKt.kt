/*
 * Removes every attached fragment, one commit each, then pops the whole back stack; commits run
 * asynchronously, so removal completes later.
 */
package app.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun AppCompatActivity.clearFragments() {
    val fragmentList: List<Fragment> = supportFragmentManager.fragments
    for (fragment in fragmentList) {
        supportFragmentManager
            .beginTransaction()
            .remove(fragment).commit()
    }
    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

}
