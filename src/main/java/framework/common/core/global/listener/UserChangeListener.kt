/*
 * Callback interface with one method, which takes the user and a sign-in flag.
 */
package framework.common.core.global.listener

/** Told when a user signs in ([isLogin]) or out; signed out, [user] is an empty one. */
interface UserChangeListener<T> {
    fun onChanged(user: T, isLogin: Boolean)
}
