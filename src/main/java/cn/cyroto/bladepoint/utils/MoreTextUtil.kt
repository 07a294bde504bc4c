/*
 * Cuts a TextView down to its line limit and ends it with an ellipsis plus a clickable "show more"
 * link that brings back the full text. setMore adds a global layout listener. Once the view has
 * been laid out, the listener cuts the laid-out text and appends the link as a MyClickableSpan
 * that holds the original string. It then switches the view to link movement so the span receives
 * taps. The shared hasMeasure flag is reset by each setMore call and stops later layout passes
 * from cutting the text again.
 */
package cn.cyroto.bladepoint.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import cn.cyroto.bladepoint.R

// 设置textView剪切后的样式
object MoreTextUtil {

    // 记录是否已经调用过测量
    private var hasMeasure = false

    // 自定义点击更多回调
    class MyClickableSpan constructor(private val str: String, private val color: Int) :
        ClickableSpan() {
        /**
         * A tap swaps in the original text as a plain string, which drops the span, and uses
         * scrolling movement so lines beyond maxLines can be scrolled. hasMeasure is already true,
         * so the layout pass this triggers leaves the full text alone.
         */
        override fun onClick(view: View) {
            val textView = view as TextView
            textView.movementMethod = ScrollingMovementMethod()
            textView.text = str
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            //设置颜色
            ds.isUnderlineText = false//去掉下划线
            ds.clearShadowLayer()//去除阴影
        }
    }

    /**
     * Sets content first, so the truncation below works on the new text rather than on what the
     * view held before.
     */
    fun setMore(context: Context, textV: TextView, content: String?) {
        textV.text = content
        val strMore = context.getString(R.string.show_more)
        setMore(textV, "...", strMore)
    }

    /**
     * Truncates whatever text the view already holds.
     */
    fun setMore(context: Context, textV: TextView?) {
        val strMore = context.getString(R.string.show_more)
        setMore(textV, "...", strMore)
    }

    // 通用：指定最大行数
    fun setMore(textV: TextView?, ellipsis: String, strMore: String) {
        if (textV == null) return
        // Int.MAX_VALUE means no line limit is set, so a limit of 5 is applied to give the
        // listener something to cut.
        if (Int.MAX_VALUE == textV.maxLines) {
            textV.maxLines = 5
        }
        textV.ellipsize = TextUtils.TruncateAt.END
        textV.isVerticalScrollBarEnabled = true
        hasMeasure = false
        // The listener stays attached and runs on every layout. Only the hasMeasure check keeps it
        // from acting more than once per setMore call.
        textV.viewTreeObserver.addOnGlobalLayoutListener {
            if (!hasMeasure) {
                val textView: TextView = textV
                val maxLineCount = textView.maxLines
                var strNewContent: String
                // A text that exactly fills maxLines lines is cut as well.
                if (textView.lineCount >= maxLineCount) {
                    // 当前字符串的布局
                    val layout = textView.layout
                    // getLineEnd(maxLineCount - 2) is the end of the second-to-last allowed line.
                    // With maxLines 5 it is the end of line index 3, so four lines are kept and
                    // the fifth holds the ellipsis and the link.
                    strNewContent = layout.text.toString().substring(0, layout.getLineEnd(maxLineCount - 2))
                    // 最初的字符串的内容
                    val strOldContent = textView.text.toString()

                    // 止 measure 死循环
                    hasMeasure = true

                    // If the kept text already ends in a newline, the link follows it directly.
                    // Otherwise trimIndent reduces the raw string to the kept text, a newline,
                    // then the ellipsis and the link, so the link always starts a line of its own.
                    val span: SpannableString = if (strNewContent.endsWith("\n")) {
                        SpannableString("$strNewContent$ellipsis$strMore")
                    } else {
                        SpannableString("""
                                $strNewContent
                                $ellipsis$strMore
                                """.trimIndent())
                    }

                    // The span covers only the last strMore.length characters, so the ellipsis is
                    // not clickable.
                    span.setSpan(
                        MyClickableSpan(strOldContent, textView.resources.getColor(R.color.theme)),
                        span.length - strMore.length,
                        span.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    textView.text = span
                    textView.highlightColor = textView.resources.getColor(R.color.trans)
                    //设置默认点击背景色透明
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }
}
