/*
 * Ties a bus registration to a lifecycle and remembers which bus each target is on, so repeated
 * calls don't register it twice.
 */
package com.lanlatra.basic.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hwangjr.rxbus.Bus
import java.util.IdentityHashMap

/**
 * Keyed by identity, so targets that are equal but distinct objects are tracked apart.
 */
private val registeredTargets = IdentityHashMap<Any, Bus>()

/**
 * Registers [target] on this bus now and unregisters it at [owner]'s ON_DESTROY. A second call for a
 * target that is still registered does nothing.
 */
fun Bus.registerWithLifecycle(owner: LifecycleOwner, target: Any = owner) {
    if (registeredTargets[target] === this) {
        return
    }
    registeredTargets[target] = this
    register(target)
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            registeredTargets.remove(target)
            unregister(target)
        }
    })
}
