package cn.cyroto.bladepoint

/**
 * 贷款类型
 */
enum class LoanType {
    COMMERCIAL, // 商业贷款
    HOUSING_FUND, // 公积金贷款
    /**
     * Combines a commercial loan and a housing fund loan.
     */
    COMBINED // 组合贷款
}
