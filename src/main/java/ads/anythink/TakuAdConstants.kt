package ads.anythink

fun getSdkName(): String {
    return "TakuAdv"
}

/**
 * Timeout in milliseconds: 5000 is five seconds.
 */
fun getTimeoutMillis(): Int {
    return 5000
}
