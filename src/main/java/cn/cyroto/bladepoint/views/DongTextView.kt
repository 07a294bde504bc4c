/*
 * Gives every instance, whichever constructor creates it, a typeface loaded from a font file in
 * the app's assets.
 */
package cn.cyroto.bladepoint.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DongTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(mContext: Context) {
        // The font file is read from assets again for every new view.
        typeface = Typeface.createFromAsset(mContext.assets, "fonts/dong.ttf")
    }
}
