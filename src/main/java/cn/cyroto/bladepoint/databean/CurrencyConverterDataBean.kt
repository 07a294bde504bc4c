package cn.cyroto.bladepoint.databean

/**
 * 汇率换算数据实体类。
 *
 * @property ccyPair 货币对。
 * @property bidPrc 买入汇率。
 * @property askPrc 卖出汇率。
 */
data class CurrencyConverterDataBean(
    val ccyPair: String,
    val bidPrc: String,
    val askPrc: String
)
