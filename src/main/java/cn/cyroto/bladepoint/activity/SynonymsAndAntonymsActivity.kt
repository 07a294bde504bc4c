/*
 * Looks up near-synonyms or antonyms of a typed word by fetching a web page and scraping it with
 * Jsoup, then shows the page's explanation text, a list of related words and a link back to the
 * page. Tapping either type card runs getSynonymsOrAntonyms. It checks the input on the UI thread,
 * fetches and parses on a worker thread, and returns to the UI thread to update the views. The
 * scraped words go into synonymsAndAntonymsList, the same list instance the adapter was built
 * with, so refreshing the RecyclerView only needs notifyDataSetChanged.
 */
package cn.cyroto.bladepoint.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.SynonymsAndAntonymsAdapter
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar

import org.jsoup.Jsoup

class SynonymsAndAntonymsActivity : AppCompatActivity() {

    /**
     * The adapter holds this same list. It is cleared before each lookup and refilled by the
     * worker thread, so entries from an earlier word do not carry over.
     */
    private val synonymsAndAntonymsList: ArrayList<IdiomLookupDataBean> = arrayListOf()
    /**
     * Null until initView runs, hence the safe call when notifying.
     */
    private var synonymsAndAntonymsAdapter: SynonymsAndAntonymsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_synonyms_and_antonyms)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_synonyms_and_antonyms_bar)).statusBarColor(R.color.trans)
            .statusBarDarkFont(true).init()
        synonymsAndAntonymsAdapter = SynonymsAndAntonymsAdapter(synonymsAndAntonymsList)
        findViewById<RecyclerView>(R.id.rv_synonyms_and_antonyms_content).apply {
            // A staggered grid with one span lays the items out as a single vertical column.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = synonymsAndAntonymsAdapter
        }
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_synonyms_and_antonyms_back).setOnClickListener {
            finish()
        }
        // The antonyms card passes "fanyici" and the synonyms card passes "jinyici". The string
        // becomes the first path segment of the lookup URL.
        findViewById<MaterialCardView>(R.id.cv_synonyms_and_antonyms_antonyms).setOnClickListener {
            getSynonymsOrAntonyms("fanyici")
        }
        findViewById<MaterialCardView>(R.id.cv_synonyms_and_antonyms_synonyms).setOnClickListener {
            getSynonymsOrAntonyms("jinyici")
        }
    }

    /**
     * Hides the fail message, explanation card and source link first, so results of a previous
     * lookup never show while a new one runs or after it fails.
     */
    private fun getSynonymsOrAntonyms(type: String) {
        findViewById<TextView>(R.id.tv_synonyms_and_antonyms_fail).visibility = View.GONE
        findViewById<CardView>(R.id.cv_synonyms_and_antonyms_content).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_synonyms_and_antonyms_source).visibility = View.GONE
        val key = findViewById<EditText>(R.id.et_synonyms_and_antonyms).text.toString()
        // Only a zero-length key is rejected; a key made of spaces still goes on to the request.
        if (TextUtils.isEmpty(key)) {
            ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
            return
        }
        Utils().hideKeyboard(this)
        // The dialog is dismissed on every exit of the worker thread: an empty page, success and
        // an exception.
        val loadingDialog = DialogUtils().showLoadingDialog(this)
        // The type and the typed key are joined as path segments. For example, type "jinyici" with
        // key "abc" gives a URL ending in "/jinyici/abc".
        val url = "https://www.4ci.cn/$type/$key"
        synonymsAndAntonymsList.clear()
        // Android does not allow network access on the main thread, so fetching and parsing happen
        // here. Every view change is posted back with runOnUiThread.
        Thread {
            try {
                val document = Jsoup.connect(url).get()
                val explain = document.select(".card-header.content-header p")
                // A page with no explanation paragraph is treated as "not found". It is shown with
                // the same fail message as an error, and the item list is not read.
                if (explain.isEmpty()) {
                    runOnUiThread {
                        loadingDialog.dismiss()
                        findViewById<TextView>(R.id.tv_synonyms_and_antonyms_fail).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ly_synonyms_and_antonyms_source).visibility = View.GONE
                    }
                    return@Thread
                }
                // Each li under the list row holds one related word: a title div, a "more" span
                // and a summary paragraph.
                val items = document.select(".ci-list-row.ci-list-no.pb-3 ul li")
                if (items.isNotEmpty()){
                    for (item in items){
                        val title = item.select("div.title").text()
                        val lastTitle = item.select("span.more").text()
                        val content = item.select("p.summary").text()
                        // The summary text starts with the "more" span text, which is stripped off
                        synonymsAndAntonymsList.add(IdiomLookupDataBean(title,content.removePrefix(lastTitle).trim()))
                    }
                }
                // The explanation text, the list refresh and the source link are applied together,
                // only after the loop has filled the list.
                runOnUiThread {
                    findViewById<TextView>(R.id.tv_synonyms_and_antonyms_content).text = explain.text()
                    findViewById<CardView>(R.id.cv_synonyms_and_antonyms_content).visibility = View.VISIBLE
                    synonymsAndAntonymsAdapter?.notifyDataSetChanged()
                    val string = SpannableString("诗词网")
                    // The span covers characters 0 to 3, which is the whole three-character label.
                    // A tap hands the same lookup URL to an ACTION_VIEW intent.
                    string.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        }
                    }, 0, 3, 0)
                    findViewById<TextView>(R.id.tv_synonyms_and_antonyms_source).text = string
                    // Without LinkMovementMethod the ClickableSpan would not react to taps.
                    findViewById<TextView>(R.id.tv_synonyms_and_antonyms_source).movementMethod = LinkMovementMethod.getInstance()
                    findViewById<LinearLayout>(R.id.ly_synonyms_and_antonyms_source).visibility = View.VISIBLE
                    loadingDialog.dismiss()
                }
            } catch (e: Exception) {
                // Any exception from connecting or parsing ends here and shows the same fail
                // message as a page without an explanation.
                e.printStackTrace()
                runOnUiThread {
                    loadingDialog.dismiss()
                    findViewById<TextView>(R.id.tv_synonyms_and_antonyms_fail).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ly_synonyms_and_antonyms_source).visibility = View.GONE
                }
            }
        }.start()
    }

    /**
     * Every finish, including the one from the back card, plays the right_in/right_out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
