/*
 * A text option: a display name paired with a no-argument action.
 */
package cn.cyroto.bladepoint.databean

data class PopTxtSelectDataBean(
    val name: String,
    val func: () -> Unit,
)
