/*
 * Shows an image-search site in a WebView, lets the page upload a local file, and lets the user
 * save an image they long-press. onCreate sets things up in order: initView styles the status bar
 * and loads the first page, initWeb installs the clients and settings, then the back handler and
 * the click handlers are attached. searchType is shared state: the type menu in onClick sets it
 * and loads a page, and onPageStarted reads it to pick the user agent for that load.
 * isLoadingError is set by onReceivedError and read by onPageFinished to choose among the page,
 * the loading view and the failure panel. A file request from the page waits in filePathCallback
 * until albumForResult answers it.
 */
package cn.cyroto.bladepoint.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.webkit.WebSettingsCompat

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.dao.textloadingview.TextLoadingView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions

import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class ReverseImageSearchActivity : AppCompatActivity() {

    /**
     * Reset to false at every page start and set true only by a main-frame error, so it only ever
     * describes the current load.
     */
    private var isLoadingError = false // 加载是否错误
    /**
     * Used both for the user agent in onPageStarted and for the menu label; any value other than
     * the three menu strings falls back to the mobile user agent.
     */
    private var searchType = "Sogou" // 搜图类型

    /**
     * Holds the page's pending upload answer while the system chooser is open; albumForResult
     * answers it and then clears it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; registering inside a click handler would throw.
     */
    val albumForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data?.data
            // A result that carries no Uri still answers with null rather than an empty array,
            // which WebView treats as no file chosen.
            val realData = if (data != null) arrayOf(data) else null
            filePathCallback?.onReceiveValue(realData)
            // Cleared after answering, so a later result cannot reach a callback that has already
            // been answered.
            filePathCallback = null
        } else {
            // A cancelled chooser must also answer with null, or the page's upload request would
            // stay pending.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reverse_image_search)

        initView()
        initWeb()
        initBackPressed()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.v_reverse_image_search_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // Loads the page that matches searchType's initial value.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).loadUrl("https://pic.sogou.com/")
        // Focus lets the page's text fields receive key input without a first tap.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).isFocusable = true
        findViewById<WebView>(R.id.wv_reverse_image_search_content).requestFocus()
    }

    private fun initWeb() {
        findViewById<WebView>(R.id.wv_reverse_image_search_content).webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                // The user agent is chosen again at every page start, so a type switch takes
                // effect on the next load. Two types get a desktop agent; the default type and any
                // unknown value get a mobile one.
                val userAgent = when(searchType) {
                    "Sogou" -> "Mozilla/5.0 (Linux; U; Android 10; zh-CN; DT1901A Build/QKQ1.191222.002) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/78.0.3904.108 Mobile Safari/537.36"
                    "Baidu" -> "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.63 Safari/537.36"
                    "360" -> "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.63 Safari/537.36"
                    else -> "Mozilla/5.0 (Linux; U; Android 10; zh-CN; DT1901A Build/QKQ1.191222.002) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/78.0.3904.108 Mobile Safari/537.36"
                }
                findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.userAgentString = userAgent
                // Cleared here so an error from an earlier load cannot hide this page.
                isLoadingError = false
                // The WebView stays hidden behind the loading view until onPageFinished decides
                // what to show.
                findViewById<WebView>(R.id.wv_reverse_image_search_content).visibility = View.GONE
                findViewById<TextLoadingView>(R.id.tlv_reverse_image_search_loading).visibility = View.VISIBLE
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return try {
                    // Returning true drops the navigation. Only URLs starting with http stay in
                    // this WebView, and the WebView loads them itself instead of handing them to
                    // another app; other schemes are neither loaded nor forwarded.
                    !url.startsWith("http") && !url.startsWith("https")
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the check throws, the navigation is blocked.
                    true
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures count; a failed image or script on a page that
                // otherwise loaded still shows the page.
                if (request?.isForMainFrame == true) {
                    isLoadingError = true
                }
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // onPageFinished also fires after a failed load, so the flag decides whether the
                // page or the failure panel is shown.
                if (isLoadingError) {
                    findViewById<WebView>(R.id.wv_reverse_image_search_content).visibility = View.GONE
                    findViewById<TextLoadingView>(R.id.tlv_reverse_image_search_loading).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_reverse_image_search_fail).visibility = View.VISIBLE
                } else {
                    findViewById<WebView>(R.id.wv_reverse_image_search_content).visibility = View.VISIBLE
                    findViewById<TextLoadingView>(R.id.tlv_reverse_image_search_loading).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_reverse_image_search_fail).visibility = View.GONE
                }
                // Runs after every finish, including failed loads, and sets the root element's
                // touch-callout style to none.
                findViewById<WebView>(R.id.wv_reverse_image_search_content).evaluateJavascript("document.documentElement.style.webkitTouchCallout='none';", null)
            }
        }
        findViewById<WebView>(R.id.wv_reverse_image_search_content).webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            // Returns true on both branches, which takes ownership of filePathCallback; every path
            // must then answer it, either through albumForResult or with null.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                if (!XXPermissions.isGranted(this@ReverseImageSearchActivity, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    // Having returned true, the page waits for an answer: a cancelled dialog or a
                    // refused permission answers it with no file.
                    DialogUtils().showAffirmDialog(this@ReverseImageSearchActivity, getString(R.string.get_permission_hint), getString(R.string.web_upload_permission_hint), true) {
                        // Of the two lambdas passed here, the first answers the page with no file,
                        // and the second stores the callback and opens the same chooser as the
                        // else branch.
                        Utils().applyPermission(this@ReverseImageSearchActivity, getString(R.string.web_upload_permission_hint), Manifest.permission.MANAGE_EXTERNAL_STORAGE, { filePathCallback.onReceiveValue(null) }) {
                            // The callback is stored just before the launch, so the next chooser
                            // result answers the request the page is waiting on.
                            this@ReverseImageSearchActivity.filePathCallback = filePathCallback
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            // Any MIME type is accepted, only openable content is offered, and the
                            // chooser wrapper lets the user pick which app supplies the file.
                            intent.type = "*/*"
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            albumForResult.launch(Intent.createChooser(intent, "Choose File"))
                        }
                    }.setOnCancelListener { filePathCallback.onReceiveValue(null) }
                } else {
                    this@ReverseImageSearchActivity.filePathCallback = filePathCallback
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    albumForResult.launch(Intent.createChooser(intent, "Choose File"))
                }
                return true
            }
        }
        // v is an anchor view inflated from v_browser and added as a child of the WebView; the
        // save popup drops down from it.
        val v = View.inflate(this@ReverseImageSearchActivity, R.layout.v_browser, null)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).addView(v)

        findViewById<WebView>(R.id.wv_reverse_image_search_content).setOnLongClickListener {
            // Keep the anchor view under the touch point so the popup shows where the user pressed
            findViewById<WebView>(R.id.wv_reverse_image_search_content).setOnTouchListener { view, event ->
                v.x = event.x
                // Touch coordinates are relative to the view, so scrollY is added to place the
                // anchor under the finger on a scrolled page.
                v.y = event.y + view.scrollY
                false
            }
            val result = findViewById<WebView>(R.id.wv_reverse_image_search_content).hitTestResult
            // If nothing under the press has a URL, the long press is consumed and no default
            // handling follows.
            val data = result.extra?: return@setOnLongClickListener true
            // For IMAGE_TYPE the extra is the image URL, and for SRC_ANCHOR_TYPE it is the link
            // target; both go to the same save popup.
            return@setOnLongClickListener when (result.type) {
                WebView.HitTestResult.IMAGE_TYPE -> {
                    showSaveImagePop(v, data)
                    true
                }
                WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
                    showSaveImagePop(v, data)
                    true
                }
                else -> {
                    // Other hit types return false, so the WebView's default long-press handling
                    // still runs.
                    false
                }
            }
        }
        // The empty listener swallows downloads the page starts, instead of passing them to the
        // system.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).setDownloadListener { _, _, _, _, _ -> }
        WebSettingsCompat.setSafeBrowsingEnabled(findViewById<WebView>(R.id.wv_reverse_image_search_content).settings, true)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.javaScriptCanOpenWindowsAutomatically = false
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.defaultTextEncodingName = "utf-8"
        // A cached copy is used whenever one exists, even an expired one, and the network is used
        // only on a miss; this applies to every type's page.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.builtInZoomControls = true
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.displayZoomControls = false
        // The page starts at 100 percent scale.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).setInitialScale(100)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.databaseEnabled = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.wv_reverse_image_search_content), true)
        // Pages loaded from file URLs may not read other files or other origins.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.allowFileAccessFromFileURLs = false
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.allowUniversalAccessFromFileURLs = false
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.setGeolocationEnabled(true)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.useWideViewPort = true
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.loadWithOverviewMode = true

        WebView.setWebContentsDebuggingEnabled(true)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.blockNetworkImage = false
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.allowFileAccess = false
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.pluginState = WebSettings.PluginState.ON_DEMAND
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        findViewById<WebView>(R.id.wv_reverse_image_search_content).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        findViewById<WebView>(R.id.wv_reverse_image_search_content).settings.blockNetworkLoads = false
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_reverse_image_search_back).setOnClickListener {
            finish()
        }

        // A fresh popup is inflated on every tap. Each row sets searchType before loading, so the
        // next onPageStarted picks the matching user agent.
        findViewById<CardView>(R.id.cv_reverse_image_search_type).setOnClickListener {
            val contentView = LayoutInflater.from(this@ReverseImageSearchActivity).inflate(R.layout.pop_reverse_image_search_type, null)
            // Making the popup focusable and outside-touchable lets a tap outside it dismiss it.
            val pop = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            pop.isOutsideTouchable = true

            contentView.findViewById<LinearLayout>(R.id.ly_pop_reverse_image_so_gou).setOnClickListener {
                searchType = "Sogou"
                findViewById<TextView>(R.id.tv_reverse_image_search_type).text = searchType
                findViewById<WebView>(R.id.wv_reverse_image_search_content).loadUrl("https://pic.sogou.com/")
                pop.dismiss()
            }

            contentView.findViewById<LinearLayout>(R.id.ly_pop_reverse_image_baidu).setOnClickListener {
                searchType = "Baidu"
                findViewById<TextView>(R.id.tv_reverse_image_search_type).text = searchType
                findViewById<WebView>(R.id.wv_reverse_image_search_content).loadUrl("https://graph.baidu.com/pcpage/index?tpl_from=pc")
                pop.dismiss()
            }

            contentView.findViewById<LinearLayout>(R.id.ly_pop_reverse_image_360).setOnClickListener {
                searchType = "360"
                findViewById<TextView>(R.id.tv_reverse_image_search_type).text = searchType
                findViewById<WebView>(R.id.wv_reverse_image_search_content).loadUrl("https://st.so.com/")
                pop.dismiss()
            }

            pop.showAsDropDown(it)
        }

        findViewById<FrameLayout>(R.id.fl_reverse_image_search_fail).setOnClickListener {
            // reload repeats the failed URL. Its onPageStarted resets the error flag and shows the
            // loading view, and the failure panel stays until onPageFinished hides it.
            findViewById<WebView>(R.id.wv_reverse_image_search_content).reload()
        }
    }

    private fun initBackPressed() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back walks the WebView history first, so pages visited after a type switch are
                // undone one by one before the activity closes.
                if (findViewById<WebView>(R.id.wv_reverse_image_search_content).canGoBack()) {
                    findViewById<WebView>(R.id.wv_reverse_image_search_content).goBack()
                } else {
                    finish()
                }
            }
        }
        // Registered with this activity as the lifecycle owner, so the callback is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * The popup is anchored to v, which the touch listener has moved to the press point, so it
     * appears where the user pressed.
     */
    private fun showSaveImagePop(v: View, url: String) {
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_web_save_image, null)
        val pop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        pop.isOutsideTouchable = true

        popView.findViewById<LinearLayout>(R.id.ly_pop_web_save_image).setOnClickListener {
            // The popup is dismissed before any permission dialog appears, so the two are never
            // shown together.
            pop.dismiss()
            if (!XXPermissions.isGranted(this, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                DialogUtils().showAffirmDialog(this, getString(R.string.apply_for_permission), getString(R.string.apply_storage), true) {
                    Utils().applyPermission(this, getString(R.string.apply_storage_hint), Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                        // On this path the image is saved only from the granted callback.
                        saveWebImage(url)
                    }
                }
                return@setOnClickListener
            } else {
                saveWebImage(url)
            }
        }

        pop.showAsDropDown(v)
    }

    fun saveWebImage(imageUrl: String) {
        // Fetching and decoding block, so they run on a plain background thread; only the toast
        // goes back to the UI thread. Any exception is printed and no toast is shown.
        Thread {
            try {
                val url: URL = URL(imageUrl)
                val connection: URLConnection = url.openConnection()
                connection.setDoInput(true)
                connection.connect()
                val input: InputStream = connection.getInputStream()
                // The whole response body is decoded into one bitmap before anything is saved.
                val myBitmap: Bitmap = BitmapFactory.decodeStream(input)
                Utils().savePicture(this, myBitmap)
                runOnUiThread {
                    ToastUtils().showShortToast(this, getString(R.string.saved_album))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the WebView releases its page and native resources once the activity is gone.
        findViewById<WebView>(R.id.wv_reverse_image_search_content).destroy()
    }

    override fun finish() {
        super.finish()
        // Because finish is overridden, the back card and the back handler (when there is no
        // history) both leave with the same slide animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
