/*
 * Renders a mortgage repayment schedule, one read-only row per period, from a list fixed at
 * construction. There are no click handlers. The period and monthly payment are shown exactly as
 * stored on each bean, while capital and interest get a short text label placed before the value.
 */
package cn.cyroto.bladepoint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.MortgageResultDataBean

/**
 * The list is taken as a read-only `List`, so this adapter cannot add or remove rows itself.
 */
class MortgageCalculatorAdapter(
  private val list: List<MortgageResultDataBean>
) : RecyclerView.Adapter<MortgageCalculatorAdapter.ViewHolder>() {

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val period: TextView = view.findViewById(R.id.tv_item_mortgage_calculator_period)
    val capital: TextView = view.findViewById(R.id.tv_item_mortgage_calculator_capital)
    val interest: TextView = view.findViewById(R.id.tv_item_mortgage_calculator_interest)
    val monthlyPay: TextView = view.findViewById(R.id.tv_item_mortgage_calculator_monthly_pay)
    val desc: LinearLayout = view.findViewById(R.id.ly_item_mortgage_calculator_desc)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_mortgage_calculator, parent, false)
    )
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val bean = list[position]
    holder.period.text = bean.period
    // Capital and interest values are prefixed with fixed Chinese labels, for example capital 1000
    // displays as "本金 1000".
    holder.capital.text = "本金 ${bean.capital}"
    holder.interest.text = "利息 ${bean.interest}"
    holder.monthlyPay.text = bean.monthlyPay
  }

  override fun getItemCount(): Int {
    return list.size
  }

}
