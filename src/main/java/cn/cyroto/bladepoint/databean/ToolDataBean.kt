/*
 * Describes a tool by sort order, id, name and integer icon, carrying two no-argument callbacks,
 * func and widgetFunc.
 */
package cn.cyroto.bladepoint.databean

data class ToolDataBean(val sortID:Int,
                        val id:Int,
                        val name:String,
                        val icon:Int,
                        val func:()->Unit,
                        val widgetFunc:()->Unit)
