/*
 * Relays turntable additions, edits and deletions from any caller to one OnEditTurntableListener
 * held in a global object. Registering again replaces the previous receiver, which stays
 * referenced until it is replaced. Each set method passes its arguments on unchanged and is
 * silently dropped while no receiver is registered.
 */
package cn.cyroto.bladepoint.port

import cn.cyroto.bladepoint.databean.TurntableDataBean

object EditTurntableListener {
    private var onEditTurntableListener: OnEditTurntableListener? = null

    fun setOnEditTurntableListener(onEditTurntableListener: OnEditTurntableListener) {
        EditTurntableListener.onEditTurntableListener = onEditTurntableListener
    }

    fun setNewTurntable(dataBean: TurntableDataBean) {
        if (onEditTurntableListener != null) {
            onEditTurntableListener!!.newTurntable(dataBean)
        }
    }

    fun setEditTurntable(position: Int, dataBean: TurntableDataBean) {
        if (onEditTurntableListener != null) {
            onEditTurntableListener!!.editTurntable(position, dataBean)
        }
    }

    fun setDeleteTurntable(position: Int) {
        if (onEditTurntableListener != null) {
            onEditTurntableListener!!.deleteTurntable(position)
        }
    }
}
