/*
 * Keeps one global collect callback; each set replaces the previous one, and collect does nothing
 * until one is set.
 */
package cn.cyroto.bladepoint.port

object CollectListener {

    private var onCollectListener: OnCollectListener? = null

    fun setOnCollectListener(collectListener: OnCollectListener) {
        onCollectListener = collectListener
    }

    fun collect() {
        if (onCollectListener != null) {
            onCollectListener!!.collect()
        }
    }
}
