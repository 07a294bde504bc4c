/*
 * Shows apps from Utils().getInstallAppList with true in a two-column staggered grid, inflating
 * the same layout that SystemAppFragment fills with its false list.
 */
package cn.cyroto.bladepoint.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.activity.AppManagementActivity
import cn.cyroto.bladepoint.adapter.AppManagementAdapter
import cn.cyroto.bladepoint.utils.Utils

class UserAppFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_app, container, false)
    }

    /**
     * The activity drives this after the view is created; the app list is loaded on whatever
     * thread calls it, and the grid and adapter are attached on the UI thread via runOnUiThread.
     */
    fun initView(activity: AppManagementActivity) {

        val appInfoList = Utils().getInstallAppList(activity, true)

        activity.runOnUiThread {
            val userAppRv: RecyclerView = requireView().findViewById(R.id.rv_fragment_user_app)
            userAppRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            userAppRv.adapter = AppManagementAdapter(activity, appInfoList)
        }
    }
}
