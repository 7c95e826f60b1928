package com.lanlatra.basic.mvp

import kotlin.reflect.KClass

/** The presenters of a screen (fragment or activity), in order; each has a no-argument constructor. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindPresenter(vararg val value: KClass<*>)
