/*
 * Pairs a View and a Presenter contract for screens that need nothing extra.
 */
package cn.cyroto.bladepoint.port

/**
 * 通用的View和Presenter合约
 *
 */
interface GeneralContract {
    interface View : IBaseView

    interface Presenter : IBasePresenter
}
