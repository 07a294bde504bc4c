package cn.cyroto.bladepoint.databean

import cn.cyroto.bladepoint.CalculateType
import cn.cyroto.bladepoint.LoanType

/**
 * @property type 贷款类型 (商业和公积金)
 * @property commercialAmount 商业贷款总额
 * @property commercialRate 商业利息
 * @property fundAmount 公积金贷款总额
 * @property fundRate 公积金利息
 * @property years 年限 默认30年
 * @property calculateType 计算方式 (等额本息/等额本金 默认等额本息)
 */
data class LoanDataBean(
    val type: LoanType,
    val commercialAmount: Double = 0.00,
    val commercialRate: Double = 0.00,
    val fundAmount: Double = 0.00,
    val fundRate: Double = 0.00,
    val years: Int = 30,
    val calculateType: CalculateType = CalculateType.EQUAL_PRINCIPAL_INTEREST,
)
