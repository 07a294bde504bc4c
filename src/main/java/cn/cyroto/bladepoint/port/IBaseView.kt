package cn.cyroto.bladepoint.port

/**
 * 基本View接口
 *
 */
interface IBaseView
