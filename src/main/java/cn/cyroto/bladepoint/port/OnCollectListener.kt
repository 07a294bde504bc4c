/*
 * Callback that CollectListener calls when a collect action is relayed.
 */
package cn.cyroto.bladepoint.port

interface OnCollectListener {
    fun collect()
}
