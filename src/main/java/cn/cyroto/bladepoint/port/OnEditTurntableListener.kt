/*
 * Receives turntable create, update and delete events relayed through EditTurntableListener;
 * position identifies the entry.
 */
package cn.cyroto.bladepoint.port

import cn.cyroto.bladepoint.databean.TurntableDataBean

interface OnEditTurntableListener {
    fun newTurntable(dataBean: TurntableDataBean)
    fun editTurntable(position: Int, dataBean: TurntableDataBean)
    fun deleteTurntable(position: Int)
}
