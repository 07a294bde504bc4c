/*
 * Lets the user type text, splits it into words with the Jieba segmenter, and shows the words as
 * chips in a wrapping RecyclerView that can be picked by tapping or by long-press drag selection.
 * The picked words can then be searched on the web, copied, cut into single characters, or
 * cleared. Four pieces of state move together: the isSelect flags in wordSplitList, the index set
 * mSelected, the index-ordered pairs in selectString and the counter canKitchenKnife. Every
 * handler that changes the selection updates all four on the UI thread, then calls
 * emphasisResultBut to restyle and enable the action buttons.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.WordSplitAdapter
import cn.cyroto.bladepoint.databean.WordSplitDateBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor

import jackmego.com.jieba_android.JiebaSegmenter
import jackmego.com.jieba_android.RequestCallback

import java.util.ArrayList
import java.util.HashSet

class WordSplitSelectionActivity : AppCompatActivity() {

    /**
     * ToggleAndUndo is passed to the DragSelectionProcessor, so a drag flips each item's state and
     * restores it if the drag moves back over it.
     */
    private val mMode = DragSelectionProcessor.Mode.ToggleAndUndo
    /**
     * Positions in wordSplitList that are currently selected. The action buttons do nothing while
     * it is empty.
     */
    private val mSelected: HashSet<Int> = HashSet()
    /**
     * Number of selected words longer than one character. The cut button is enabled only while
     * this is non-zero, for example 1 after selecting "ab" and "c".
     */
    private var canKitchenKnife: Int = 0
    /**
     * Segmented words in display order. The adapter is built on this same list, so every change
     * must be followed by a notify call.
     */
    val wordSplitList: ArrayList<WordSplitDateBean> = ArrayList()
    /**
     * Selected (position, text) pairs, kept sorted by position so that getSelectString joins words
     * in on-screen order.
     */
    private var selectString : MutableList<Pair<Int,String>> = ArrayList()
    private lateinit var wordSplitAdapter: WordSplitAdapter

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_word_split_selection)

        // initView runs first so that the segmenter is initialised and the adapter exists before
        // any click handler can use them.
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.trans)
            .statusBarView(findViewById(R.id.v_word_split_selection_bar))
            .statusBarDarkFont(true)
            .init()

        // Must happen before getJiebaSegmenterSingleton is used in the generate handler.
        JiebaSegmenter.init(applicationContext)

        wordSplitAdapter = WordSplitAdapter(this, wordSplitList)
        findViewById<RecyclerView>(R.id.rv_word_split_selection_result).apply {
            // The anonymous subclass forces canScrollVertically to true, while items flow left to
            // right and wrap onto new rows.
            layoutManager = object : FlexboxLayoutManager(this@WordSplitSelectionActivity, FlexDirection.ROW, FlexWrap.WRAP) {
                override fun canScrollVertically(): Boolean = true
            }
            adapter = wordSplitAdapter
        }

        // Long-press starts a drag here, and the processor reports the swept ranges back through
        // updateSelection.
        val dragSelectTouchListener = DragSelectTouchListener()
            .withSelectListener(DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler {
                // Gives the processor the live index set rather than a copy, so its view of the
                // selection matches mSelected.
                override fun getSelection(): HashSet<Int> {
                    return mSelected
                }

                override fun isSelected(index: Int): Boolean {
                    return wordSplitList[index].isSelect
                }

                // Applies one selected state to every index from start to end inclusive and keeps
                // the same bookkeeping as a single tap, so both paths leave the four pieces of
                // state consistent.
                override fun updateSelection(
                    start: Int,
                    end: Int,
                    isSelected: Boolean,
                    calledFromOnStart: Boolean
                ) {
                    for (i in start..end) {
                        val model = wordSplitList[i]
                        model.isSelect = isSelected
                        if (isSelected) {
                            mSelected.add(i)
                            // Only multi-character words count toward the cut button, because a
                            // single character has nothing to split.
                            if (model.string.length > 1) {
                                canKitchenKnife++
                            }
                            insertAndSort(i,model.string)
                        } else {
                            mSelected.remove(i)
                            if (model.string.length > 1) {
                                canKitchenKnife--
                            }
                            // Removes every pair stored for this position.
                            selectString.removeAll{it.first == i}
                        }
                    }
                    emphasisResultBut()
                    // The end is inclusive, so the count is end - start + 1; start 3 and end 5
                    // refresh 3 items.
                    wordSplitAdapter.notifyItemRangeChanged(start,end - start + 1)
                }
            }).withMode(mMode))

        // A tap toggles one word, and a long press hands control to the drag-select listener.
        wordSplitAdapter.setClickListener(object : WordSplitAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val model = wordSplitList[position]
                if (model.isSelect) {
                    mSelected.remove(position)
                    if (model.string.length > 1) {
                        canKitchenKnife--
                    }
                    selectString.removeAll{it.first == position}
                } else {
                    mSelected.add(position)
                    if (model.string.length > 1) {
                        canKitchenKnife++
                    }
                    insertAndSort(position,model.string)
                }
                emphasisResultBut()
                // The flag is flipped only after the bookkeeping, because the branch above reads
                // the old value to decide between adding and removing.
                model.isSelect = !model.isSelect
                wordSplitAdapter.notifyItemChanged(position)
            }

            override fun onItemLongClick(view: View, position: Int): Boolean {
                dragSelectTouchListener.startDragSelection(position)
                return true
            }
        })

        // The listener must be attached to the same RecyclerView so that it receives the touch
        // events for the drag.
        findViewById<RecyclerView>(R.id.rv_word_split_selection_result).addOnItemTouchListener(dragSelectTouchListener)
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_word_split_selection_back).setOnClickListener {
            finish()
        }

        // Segments the text in the input field, replacing the word list. An empty field only shows
        // a toast.
        findViewById<MaterialCardView>(R.id.cv_word_split_selection_generate).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_word_split_selection_content).text.toString()
            if (TextUtils.isEmpty(content)) {
                ToastUtils().showShortToast(this@WordSplitSelectionActivity,getString(R.string.edit_not_empty))
                return@setOnClickListener
            }
            // The old selection is dropped before segmenting, because its positions refer to the
            // list that is about to be replaced.
            mSelected.clear()
            selectString.clear()
            canKitchenKnife = 0
            emphasisResultBut()
            // Line breaks are removed so the segmenter gets one line, for example "a\nb" becomes
            // "ab".
            val noLinefeedContent = content.replace("\n","")
            Utils().hideKeyboard(this)
            val loading = DialogUtils().showLoadingDialog(this)
            //异步分词
            JiebaSegmenter.getJiebaSegmenterSingleton().getDividedStringAsync(noLinefeedContent, object : RequestCallback<ArrayList<String>> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(result: ArrayList<String>?) {
                    // A null result is treated like an error: the loader is dismissed and a
                    // failure toast is shown, and the current list is left unchanged.
                    if (result == null) {
                        runOnUiThread {
                            loading.dismiss()
                            ToastUtils().showShortToast(this@WordSplitSelectionActivity,getString(R.string.word_split_and_selection_fail))
                        }
                    } else {
                        // The list is replaced, and the adapter is told about it, on the UI
                        // thread.
                        runOnUiThread {
                            wordSplitList.clear()
                            result.forEach {
                                wordSplitList.add(WordSplitDateBean(it))
                            }
                            wordSplitAdapter.notifyDataSetChanged()
                            loading.dismiss()
                        }
                    }
                }

                // The callback may arrive off the UI thread, so the dialog and toast are handled
                // through runOnUiThread.
                override fun onError(errorMsg: String?) {
                    Log.e("demoTagWordSplitError",errorMsg.toString())
                    runOnUiThread {
                        loading.dismiss()
                        ToastUtils().showShortToast(this@WordSplitSelectionActivity,getString(R.string.word_split_and_selection_fail))
                    }
                }
            })

        }

        // Joins the selected words and opens a web search for them in an external viewer.
        findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_search).setOnClickListener {
            if (mSelected.size == 0) return@setOnClickListener
            val loading = DialogUtils().showLoadingDialog(this)
            Thread {
                val selectText = getSelectString()
                // If the joined text is empty, the loader is closed and nothing is opened.
                if (TextUtils.isEmpty(selectText)) {runOnUiThread{loading.dismiss()};return@Thread}
                // Uri.encode percent-escapes the words so that spaces and non-ASCII text form a
                // valid query parameter.
                val url = "http://www.baidu.com/s?wd=${Uri.encode(selectText)}"
                runOnUiThread {
                    loading.dismiss()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
            }.start()
        }

        // Copies the joined selected words through Utils.copyStr, with the same empty-text guard
        // as search.
        findViewById<CardView>(R.id.cv_word_split_selection_result_copy).setOnClickListener {
            if (mSelected.size == 0) return@setOnClickListener
            val loading = DialogUtils().showLoadingDialog(this)
            Thread {
                val selectText = getSelectString()
                if (TextUtils.isEmpty(selectText)) {runOnUiThread{loading.dismiss()};return@Thread}
                runOnUiThread {
                    Utils().copyStr(selectText,this@WordSplitSelectionActivity)
                    loading.dismiss()
                }
            }.start()
        }

        // Cuts every selected multi-character word into single-character entries that stay
        // selected. Unselected words and single characters are kept as they are.
        findViewById<CardView>(R.id.cv_word_split_selection_result_knife).setOnClickListener {
            if (mSelected.size == 0) return@setOnClickListener
            val loading = DialogUtils().showLoadingDialog(this)
            Thread {
                runOnUiThread {
                    mSelected.clear()
                    // walk backwards so inserted characters don't shift words not yet visited
                    for (i in wordSplitList.indices.reversed()) {
                        val model = wordSplitList[i]
                        if (!model.isSelect || model.string.length <= 1) continue
                        // One string per character: "abc" gives "a", "b", "c". At index 2 these
                        // are inserted at 2, 3 and 4, which pushes the original to 5, where it is
                        // then removed.
                        val splitWordSplitList = List(model.string.length) { model.string.substring(it, it + 1) }
                        splitWordSplitList.forEachIndexed { index, s ->
                            wordSplitList.add(i+index,WordSplitDateBean(s,true))
                        }
                        // After the inserts the original entry sits at i plus the number of pieces.
                        wordSplitList.removeAt(i+splitWordSplitList.size)
                    }
                    // Positions have shifted because of the splitting, so the set of selected indices
                    // and the ordered (index, text) pairs are rebuilt from the isSelect flags.
                    selectString.clear()
                    // Because the pieces carry isSelect = true, selecting "ab" at 0 and "c" at 1
                    // yields pairs (0,"a"), (1,"b"), (2,"c"). A pass in ascending order also keeps
                    // selectString sorted.
                    for (i in 0 until wordSplitList.size) {
                        val model = wordSplitList[i]
                        if (model.isSelect) { mSelected.add(i); selectString.add(Pair(i, model.string)) }
                    }
                    loading.dismiss()
                    wordSplitAdapter.notifyDataSetChanged()
                    // After cutting, every selected word is a single character, so no further cut
                    // is possible.
                    canKitchenKnife = 0
                    emphasisResultBut()
                }
            }.start()
        }

        // Deselects everything without changing the word list.
        findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_clear).setOnClickListener {
            if (mSelected.size == 0) return@setOnClickListener
            val loading = DialogUtils().showLoadingDialog(this)
            Thread{
                runOnUiThread {
                    // Every flag, the index set, the ordered pairs and the split counter are reset
                    // together, on the UI thread, so that they stay consistent.
                    wordSplitList.forEach { it.isSelect = false }
                    mSelected.clear()
                    selectString.clear()
                    canKitchenKnife = 0
                    wordSplitAdapter.notifyDataSetChanged()
                    loading.dismiss()
                    emphasisResultBut()
                }
            }.start()
        }
    }

    /**
     * Restyles the buttons from the current state. Search, copy and clear follow mSelected, while
     * the cut button follows canKitchenKnife alone. It must be called after every change to
     * either.
     */
    private fun emphasisResultBut() {
        if (mSelected.size != 0) {
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_search).setCardBackgroundColor(ContextCompat.getColor(this, R.color.theme_but))
            findViewById<CardView>(R.id.cv_word_split_selection_result_copy).setCardBackgroundColor(ContextCompat.getColor(this, R.color.theme_but))
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_clear).setCardBackgroundColor(ContextCompat.getColor(this, R.color.theme_but))
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_clear).isEnabled = true
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_search).isEnabled = true
            findViewById<CardView>(R.id.cv_word_split_selection_result_copy).isEnabled = true
        } else {
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_search).setCardBackgroundColor(ContextCompat.getColor(this, R.color.theme_but_sub))
            findViewById<CardView>(R.id.cv_word_split_selection_result_copy).setCardBackgroundColor(ContextCompat.getColor(this, R.color.theme_but_sub))
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_clear).setCardBackgroundColor(ContextCompat.getColor(this, R.color.theme_but_sub))
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_clear).isEnabled = false
            findViewById<MaterialCardView>(R.id.cv_word_split_selection_result_search).isEnabled = false
            findViewById<CardView>(R.id.cv_word_split_selection_result_copy).isEnabled = false
        }
        findViewById<CardView>(R.id.cv_word_split_selection_result_knife).setCardBackgroundColor(ContextCompat.getColor(this, if (canKitchenKnife == 0) R.color.theme_but_sub else R.color.theme_but))
        findViewById<CardView>(R.id.cv_word_split_selection_result_knife).isEnabled = canKitchenKnife != 0
    }

    /**
     * Appends the pair and re-sorts by position. With pairs (5,"x") and (2,"ab"), the order
     * becomes 2 then 5.
     */
    private fun insertAndSort(index: Int, value: String) {
        selectString.add(Pair(index,value))
        if (selectString.size > 1) {
            selectString.sortBy{it.first}
        }
    }

    /**
     * Concatenates the selected texts with no separator, in selectString order. With (2,"ab") and
     * (5,"x") the result is "abx", and with no pairs it is empty.
     */
    private fun getSelectString() : String {
        var selectText = ""
        val selectTextList = selectString.map{it.second}
        for (value in selectTextList) {
            selectText += value
        }
        return selectText
    }

    /**
     * The transition is set right after super.finish so that it applies to this activity's exit,
     * both from the back card and from other callers of finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }
}
