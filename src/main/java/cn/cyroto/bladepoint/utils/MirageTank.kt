/*
 * Builds one ARGB image from two sources so that, over white, it approximates wImage and, over
 * black, bImage. Each output scales both sources to the requested size, then per pixel takes alpha
 * from white-side brightness minus black-side brightness and divides the black-side colour by that
 * alpha. greyOutput uses averaged brightness, while colorfulOutput keeps colour blended toward
 * grey. compareImageSizes supplies the larger source's dimensions as a default size.
 */
package cn.cyroto.bladepoint.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.set

class MirageTank(private val wImage: Bitmap, private val bImage: Bitmap) {
    private fun wImageSize()=Pair(this.wImage.width, this.wImage.height)
    private fun bImageSize()=Pair(this.bImage.width, this.bImage.height)
    /**
     * This compares areas, so 1000x500 beats 700x700, and a tie picks wImage.
     */
    fun compareImageSizes():Pair<Int,Int>{
        val wSize=wImage.width * wImage.height
        val bSize=bImage.width * bImage.height
        return  when {
            wSize > bSize -> this.wImageSize()
            wSize < bSize -> this.bImageSize()
            else -> this.wImageSize() // 如果尺寸相等，也返回白底图像
        }
    }
    fun greyOutput(width: Int, height: Int,checkerBoarded:Boolean, wLight: Float, bLight: Float): Bitmap{
        val wImgScaled=resized(wImage,width, height)
        val bImgScaled=resized(bImage,width, height)
        val outPut=createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (y in 0..<height){
            for (x in 0..<width){
                var wColor=wImgScaled.getPixel(x,y)
                var bColor=bImgScaled.getPixel(x,y)
                // With lights of 1, even squares become white with alpha equal to the black-side
                // luma. Odd squares become black with alpha of 255 minus the white-side luma.
                if(checkerBoarded){
                    if((x+y)%2==0) {
                        wColor= WHITE_RGBA
                    }
                    else{
                        bColor= BLACK_RGBA
                    }
                }
                // With lights of 1, lumas of 200 and 50 give alpha 105 and grey 50/105*255 ≈ 121.
                // Over black this shows about 50, over white about 200.
                val diWColor = getLuma(wColor)*wLight
                val diBColor = getLuma(bColor)*bLight
                val alpha = (255F - diWColor + diBColor).coerceIn(0F, 255F)
                // At alpha 0 this is 0/0; the NaN passes coerceIn and toInt makes it 0.
                val colorGrey=((diBColor/alpha)*255).coerceIn(0F,255F).toInt()
                outPut[x,y]=Color.argb(alpha.toInt(), colorGrey, colorGrey, colorGrey)
            }
        }
        return outPut
    }
    fun colorfulOutput(width: Int, height: Int, checkerBoarded:Boolean, wLight: Float, bLight: Float, wColor: Float, bColor: Float): Bitmap {
        val wImgScaled = resized(wImage, width, height)
        val bImgScaled = resized(bImage, width, height)
        val outPut = createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (y in 0..< height) {
            for (x in 0..< width) {
                var wPixel = wImgScaled.getPixel(x, y)
                var bPixel = bImgScaled.getPixel(x, y)

                if(checkerBoarded){
                    if((x+y)%2==0) {
                        wPixel= WHITE_RGBA
                    }
                    else{
                        bPixel= BLACK_RGBA
                    }
                }
                val wPixelFloatChannels = FloatArray(3)  // [R, G, B]
                val bPixelFloatChannels = FloatArray(3)  // [R, G, B]
                val combinedFloatChannels = FloatArray(3)// [R, G, B]
                for (i in 0..2) {
                    wPixelFloatChannels[i] = when (i) {
                        0 -> (Color.red(wPixel) / 255f) * wLight
                        1 -> (Color.green(wPixel) / 255f) * wLight
                        2 -> (Color.blue(wPixel) / 255f) * wLight
                        else -> 0f
                    }
                }
                for (i in 0..2) {
                    bPixelFloatChannels[i] = when (i) {
                        0 -> (Color.red(bPixel) / 255f) * bLight
                        1 -> (Color.green(bPixel) / 255f) * bLight
                        2 -> (Color.blue(bPixel) / 255f) * bLight
                        else -> 0f
                    }
                }

                val wGrayLevel = ((wPixelFloatChannels[0] + wPixelFloatChannels[1] + wPixelFloatChannels[2]) / 3f).coerceAtMost(1f)
                val bGrayLevel = ((bPixelFloatChannels[0] + bPixelFloatChannels[1] + bPixelFloatChannels[2]) / 3f).coerceAtMost(1f)

                // 对每个通道进行弱化处理，向黑白过渡
                for (i in 0..2) {
                    // A factor of 1 keeps full colour, and 0 sets every channel to the grey level.
                    wPixelFloatChannels[i] = wPixelFloatChannels[i] * wColor + (1 - wColor) * wGrayLevel
                }
                for (i in 0..2) {
                    bPixelFloatChannels[i] = bPixelFloatChannels[i] * bColor + (1 - bColor) * bGrayLevel
                }

                // 计算合成像素
                for (i in 0..2) {
                    combinedFloatChannels[i] =
                        (1f - wPixelFloatChannels[i]) + (bPixelFloatChannels[i])
                }
                // Alpha is the luma of 1 - w + b, at least the largest black-side channel and at
                // most 1. For example, white-side (1,1,1) and black-side (0.2,0.2,0.2) give alpha
                // 0.2, colour 255 and alpha byte 51.
                val alpha = (0.2126f * combinedFloatChannels[0] + 0.7152f * combinedFloatChannels[1] + 0.0722f * combinedFloatChannels[2]).coerceAtLeast(maxOf(bPixelFloatChannels[0],bPixelFloatChannels[1],bPixelFloatChannels[2])).coerceAtMost(1f)
                val rgb = bPixelFloatChannels
                val red = ((rgb[0]/alpha).coerceAtMost(1f) * 255f).toInt()
                val green = ((rgb[1]/alpha).coerceAtMost(1f) * 255f).toInt()
                val blue = ((rgb[2]/alpha).coerceAtMost(1f) * 255f).toInt()
                outPut[x, y] = Color.argb((alpha*255f).toInt(), red, green, blue)

            }
        }

        return outPut
    }

