// Stand-in for the Pangle (CSJ) ad SDK's ad model, which no registry serves: the type only, no member is read.
package com.bytedance.sdk.openadsdk.core.model;

public class AdMeta {
}
