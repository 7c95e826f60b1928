package lib.common.ad

/** A native source that renders its own express ads: loaded without a container. */
interface ExpressAdAdapter
