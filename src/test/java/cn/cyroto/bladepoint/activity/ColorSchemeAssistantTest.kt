/*
 * Opens the colour-scheme list and checks its item count. It then checks that the first card is
 * drawn in its own colour, with a name in a second colour and an upper-case pinyin line. Tapping
 * the card must copy the upper-case hex with its leading #.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.views.DongTextView
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorSchemeAssistantTest {

    @Test
    fun firstCardShowsItsColourAndCopiesItsHex() {
        val activity = Robolectric.setupActivity(ColorSchemeAssistantActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rv_color_scheme_assistant_content)
        assertEquals(526, list.adapter!!.itemCount)
        list.measure(0, 0)
        // Laying out the RecyclerView creates its first rows, so getChildAt(0) returns the first
        // card.
        list.layout(0, 0, 1000, 2000)
        val card = list.getChildAt(0) as MaterialCardView
        assertEquals(Color.parseColor("#5C2223"), card.cardBackgroundColor.defaultColor)
        val name = card.findViewById<DongTextView>(R.id.tv_item_color_scheme_assistant_name)
        assertEquals("暗玉紫", name.text.toString())
        assertEquals(Color.parseColor("#BC4547"), name.currentTextColor)
        assertEquals("ANYUZI", card.findViewById<TextView>(R.id.tv_item_color_scheme_assistant_pin_yin).text.toString())
        card.performClick()
        assertEquals("#5C2223", clipboardText())
    }
}
