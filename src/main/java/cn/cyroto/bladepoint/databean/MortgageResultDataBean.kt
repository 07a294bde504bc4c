/*
 * Mortgage result holding period, capital, interest and monthly payment, all as strings.
 */
package cn.cyroto.bladepoint.databean

data class MortgageResultDataBean(
    val period: String,
    val capital: String,
    val interest: String,
    val monthlyPay: String,
)
