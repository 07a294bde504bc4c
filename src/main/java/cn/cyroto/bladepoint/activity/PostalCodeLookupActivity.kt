/*
 * Looks up postcodes in one of two ways: by picking a province, city, district and street on four
 * wheel pickers, or by typing a postcode. Four GBK-encoded CSV assets are read on background
 * threads into the all* lists. Each wheel selection filters the next level's list on a worker
 * thread and posts the result to the UI thread, where it is dropped if the selection has changed
 * in the meantime. Each level keeps a name list for its wheel and a check* list of beans at the
 * same positions, so a wheel position resolves to an id. The chosen street id or the typed
 * postcode goes to inquirePostcode, whose callback fills postalCodeList and refreshes the list.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.PostalCodeAdapter
import cn.cyroto.bladepoint.databean.CitiesDataBean
import cn.cyroto.bladepoint.databean.DistrictsDataBean
import cn.cyroto.bladepoint.databean.PostalCodeDataBean
import cn.cyroto.bladepoint.databean.ProvinceDataBean
import cn.cyroto.bladepoint.databean.StreetsDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.HttpUtils
import cn.cyroto.bladepoint.utils.ToastUtils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.itheima.wheelpicker.WheelPicker

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * Holds the whole cascade state as fields, so the listeners registered in onClick and the loader
 * threads all read and write the same lists.
 */
class PostalCodeLookupActivity : AppCompatActivity() {
    /**
     * Created in initView, so it is null until onCreate has run that far; every caller goes
     * through the safe call.
     */
    var postalCodeAdapter: PostalCodeAdapter? = null

    /**
     * Stays -1 until a province is picked. The city rebuild compares against it to tell whether
     * its result is still current.
     */
    private var provinceId = -1

    /**
     * Filled in the same order as allProvinceList and has no placeholder entry, so a province
     * wheel position is a direct index into allProvinceList.
     */
    private val provinceList = ArrayList<String>()
    private val allProvinceList = ArrayList<ProvinceDataBean>()

    private var cityId = -1
    /**
     * Starts with only the placeholder, so the city wheel shows a single entry until a province is
     * chosen.
     */
    private var cityList = arrayListOf("请选择")
    private val allCityList = ArrayList<CitiesDataBean>()
    /**
     * Has a count of 1 and is released only in getCities' finally block. Province rebuilds wait on
     * it, so they never filter a half-read city table.
     */
    private val citiesLoaded = CountDownLatch(1)
    /**
     * Runs parallel to cityList: entry i is the bean behind wheel position i, with the placeholder
     * bean at index 0.
     */
    private var checkCityList = ArrayList<CitiesDataBean>()

    /**
     * Set from checkDistrictsList when a district is picked. The street rebuild uses it to discard
     * stale results.
     */
    private var districtsId = -1
    private var districtsList = arrayListOf("请选择")
    private val allDistricts = ArrayList<DistrictsDataBean>()
    private var checkDistrictsList = ArrayList<DistrictsDataBean>()

    /**
     * -1 means no usable street. It is reset by every higher-level pick, and the area query
     * refuses to run while it holds that value.
     */
    private var streetId = -1
    private var streetList = arrayListOf("请选择")
    private val allStreetList = ArrayList<StreetsDataBean>()
    private var checkStreetList = ArrayList<StreetsDataBean>()

    /**
     * The rows behind the results list. It is cleared before each query and on each tab switch,
     * then refilled by inquirePostcode.
     */
    val postalCodeList = ArrayList<PostalCodeDataBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and onClick, since both look up their views by
        // id.
        setContentView(R.layout.activity_postal_code_lookup)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_postal_code_lookup_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        postalCodeAdapter = PostalCodeAdapter(this, postalCodeList)
        findViewById<RecyclerView>(R.id.rv_postal_code_lookup_content).apply {
            // A staggered grid with one span gives a single vertical column of result cards.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = postalCodeAdapter
        }

