/*
 * A GL surface view that asks for an 8-bit RGBA config with no depth or stencil buffer and renders
 * through GpuInfoUtil.
 */
package cn.cyroto.bladepoint.port

import android.content.Context
import android.opengl.GLSurfaceView

import cn.cyroto.bladepoint.utils.GpuInfoUtil

class GLSurface(context: Context?) : GLSurfaceView(context) {
    var mRenderer: GpuInfoUtil

    init {
        mRenderer = GpuInfoUtil()
        setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        setRenderer(mRenderer)
    }

}
