package cn.cyroto.bladepoint.databean

import cn.cyroto.bladepoint.views.WaveView

/**
 * 指尖
 */
data class FingertipDataBean(val pointerId: Int, val waveView: WaveView)