        // Hands the wheels their starting lists before any CSV thread has run, so the province
        // wheel starts out empty.
        initData()
        // Fills the province wheel on the UI thread once the whole file has been read.
        getProvinceList()
        // The city, district and street CSVs load on separate threads with no ordering. A city
        // rebuild waits for getCities to finish before it reads allCityList.
        getCities()
        getDistricts()
        getStreets()
    }

    private fun initData() {
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_province).setData(provinceList)
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_city).setData(cityList)
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).setData(districtsList)
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setData(streetList)
    }

    /**
     * Registers the back button, the two tab buttons, both query buttons and the four wheel
     * listeners. The wheel listeners form the province → city → district → street cascade.
     */
    private fun onClick() {
        findViewById<CardView>(R.id.cv_postal_code_lookup_back).setOnClickListener {
            finish()
        }

        // Area tab: highlights itself with theme_but, dims the postcode tab with theme_but_sub,
        // swaps the visible panel and clears any earlier results.
        findViewById<FrameLayout>(R.id.fl_postal_code_lookup_by_area).setOnClickListener {
            findViewById<FrameLayout>(R.id.fl_postal_code_lookup_by_area).
                setBackgroundColor(ContextCompat.getColor(this, R.color.theme_but))
            findViewById<FrameLayout>(R.id.fl_postal_code_lookup_by_postcode).
                setBackgroundColor(ContextCompat.getColor(this, R.color.theme_but_sub))
            findViewById<LinearLayout>(R.id.ly_postal_code_lookup_by_area).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_postal_code_lookup_by_postcode).visibility = View.GONE

            postalCodeList.clear()
            postalCodeAdapter?.notifyDataSetChanged()
        }

        // Mirror of the area tab, with the colours and the panel visibility swapped.
        findViewById<FrameLayout>(R.id.fl_postal_code_lookup_by_postcode).setOnClickListener {
            findViewById<FrameLayout>(R.id.fl_postal_code_lookup_by_area).
                setBackgroundColor(ContextCompat.getColor(this, R.color.theme_but_sub))
            findViewById<FrameLayout>(R.id.fl_postal_code_lookup_by_postcode).
                setBackgroundColor(ContextCompat.getColor(this, R.color.theme_but))
            findViewById<LinearLayout>(R.id.ly_postal_code_lookup_by_area).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_postal_code_lookup_by_postcode).visibility = View.VISIBLE

            postalCodeList.clear()
            postalCodeAdapter?.notifyDataSetChanged()
        }

        findViewById<MaterialCardView>(R.id.cv_postcode_lookup_inquire).setOnClickListener {
            // An empty postcode shows a toast; otherwise the service is asked for that postcode's
            // addresses.
            val postcode = findViewById<EditText>(R.id.et_postal_code_lookup_by_postcode).text.toString()
            // Only an empty field is rejected. Whitespace-only input is passed on unchanged.
            if (TextUtils.isEmpty(postcode)) {
                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
            } else {
                // Hides the message left by an earlier failed or empty query before the new one
                // starts.
                findViewById<TextView>(R.id.tv_postal_code_lookup_fail).visibility = View.GONE
                postalCodeList.clear()
                postalCodeAdapter?.notifyDataSetChanged()
                inquirePostcode("postcode=$postcode")
            }
        }

        // The position indexes allProvinceList directly because the province wheel has no
        // placeholder row.
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_province).setOnItemSelectedListener { _, _, position ->
            provinceId = allProvinceList[position].provinceId
            // cityList is cleared in place here. A new list is built on a worker thread and
            // replaces it on the UI thread just before setData is called again.
            cityList.clear()
            // District and street lists become fresh placeholder-only lists. The wheels receive
            // them only when the city rebuild lands on the UI thread.
            districtsList = arrayListOf("请选择")
            streetList = arrayListOf("请选择")

            checkCityList.clear()
            checkDistrictsList.clear()
            checkStreetList.clear()

            // Clearing the street forces the user to pick a street again under the new province
            // before an area query can run.
            streetId = -1


            // Returns all three lower wheels to their first row, the placeholder.
            findViewById<WheelPicker>(R.id.wp_postal_code_lookup_city).setSelectedItemPosition(0)
            findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).setSelectedItemPosition(0)
            findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setSelectedItemPosition(0)

            // Rebuild the city options for the chosen province, with a placeholder entry first
            val selectedProvinceId = provinceId
            // The province id is captured before the thread starts. For example, if province 11 is
            // picked and then 12, the late result for 11 fails the check against provinceId (12)
            // and is dropped.
            Thread {
                val newCityList = arrayListOf("请选择")
                // Index 0 of checkCityList must match the "请选择" entry at index 0 of cityList, so
                // that a wheel position maps to the same bean in both lists. The placeholder's
                // cityId is -1, so picking it loads no districts.
                val newCheckCityList = arrayListOf(CitiesDataBean(-1, "请选择", selectedProvinceId))
                // Blocks only this worker thread until the city table has finished loading.
                citiesLoaded.await()
                allCityList.forEach {
                    if (it.provinceId == selectedProvinceId) {
                        newCityList.add(it.name)
                        newCheckCityList.add(it)
                    }
                }
                runOnUiThread {
                    // Drops a result whose province is no longer the one selected, so an older
                    // thread cannot overwrite a newer list.
                    if (selectedProvinceId != provinceId) return@runOnUiThread
                    cityList = newCityList
                    checkCityList = newCheckCityList
                    findViewById<WheelPicker>(R.id.wp_postal_code_lookup_city).setData(cityList)
                    findViewById<WheelPicker>(R.id.wp_postal_code_lookup_city).callOnClick()
                    findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).setData(districtsList)
                    findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setData(streetList)
                }
            }.start()
        }

        // The size check skips selections made while checkCityList is empty, which happens between
        // a province pick clearing it and the rebuild replacing it.
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_city).setOnItemSelectedListener { _, _, position ->
            if (checkCityList.size != 0){
                cityId = checkCityList[position].cityId
                // Cleared in place like cityList above. The rebuilt list replaces it on the UI
                // thread.
                districtsList.clear()
                streetList = arrayListOf("请选择")

                checkDistrictsList.clear()
                checkStreetList.clear()

                streetId = -1

                findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).setSelectedItemPosition(0)
                findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setSelectedItemPosition(0)

                // Captured for the same stale-result check as the province rebuild, compared
                // against cityId when posting back.
                val selectedCityId = cityId
                Thread {
                    val newDistrictsList = arrayListOf("请选择")
                    // The placeholder bean keeps checkDistrictsList aligned with districtsList
                    // position for position. Its districtsId of -1 means picking "请选择" loads no
                    // streets.
                    val newCheckDistrictsList = arrayListOf(DistrictsDataBean(-1, "请选择", selectedCityId))
                    allDistricts.forEach {
                        if (it.cityId == selectedCityId) {
                            newDistrictsList.add(it.name)
                            newCheckDistrictsList.add(it)
                        }
                    }
                    runOnUiThread {
                        if (selectedCityId != cityId) return@runOnUiThread
                        districtsList = newDistrictsList
                        checkDistrictsList = newCheckDistrictsList
                        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).setData(districtsList)
                        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).callOnClick()
                        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setData(streetList)
                    }
                }.start()
            }
        }

        // Same pattern one level down: it guards against an empty checkDistrictsList, then takes
        // the district id at the wheel position.
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_area).setOnItemSelectedListener { _, _, position ->
            if (checkDistrictsList.size != 0) {
                districtsId = checkDistrictsList[position].districtsId
                streetList.clear()

                checkStreetList.clear()

                streetId = -1

                findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setSelectedItemPosition(0)
                // Captured so that the UI-thread check can drop street lists built for a district
                // that is no longer selected.
                val selectedDistrictsId = districtsId
                Thread {
                    val newStreetList = arrayListOf("请选择")
                    // The placeholder keeps checkStreetList aligned with streetList. Its streetId
                    // of -1 makes the area query ask for a street first.
                    val newCheckStreetList = arrayListOf(StreetsDataBean(-1, "请选择", selectedDistrictsId))
                    allStreetList.forEach {
                        if (it.districtsId == selectedDistrictsId) {
                            newStreetList.add(it.name)
                            newCheckStreetList.add(it)
                        }
                    }
                    runOnUiThread {
                        if (selectedDistrictsId != districtsId) return@runOnUiThread
                        streetList = newStreetList
                        checkStreetList = newCheckStreetList
                        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setData(streetList)
                    }
                }.start()
            }
        }

        // Only records the id. Picking the placeholder at position 0 sets streetId back to -1.
        findViewById<WheelPicker>(R.id.wp_postal_code_lookup_street).setOnItemSelectedListener { _, _, position ->
            if (checkStreetList.size != 0) {
                streetId = checkStreetList[position].streetId
            }
        }

        findViewById<MaterialCardView>(R.id.cv_postcode_lookup_inquire_area).setOnClickListener {
            findViewById<TextView>(R.id.tv_postal_code_lookup_fail).visibility = View.GONE
            // -1 covers both cases: no street picked yet, and the placeholder row selected.
            if (streetId != -1) {
                postalCodeList.clear()
                postalCodeAdapter?.notifyDataSetChanged()

                // The query is sent as "street=<id>", using the id taken from the streets CSV.
                inquirePostcode("street=$streetId")

            } else {
                ToastUtils().showShortToast(this, getString(R.string.postal_code_empty_hint))
            }
        }
    }

    /**
     * Asks the postcode service (by "street=<id>" or by "postcode=<code>") and lists the answer.
     */
    private fun inquirePostcode(query: String) {
        // Suppresses the deprecation warning for the progress dialog created on the next line.
        @Suppress("DEPRECATION")
        val dialog = DialogUtils().showProcessDialog(this@PostalCodeLookupActivity)

        // Every view change made in the callbacks below goes through runOnUiThread, and every path
        // dismisses the dialog.
        HttpUtils.sendOkHttpRequest(
            "http://lookup.example/api/bladePoint/postcode?$query",
            object : Callback {
            // A transport failure shows the inquire_fail text in the failure TextView.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    dialog.dismiss()
                    findViewById<TextView>(R.id.tv_postal_code_lookup_fail).text = getString(R.string.inquire_fail)
                    findViewById<TextView>(R.id.tv_postal_code_lookup_fail).visibility = View.VISIBLE
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body becomes the text "null". JSONObject rejects that, so the
                    // catch block shows the failure message.
                    val responseData = response.body?.string().toString()
                    val jsonObject = JSONObject(responseData)

                    // Only code 200 counts as success. A missing "code" key throws and is handled
                    // by the catch block.
                    if (jsonObject.getInt("code") == 200) {
                        val jsonArray = jsonObject.getJSONArray("data")
                        // A successful reply with an empty data array shows inquire_empty instead
                        // of a result list.
                        if (jsonArray.length() == 0) {
                            runOnUiThread {
                                dialog.dismiss()
                                findViewById<TextView>(R.id.tv_postal_code_lookup_fail).text = getString(R.string.inquire_empty)
                                findViewById<TextView>(R.id.tv_postal_code_lookup_fail).visibility = View.VISIBLE
                            }
                        } else {
                            // Each element must be an object with address, postcode and village. A
                            // missing key throws into the catch block, and entries added before it
                            // stay in postalCodeList until the next clear.
                            for (i in 0 until jsonArray.length()) {
                                val obj = jsonArray.get(i) as JSONObject
                                val address = obj.getString("address")
                                // postcode is read as an int, so any leading zero in the
                                // returned value is lost; PostalCodeAdapter pads it back.
                                val postcode = obj.getInt("postcode")
                                val village = obj.getString("village")
                                postalCodeList.add(PostalCodeDataBean(address, postcode, village))
                            }
                            // The adapter is told about all rows at once, after the whole array
                            // has been read.
                            runOnUiThread {
                                dialog.dismiss()
                                postalCodeAdapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        runOnUiThread {
                            dialog.dismiss()
                            findViewById<TextView>(R.id.tv_postal_code_lookup_fail).text = getString(R.string.inquire_fail)
                            findViewById<TextView>(R.id.tv_postal_code_lookup_fail).visibility = View.VISIBLE
                        }
                    }
                } catch (e : Exception) {
                    // A parse or type error is reported the same way as a transport failure.
                    e.printStackTrace()
                    runOnUiThread {
                        dialog.dismiss()
                        findViewById<TextView>(R.id.tv_postal_code_lookup_fail).text = getString(R.string.inquire_fail)
                        findViewById<TextView>(R.id.tv_postal_code_lookup_fail).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Expects one row per line as id,name, split on commas. For example, "11,NameA" yields a
     * ProvinceDataBean with id 11 and adds NameA to the wheel list.
     */
    private fun getProvinceList() {
        Thread {
            try {
                val inputStream = assets.open("csv/provinces.csv")
                val bufferedReader = BufferedReader(InputStreamReader(inputStream, "GBK"))
                var string : String?
                while (bufferedReader.readLine().also { string = it } != null) {
                    val strings = string!!.split(",".toRegex())
                    val id = strings[0].toInt()
                    val name = strings[1]
                    allProvinceList.add(ProvinceDataBean(id, name))
                    provinceList.add(name)
                }
                // The wheel is updated on the UI thread and moved to its first row only after the
                // whole file is read.
                runOnUiThread {
                    findViewById<WheelPicker>(R.id.wp_postal_code_lookup_province).setData(provinceList)
                    findViewById<WheelPicker>(R.id.wp_postal_code_lookup_province).setSelectedItemPosition(0)
                }
                bufferedReader.close()
                inputStream.close()
            } catch (e : IOException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Rows are id,name,provinceId. For example, "101,NameB,11" adds city 101, which is listed when
     * province 11 is picked.
     */
    private fun getCities() {
        Thread {
            try {
                val inputStream = assets.open("csv/cities.csv")
                val bufferedReader = BufferedReader(InputStreamReader(inputStream, "GBK"))
                var string : String?
                while (bufferedReader.readLine().also { string = it } != null) {
                    val strings = string!!.split(",".toRegex())
                    val id = strings[0].toInt()
                    val name = strings[1]
                    val provinceId = strings[2].toInt()
                    allCityList.add(CitiesDataBean(id, name, provinceId))
                }
                bufferedReader.close()
                inputStream.close()
            } catch (e : IOException) {
                e.printStackTrace()
            } finally {
                // Releasing the latch in finally means a read error still unblocks any province
                // rebuild waiting in await.
                citiesLoaded.countDown()
            }
        }.start()
    }

    /**
     * Rows are id,name,cityId. The city listener filters allDistricts by that third column.
     */
    private fun getDistricts() {
        Thread {
            try {
                val inputStream = assets.open("csv/districts.csv")
                val bufferedReader = BufferedReader(InputStreamReader(inputStream, "GBK"))
                var string : String?
                while (bufferedReader.readLine().also { string = it } != null) {
                    val strings = string!!.split(",".toRegex())
                    val id = strings[0].toInt()
                    val name = strings[1]
                    val cityId = strings[2].toInt()
                    allDistricts.add(DistrictsDataBean(id, name, cityId))
                }
                bufferedReader.close()
                inputStream.close()
            } catch (e : IOException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Rows are id,name,districtsId. The first column becomes the street id sent in the area query.
     */
    private fun getStreets() {
        Thread {
            try {
                val inputStream = assets.open("csv/streets.csv")
                val bufferedReader = BufferedReader(InputStreamReader(inputStream, "GBK"))
                var string : String?
                while (bufferedReader.readLine().also { string = it } != null) {
                    val strings = string!!.split(",".toRegex())
                    val id = strings[0].toInt()
                    val name = strings[1]
                    val districtsId = strings[2].toInt()
                    allStreetList.add(StreetsDataBean(id, name, districtsId))
                }
                bufferedReader.close()
                inputStream.close()
            } catch (e : IOException) {
                e.printStackTrace()
            }
        }.start()
    }
    /**
     * The slide animation is applied after super.finish, so it applies to every exit, including
     * the back card.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
