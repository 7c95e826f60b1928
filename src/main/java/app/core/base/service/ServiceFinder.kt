/*
 * Forwards to the ServiceRegistry singleton, using the caller's class as the lookup key.
 */
package app.core.base.service

import lib.module.route.service.ServiceRegistry

/** Looks the app's services up by type: null for a service nobody registered. */
object ServiceFinder {
    fun <T> getService(type: Class<T>): T? = ServiceRegistry.getInstance().getService(type)
}
