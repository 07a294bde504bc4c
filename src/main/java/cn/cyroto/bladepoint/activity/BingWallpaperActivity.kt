/*
 * Shows a scrolling list of Bing daily wallpapers for the device's market, loaded in two requests.
 * initView picks a market code from the default locale, connects WallpaperAdapter to the shared
 * wallpaperList and asks for the first nine images. getBingWallpaper parses each JSON reply into
 * WallpaperDataBean entries and appends them on the UI thread. The isFirst flag links the two
 * requests: only after the first page lands does it flip and start the second page at offset 9,
 * and it also decides which request dismisses the loading dialog. A failed request or a reply that
 * cannot be parsed shows the empty-state image.
 */
package cn.cyroto.bladepoint.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.WallpaperAdapter
import cn.cyroto.bladepoint.databean.WallpaperDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.HttpUtils

import com.gyf.immersionbar.ImmersionBar

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

class BingWallpaperActivity : AppCompatActivity() {
    private var wallpaperAdapter: WallpaperAdapter? = null
    /**
     * Markets the archive request accepts here; any other locale falls back to "en-US".
     */
    private val supportLanguageList = arrayListOf(
        "en-US", "zh-CN", "ja-JP", "en-IN", "pt-BR",
        "fr-FR", "de-DE", "en-CA", "en-GB", "it-IT", "es-ES", "fr-CA"
    )
    /**
     * The first %s is the day offset idx and the second is the market; each request asks for n=9
     * images.
     */
    private var wallpaperTemplate = "https://global.bing.com/HPImageArchive.aspx?" +
            "format=js&idx=%s&n=9&pid=hp&FORM=BEHPTB&uhd=1&uhdwidth=3840&uhdheight=2160&" +
            "setmkt=%s&setlang=en"
    /**
     * Image paths in the reply are relative, so this host is prefixed to each one.
     */
    private val bingTemplate = "https://cn.bing.com"
    /**
     * True until the first page has been shown; after that it stays false for the life of the
     * activity.
     */
    private var isFirst = true
    private val wallpaperList = ArrayList<WallpaperDataBean>()
    private var languageCode = "en-US"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bing_wallpaper)

        initView()
        onClick()
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_bing_wallpaper_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        wallpaperAdapter = WallpaperAdapter(this, wallpaperList)
        val rvBingWallpaperContent: RecyclerView = findViewById(R.id.rv_bing_wallpaper_content)
        rvBingWallpaperContent.layoutManager = StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        rvBingWallpaperContent.adapter = wallpaperAdapter
        val locale = Locale.getDefault()
        // Built as language-country, so zh_CN gives "zh-CN", which is in the list, while zh_TW
        // gives "zh-TW", which is not and becomes "en-US"; a locale with no country gives a
        // trailing dash and also falls back.
        languageCode = "${locale.language}-${locale.country}"
        languageCode = if (!supportLanguageList.contains(languageCode)) {
            "en-US"
        } else {
            languageCode
        }
        val addr = String.format(wallpaperTemplate, "0", languageCode)
        getBingWallpaper(addr)
    }

    /**
     * 添加监听
     */
    private fun onClick() {
        // 返回按钮点击监听
        findViewById<CardView>(R.id.cv_bing_wallpaper_back).setOnClickListener { finish() }
    }

    /**
     * 获取必应壁纸的api
     */
    private fun getBingWallpaper(address: String) {
        // A loading dialog is requested on every call; on the second call it is dismissed at once,
        // so only the first request keeps a spinner on screen.
        val loadingDialog = DialogUtils().showLoadingDialog(this)
        if (!isFirst) {
            loadingDialog.dismiss()
        }
        HttpUtils.sendOkHttpRequest(address, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    // The second call's dialog was already closed, so only the first one needs
                    // closing here.
                    if (isFirst) {
                        loadingDialog.dismiss()
                    }
                    findViewById<ImageView>(R.id.iv_bing_wallpaper_empty)
                        .visibility = View.VISIBLE
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body becomes the text "null", which JSONObject rejects, so it
                    // lands in the catch below.
                    val responseData = response.body?.string().toString()
                    val json = JSONObject(responseData)
                    val imagesArray = json.getJSONArray("images")
                    val newList = ArrayList<WallpaperDataBean>()
                    for (i in 0..<imagesArray.length()) {
                        // On the second page the first image is dropped before parsing.
                        if (!isFirst && i == 0) {
                            continue
                        }
                        val imageObject = imagesArray[i] as JSONObject
                        val endDate = imageObject.getString("enddate")
                        // Turns the compact enddate digits into dotted year.month.day text for the
                        // card.
                        val simpleFormat = SimpleDateFormat("yyyyMMdd")
                        val targetFormat = SimpleDateFormat("yyyy.MM.dd")
                        val date = simpleFormat.parse(endDate)
                        val formatDate = targetFormat.format(date)
                        val imgUrl = bingTemplate + imageObject.getString("url")
                        val title = imageObject.getString("title")
                        val copyright = imageObject.getString("copyright")
                        newList
                            .add(WallpaperDataBean(imgUrl, title, copyright, formatDate))
                    }
                    // The entries are parsed on the network thread, but the list is changed and
                    // the adapter notified only on the UI thread.
                    runOnUiThread {
                        wallpaperList.addAll(newList)
                        wallpaperAdapter?.notifyDataSetChanged()
                        // 得到数据后再加载剩下的
                        if (isFirst) {
                            loadingDialog.dismiss()
                            // Flipping before the next call makes the second request skip its
                            // spinner and its first image, and stops the chain after two pages.
                            isFirst = !isFirst
                            val addr = String.format(wallpaperTemplate, "9", languageCode)
                            getBingWallpaper(addr)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        if (isFirst) {
                            loadingDialog.dismiss()
                        }
                        findViewById<ImageView>(R.id.iv_bing_wallpaper_empty)
                            .visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    // 覆写finish方法
    override fun finish() {
        super.finish()
        // Runs after super.finish so that the back card and any other close play the
        // right_in/right_out animations.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
