/*
 * Reads the GPU's identity strings through a GLSurfaceView renderer. The view's GL thread calls
 * onSurfaceCreated, which stores the renderer, vendor and version strings in companion fields that
 * the static getters return. These values are shared by all instances and are overwritten each
 * time a surface is created again.
 */
package cn.cyroto.bladepoint.utils

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The renderer of GLSurface: once its surface is created it reads the GL renderer, vendor and
 * version strings, which the getters then give (null until a surface was created).
 */
class GpuInfoUtil : GLSurfaceView.Renderer {

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        glRenderer = gl.glGetString(GL10.GL_RENDERER)
        glVendor = gl.glGetString(GL10.GL_VENDOR)
        glVersion = gl.glGetString(GL10.GL_VERSION)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {}

    override fun onDrawFrame(gl: GL10) {}

    companion object {
        /**
         * These fields are volatile because they are written on the GL thread and read on other
         * threads, such as the UI thread.
         */
        @Volatile private var glRenderer: String? = null
        @Volatile private var glVendor: String? = null
        @Volatile private var glVersion: String? = null

        @JvmStatic fun getGlRenderer(): String? = glRenderer
        @JvmStatic fun getGlVendor(): String? = glVendor
        @JvmStatic fun getGlVersion(): String? = glVersion
    }
}
