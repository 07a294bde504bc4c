/*
 * Carries one idiom record as seven immutable strings; equality compares all seven fields.
 */
package cn.cyroto.bladepoint.databean

data class IdiomSolitaireDataBean(
        val derivation: String,
        val example: String,
        val explanation: String,
        val pinyin: String,
        val word: String,
        val first: String,
        val last: String,
)
