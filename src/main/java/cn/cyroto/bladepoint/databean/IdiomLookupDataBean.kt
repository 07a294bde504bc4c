/*
 * Pairs an idiom name with its content as an immutable value.
 */
package cn.cyroto.bladepoint.databean

data class IdiomLookupDataBean(
        val name: String,
        val content: String,
)