    companion object {
        /**
         * -1 is opaque white; 0 is transparent black, with luma 0.
         */
        const val WHITE_RGBA=-1
        const val BLACK_RGBA=0

        /**
         * Returns null if either buffer fails to decode.
         */
        fun fromRaw(wBuffer: ByteArray, bBuffer: ByteArray): MirageTank? {
            val wImg: Bitmap? = BitmapFactory.decodeByteArray(wBuffer, 0, wBuffer.size)
            val bImg: Bitmap? = BitmapFactory.decodeByteArray(bBuffer, 0, bBuffer.size)
            return if(wImg!=null && bImg!=null){
                MirageTank(wImg,bImg)
            }
            else{
                null
            }
        }
        /**
         * Each branch returns a new bitmap, so the pixel loops never touch the source bitmaps.
         */
        private fun resized(src: Bitmap, nWidth: Int, nHeight: Int): Bitmap {
            val srcWidth = src.width
            val srcHeight = src.height
            // 当目标图像尺寸小于源图像时，进行下采样处理
            if(nWidth<srcWidth && nHeight<srcHeight){
                return src.scale(nWidth, nHeight)
            }
            // 当目标图像尺寸等于源图像时，返回源图像的可变副本
            if(nWidth == srcWidth && nHeight == srcHeight) {
                return src.copy(src.config, true)
            }
            // 其余情况直接缩放到目标尺寸
            return src.scale(nWidth, nHeight)
        }
        /**
         * Unweighted mean of R, G and B in 0..255; alpha is ignored.
         */
        private fun getLuma(color: Int): Float {
            return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3f
        }
    }
}
