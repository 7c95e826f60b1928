package lib.common.ad

/** A native source whose ads the screen lays out itself: loaded without a container. */
interface NativeAdAdapter
