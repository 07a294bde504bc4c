package cn.cyroto.bladepoint.port

/**
 * 基本Presenter接口
 */
interface IBasePresenter
