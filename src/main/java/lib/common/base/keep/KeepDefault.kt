package lib.common.base.keep

import android.view.ViewGroup
import com.lanlatra.basic.mmkv.STKeepBean

/**
 * With no kept ad, the container keeps what the ad SDK renders into it (the native source draws the placement's
 * ad there itself), so there is nothing to attach.
 */
@Suppress("UNUSED_PARAMETER", "UnusedReceiverParameter")
fun STKeepBean.Companion.attachDefault(container: ViewGroup, style: Int) {
}
