/*
 * A process-wide map keyed by exact Class. Registering the same type again replaces the old
 * service, and getService returns null for a type nobody registered.
 */
package lib.module.route.service

/** The app's services by type, registered at start; a service nobody registered is null. */
class ServiceRegistry private constructor() {
    private val services = HashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    fun <T> getService(type: Class<T>): T? = type.cast(services[type])

    companion object {
        private val instance = ServiceRegistry()

        @JvmStatic
        fun getInstance(): ServiceRegistry = instance
    }
}
