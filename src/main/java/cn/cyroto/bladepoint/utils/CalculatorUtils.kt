/*
 * Evaluates arithmetic typed as a character buffer in two calls. Suffix splits the buffer into
 * number and operator tokens and uses an operator stack to reorder them into postfix order.
 * calculate then walks that postfix list with a stack of decimal strings and applies BigDecimal
 * arithmetic. The caller passes the output of Suffix to calculate, and the object keeps no state
 * between calls. *, ÷ and % bind tighter than + and -, and operators of equal rank group left to
 * right.
 */
package cn.cyroto.bladepoint.utils

import java.math.BigDecimal
import java.util.Stack

object CalculatorUtils {
    private const val maxLength = 30

    /**
     * 将一个字符串进行后缀表达式处理（中缀转后缀）
     */
    fun Suffix(buffer: StringBuffer): ArrayList<*> {
        val tempArray = StringBuffer()//临时存储数字
        val center = ArrayList<String>()//中缀表达式
        val suffix = ArrayList<String>()//后缀表达式
        for (i in 0 until buffer.length) {
            // Characters '0' through '9' (':' follows '9') and '.' build the current number; a
            // number that starts with '.' gets a leading 0, so ".5" becomes "0.5".
            if ('0' <= buffer[i] && buffer[i] < ':' || buffer[i] == '.') {
                if (buffer[i] == '.' && tempArray.isEmpty()) {
                    tempArray.append(0)
                    tempArray.append(buffer[i])
                } else {
                    tempArray.append(buffer[i])
                }
                // A number at the end of the buffer has no operator after it to flush it, so it is
                // added here.
                if (i == buffer.length - 1) {
                    center.add(tempArray.toString())
                }
            } else {
                // Any other character ends the pending number and becomes a token of its own; with
                // no pending number, as after two operators in a row, only the character is added.
                if (tempArray.isNotEmpty()) {
                    center.add(tempArray.toString())
                }
                center.add(buffer[i].toString())
                tempArray.delete(0, tempArray.length)//清空
            }
        }
        val stack = Stack<String>()
        // A lower value binds tighter: 1 for *, ÷ and %, 2 for + and -.
        val map = HashMap<Char, Int>(10)
        map['*'] = 1
        map['÷'] = 1
        map['%'] = 1
        map['+'] = 2
        map['-'] = 2
        for (str in center) {
            if (str == "+" || str == "-" || str == "*" || str == "÷" || str == "%") {
                if (stack.size == 0) stack.push(str)
                else {
                    // An incoming operator that binds tighter than the top of the stack is pushed,
                    // as * goes over +.
                    if (map[str[0]]!! < map[stack.peek()[0]]!!) stack.push(str)
                    else {
                        while (true) {
                            // Otherwise pop every stacked operator that binds at least as tightly,
                            // then push the new one; peek is only reached on a non-empty stack
                            // because the loop exits once the stack empties. For 8-3+2, + pops -,
                            // which gives 8 3 - 2 + and evaluates to 7.
                            if (map[str[0]]!! >= map[stack.peek()[0]]!! && !stack.empty()) {
                                suffix.add(stack.pop())
                                if (!stack.empty()) continue
                            }
                            stack.push(str)
                            break
                        }
                    }
                }
            } else suffix.add(str)
        }
        // Leftover operators come off top first, so 1+2*3 becomes 1 2 3 * +.
        while (!stack.empty()) {
            suffix.add(stack.pop())
        }
        return suffix
    }

    /**
     * 将一个后缀表达式字符串作结果处理
     */
    fun calculate(arrayList: ArrayList<*>): String {
        val operaters = arrayOfNulls<String>(arrayList.size)
        val tmp = ArrayList<String>()
        // Each element must be a String, or the cast throws ClassCastException.
        for (j in arrayList.indices) operaters[j] = arrayList[j] as String
        var len: Int
        for (i in operaters.indices) {
            when (operaters[i]) {
                "+" -> {
                    len = tmp.size
                    // The left operand sits second from the top. After it is removed, the top
                    // slides down to index len-2, so the next removeAt takes the right operand.
                    // Each operator needs two operands already on the stack, or removeAt throws
                    // IndexOutOfBoundsException.
                    val data1 = tmp.removeAt(len - 2)
                    val data2 = tmp.removeAt(len - 2)
                    val bigData1 = BigDecimal(data1)
                    val bigData2 = BigDecimal(data2)
                    val result = bigData1.add(bigData2).stripTrailingZeros()
                    tmp.add(result.toString())
                }
                "-" -> {
                    len = tmp.size
                    val data1 = tmp.removeAt(len - 2)
                    val data2 = tmp.removeAt(len - 2)
                    val bigData1 = BigDecimal(data1)
                    val bigData2 = BigDecimal(data2)
                    val result = bigData1.subtract(bigData2).stripTrailingZeros()
                    tmp.add(result.toString())
                }
                "*" -> {
                    len = tmp.size
                    val data1 = tmp.removeAt(len - 2)
                    val data2 = tmp.removeAt(len - 2)
                    val bigData1 = BigDecimal(data1)
                    val bigData2 = BigDecimal(data2)
                    // stripTrailingZeros can leave exponent form, so 50*2 becomes 1E+2; later
                    // steps parse that back, and the final toPlainString prints 100.
                    val result = bigData1.multiply(bigData2).stripTrailingZeros()
                    tmp.add(result.toString())
                }
                "÷" -> {
                    len = tmp.size
                    val data1 = tmp.removeAt(len - 2)
                    val data2 = tmp.removeAt(len - 2)
                    val bigData1 = BigDecimal(data1)
                    val bigData2 = BigDecimal(data2)
                    // Quotients are rounded half-up to 10 decimal places: 1÷3 gives 0.3333333333
                    // and 10÷4 gives 2.5 once trailing zeros are stripped. A zero divisor throws
                    // ArithmeticException.
                    val result = bigData1.divide(bigData2, 10, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros()
                    tmp.add(result.toString())
                }
                "%" -> {
                    len = tmp.size
                    val data1 = tmp.removeAt(len - 2)
                    val data2 = tmp.removeAt(len - 2)
                    // The remainder takes the sign of the left operand.
                    tmp.add(BigDecimal(data1).remainder(BigDecimal(data2)).stripTrailingZeros().toString())
                }
                else -> tmp.add(operaters[i]!!)
            }
        }
        // A well-formed expression leaves exactly one value; an empty list or leftover operands
        // return the text NULL. Results of 30 or more characters go through Double, which may
        // print in exponent form.
        return when {
            tmp.size == 1 -> {
                // 结果过长时按Double输出
                if (tmp[0].length < maxLength) BigDecimal(tmp[0]).toPlainString()
                else tmp[0].toDouble().toString()
            }
            else -> "NULL"
        }
    }
}
