package cn.cyroto.bladepoint

/**
 * 计算方式
 */
enum class CalculateType {
    /**
     * Equal payments each month; the interest share shrinks as principal is repaid.
     */
    EQUAL_PRINCIPAL_INTEREST, // 等额本息
    EQUAL_PRINCIPAL // 等额本金
}
