/*
 * Pairs an integer icon and a name with a no-argument callback.
 */
package cn.cyroto.bladepoint.databean

data class OptionsDataBean(
    val icon: Int,
    val name: String,
    val func: () -> Unit
)
