// Stand-in for the Pangle (CSJ) ad SDK's ugeno renderer, which no registry serves: only the base that the app's
// template class extends.
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.bytedance.sdk.openadsdk.core.model.AdMeta;

/** A renderer: hands out the layout JSON for an ad's template. */
public abstract class RenderBase {
    public abstract String getTemplateJson(AdMeta adMeta, int renderType, int templateIndex);
}
