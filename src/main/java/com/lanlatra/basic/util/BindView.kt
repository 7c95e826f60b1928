package com.lanlatra.basic.util

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import com.lanlatra.basic.fragment.BaseFragment
import kotlin.properties.ReadOnlyProperty

/** A view of the fragment's root view; readable from onViewReady on, before Fragment.getView() is set. */
fun <V : View> BaseFragment.bindView(@IdRes id: Int): ReadOnlyProperty<BaseFragment, V> =
    ReadOnlyProperty { fragment, _ -> fragment.requireRootView().findViewById(id) }

/** A view of the activity's content. */
fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
    ReadOnlyProperty { activity, _ -> activity.findViewById(id) }
