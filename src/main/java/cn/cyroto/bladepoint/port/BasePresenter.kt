/*
 * Gives presenters lifecycle methods for view creation, destruction, lazy data loading and
 * activity results, and every body here is empty.
 */
package cn.cyroto.bladepoint.port

import android.content.Intent
import android.view.View

/**
 * 基本Presenter
 * 默认实现一些方法
 *
 */
abstract class BasePresenter : IBasePresenter {

    fun createView() {}

    fun createView(view: View?) {}

    fun destroyView() {}

    fun lazyFetchData() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

}
