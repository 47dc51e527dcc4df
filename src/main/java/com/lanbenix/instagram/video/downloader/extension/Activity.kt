/*
 * Extension helpers on FragmentActivity that either replace or add a fragment in a container. Both
 * use the fragment's simple class name as its tag. They do nothing if a fragment with that tag is
 * already registered, so repeated calls do not stack duplicates. Callers can adjust the
 * transaction through the lambda before the fragment is placed.
 */
package com.lanbenix.instagram.video.downloader.extension

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

fun FragmentActivity.replaceFragment(
    @IdRes containerId: Int,
    fragment: Fragment,
    t: (FragmentTransaction) -> Unit = {},
    isAddBackStack: Boolean = false
) {
    // The lookup goes by class name, not by instance, so any fragment of the same class counts as
    // already present.
    val isFragmentExited = supportFragmentManager.findFragmentByTag(fragment.javaClass.simpleName)
    if (isFragmentExited == null) {
        supportFragmentManager.beginTransaction().apply {
            // The lambda runs before replace, so options such as animations set here apply to this
            // transaction.
            t(this)
            replace(containerId, fragment, fragment.javaClass.simpleName)
            if (isAddBackStack) {
                addToBackStack(fragment.javaClass.simpleName)
            }
            // The commit can happen after state is saved, but the change may then be lost if the
            // activity is recreated.
            commitAllowingStateLoss()
        }
    }
}

fun FragmentActivity.addFragment(
    @IdRes containerId: Int, fragment: Fragment, t: (FragmentTransaction) -> Unit = {},
    backStackString: String? = null
) {
    val isFragmentExited = supportFragmentManager.findFragmentByTag(fragment.javaClass.simpleName)
    if (isFragmentExited == null) {
        supportFragmentManager.beginTransaction().apply {
            t(this)
            add(containerId, fragment, fragment.javaClass.simpleName)
            backStackString?.let {
                addToBackStack(it)
            }
            commitAllowingStateLoss()
        }
        // Runs the commit at once, so the fragment is attached when this function returns.
        supportFragmentManager.executePendingTransactions()
    }
}
