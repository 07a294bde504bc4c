/*
 * Hosts a single WebView that loads the URL passed in the launching intent, framed by a title bar,
 * a progress bar, a failure overlay and a bottom-sheet menu. onCreate configures the WebView
 * first, then loads the URL and wires back navigation, then attaches click listeners. The
 * WebViewClient and WebChromeClient share state with the rest of the activity: isLoadingError is
 * cleared when a page starts, set on a main-frame error and read when the page finishes to show or
 * hide the failure overlay. webTitle is filled from the received title and read later by the menu.
 * Non-http links and downloads are handed to other apps through ACTION_VIEW intents.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar

class WebActivity : AppCompatActivity() {

    /**
     * Only onPageFinished reads this, so the overlay always reflects the load that just ended, not
     * any earlier one.
     */
    private var isLoadingError:Boolean = false

    /**
     * Stays empty until onReceivedTitle fires, so opening the menu before then shows an empty
     * title.
     */
    private var webTitle:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Settings and clients are installed before initView calls loadUrl, so the first load
        // already runs with JavaScript, the clients and the progress callbacks in place.
        initWebViewSetting()
        initView()
        onClick()
    }

    private fun initView(){
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_web_bar)).statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        val url:String? = intent.getStringExtra("url")
        val hidden:Boolean = intent.getBooleanExtra("isHiddenMore",false)
        // With a missing or empty "url" extra nothing is loaded and the WebView stays blank. The
        // !! below cannot throw because TextUtils.isEmpty is true for null.
        if(!TextUtils.isEmpty(url)){
            findViewById<WebView>(R.id.wv_web_browser).loadUrl(url!!)
        }
        // "isHiddenMore" defaults to false, so the menu button is shown unless the caller asks to
        // hide it.
        if(hidden){
            findViewById<ImageView>(R.id.iv_web_more).visibility = View.GONE
        }

        // The callback is always enabled, so it consumes every back press: it first walks back
        // through the WebView history, and finishes only when no earlier page remains.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 在这里处理返回事件
                if(findViewById<WebView>(R.id.wv_web_browser).canGoBack()){
                    findViewById<WebView>(R.id.wv_web_browser).goBack()
                }else{
                    finish()
                }
            }
        })
    }

    private fun onClick(){
        findViewById<ImageView>(R.id.iv_web_close).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_web_more).setOnClickListener {
            showMoreDialog()
        }

        // A reload runs onPageStarted again, which clears isLoadingError, so the overlay hides at
        // onPageFinished if the retry succeeds.
        findViewById<FrameLayout>(R.id.fl_web_fail).setOnClickListener {
            findViewById<WebView>(R.id.wv_web_browser).reload()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "CookieManager", "NewApi")
    private fun initWebViewSetting() {
        // Exposed to page scripts as ImageHandler. JavaScript interface methods are not called on
        // the UI thread, hence runOnUiThread. The base64 text is HTML-escaped before going into
        // the src attribute, and the whole WebView content is then replaced by a page holding just
        // that image, with no base URL.
        findViewById<WebView>(R.id.wv_web_browser).addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun showImage(url: String, base64: String) {
                val imageElement = "<img src='data:image/jpeg;base64,${TextUtils.htmlEncode(base64)}'/>"
                runOnUiThread {
                    findViewById<WebView>(R.id.wv_web_browser).loadDataWithBaseURL(null, imageElement, "text/html", "utf-8", null)
                }
            }
        }, "ImageHandler")

        findViewById<WebView>(R.id.wv_web_browser).webViewClient = object :WebViewClient(){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                try {
                    findViewById<ProgressBar>(R.id.pb_web_progress).visibility = View.VISIBLE
                }catch (e:Exception){
                    e.printStackTrace()
                }
                // Reset on every navigation so a failure from a previous page does not carry over.
                isLoadingError = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    findViewById<ProgressBar>(R.id.pb_web_progress).visibility = View.GONE
                }catch (e:Exception){
                    e.printStackTrace()
                }

                findViewById<FrameLayout>(R.id.fl_web_fail).visibility = if(isLoadingError){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Errors from subresources such as images or scripts inside the page are ignored.
                // A null request is treated as the main frame, because null == false evaluates to
                // false.
                if (request?.isForMainFrame == false) return
                try {
                    findViewById<ProgressBar>(R.id.pb_web_progress).visibility = View.GONE
                    if (request?.url?.toString()?.endsWith(".jpg") == true || request?.url?.toString()?.endsWith(".jpeg") == true || request?.url?.toString()?.endsWith(".png") == true) {
                        view?.loadUrl("file:///android_asset/default_image.png")
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                isLoadingError = true
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // Any URL beginning with "http", including https, returns false so the WebView
                    // loads it itself.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        return false
                    }

                    // Otherwise allow the OS to handle things like tel, mailto, etc.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Other schemes such as mailto are launched only when some activity resolves
                    // the intent, and otherwise are dropped silently. Either way the method
                    // returns true, so the WebView never tries to load the scheme itself.
                    val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (info != null) {
                        startActivity(intent)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                return true
            }
        }

        findViewById<WebView>(R.id.wv_web_browser).webChromeClient = object :WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                try {
                    findViewById<ProgressBar>(R.id.pb_web_progress).progress = newProgress
                    // Progress runs from 0 to 100, so the bar hides at 100 here as well as in
                    // onPageFinished, whichever comes first.
                    if(newProgress > 99){
                        findViewById<ProgressBar>(R.id.pb_web_progress).visibility = View.GONE
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                try {
                    findViewById<TextView>(R.id.tv_web_title).text = title
                    // Kotlin's toString on a null title yields the text "null".
                    webTitle = title.toString()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        // Downloads are not handled in the app: the file URL goes to a browsable ACTION_VIEW
        // intent, and a failure to start it is only printed.
        findViewById<WebView>(R.id.wv_web_browser).setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        findViewById<WebView>(R.id.wv_web_browser).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            defaultTextEncodingName = "utf-8"
            // Every load goes to the network and ignores cached responses.
            cacheMode = WebSettings.LOAD_NO_CACHE //缓存设置为不读取缓存
            setSupportZoom(true) //是否支持缩放
            builtInZoomControls = true //设置内置缩放控件
            displayZoomControls = false //是否显示缩放按钮
            domStorageEnabled = true //开启DOM storage API 功能
            databaseEnabled = true //开启 database storage API 功能
            // CookieManager is a process-wide singleton, but the third-party cookie setting
            // applies to this WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(
                findViewById(R.id.wv_web_browser),
                true)
            // Pages loaded from file URLs cannot read other files or reach other origins through
            // script.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setGeolocationEnabled(true)
            // Together with loadWithOverviewMode, the page is laid out at its own viewport width
            // and zoomed out to fit the screen.
            useWideViewPort = true//设置此属性，可任意比例缩放
            loadWithOverviewMode = true //缩放至屏幕的大小
        }
        WebView.setWebContentsDebuggingEnabled(true)

        findViewById<WebView>(R.id.wv_web_browser).settings.loadsImagesAutomatically =  true

        findViewById<WebView>(R.id.wv_web_browser).settings.blockNetworkImage = false
        findViewById<WebView>(R.id.wv_web_browser).settings.allowFileAccess = true // 设置允许访问文件数据
        findViewById<WebView>(R.id.wv_web_browser).settings.pluginState = WebSettings.PluginState.ON_DEMAND // 支持插件   PluginState.ON 将在所有页面上加载它们，而 OFF 不会加载它们。
        findViewById<WebView>(R.id.wv_web_browser).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        // Renders the WebView into a hardware layer.
        findViewById<WebView>(R.id.wv_web_browser).setLayerType(View.LAYER_TYPE_HARDWARE, null)

        findViewById<WebView>(R.id.wv_web_browser).settings.blockNetworkLoads = false
    }

    /**
     * A fresh bottom sheet is built on each tap, and each action reads the WebView's current url
     * at click time rather than a stored value.
     */
    private fun showMoreDialog(){
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val dialogView = View.inflate(this, R.layout.dialog_web_more, null)
        bottomSheetDialog.setContentView(dialogView)
        dialogView.findViewById<TextView>(R.id.tv_dialog_web_more_title).text = webTitle
        dialogView.findViewById<LinearLayout>(R.id.ly_dialog_web_more_refresh).setOnClickListener {
            findViewById<WebView>(R.id.wv_web_browser).reload()
            bottomSheetDialog.dismiss()
        }
        dialogView.findViewById<LinearLayout>(R.id.ly_dialog_web_more_copy_link).setOnClickListener {
            // If no page has loaded, url is null and toString copies the text "null".
            Utils().copyStr(findViewById<WebView>(R.id.wv_web_browser).url.toString(), this)
            bottomSheetDialog.dismiss()
        }
        dialogView.findViewById<LinearLayout>(R.id.ly_dialog_web_more_open).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(findViewById<WebView>(R.id.wv_web_browser).url)))
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView's native resources; the view must not be used after this.
        findViewById<WebView>(R.id.wv_web_browser).destroy()
    }

    override fun finish() {
        super.finish()
        // Because finish is overridden, every exit path, whether the close button or the back
        // callback, plays this transition. overridePendingTransition must come right after finish
        // to take effect.
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }
}
