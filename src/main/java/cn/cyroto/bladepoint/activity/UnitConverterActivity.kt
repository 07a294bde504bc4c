/*
 * Runs a unit converter screen with two numeric inputs, a category picker and a unit picker for
 * each side, covering length, area, volume, weight, temperature, time and speed. Keypad taps edit
 * whichever input is active, held as a StringBuffer. The equals key starts a worker thread that
 * parses that buffer as a BigDecimal, converts it into the category's base unit and then into the
 * other side's unit, and posts the text back on the UI thread. The unit option lists are built
 * once on a background thread, and each option calls updateSelect, which records a unit key for
 * the side chosen by isExchangeSelect and clears both inputs. The mode string, the two unit keys,
 * the two flags and both buffers are shared by the keypad handler, the pickers and the conversion
 * methods, so which side a method reads or writes always depends on the flags at the moment it
 * runs.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.OptionsDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import java.math.BigDecimal

/**
 * Every piece of state lives in this activity: the two buffers hold the typed and computed digits,
 * the mode strings select the conversion tables, and the two flags pick the input side and the
 * picker side. The conversion methods run on worker threads and read the buffers and strings
 * directly, then hand their result to operationText, which touches views only inside
 * runOnUiThread.
 */
@Suppress("SpellCheckingInspection")
class UnitConverterActivity : AppCompatActivity() {

    /**
     * True when the exchange input is the one being typed into; it is then the source for the
     * equals key and the hold input receives the result. Tapping either input text sets it, and
     * onClickNum uses it to choose which buffer to edit and which to reset to "0".
     */
    private var isExchange = true
    /**
     * Chooses which side a unit pick lands on. The exchange card sets it true and the hold card
     * sets it false just before the options dialog opens, and updateSelect reads it when an option
     * is tapped. It is independent of isExchange, so the side being picked need not be the side
     * being typed into.
     */
    private var isExchangeSelect = true
    /**
     * Digits of the exchange input, starting as "0". Every path that clears it refills it, either
     * with "0" or with a result string of at least one character, so the reads of index 0 in
     * onClickNum stay in range.
     */
    private val exchangeStringBuffer = StringBuffer("0")
    /**
     * Digits of the hold input, kept under the same never-empty rule as the exchange buffer.
     */
    private val holdStringBuffer = StringBuffer("0")
    /**
     * Unit key of the exchange side. It must match a branch key in the current category's
     * conversion table, otherwise that table's else branch yields 0. The default pair "m" and "km"
     * matches the default length category.
     */
    var exchangeMode = "m"
    /**
     * Unit key of the hold side, with the same matching rule as exchangeMode. Like exchangeMode
     * and mode, it is public, so code outside this class can change the pair.
     */
    var holdMode = "km"
    /**
     * Category key read by the equals handler and by both unit cards to pick a conversion method
     * and an option list. A key other than the seven handled ones gives an empty options list and
     * no conversion.
     */
    var mode = "length"
    /**
     * Category choices shown by the mode row. Each entry carries a mode object built with this
     * activity as its third argument, instead of the lambda the unit lists use.
     */
    private val modeList = ArrayList<OptionsDataBean>()
    /**
     * Option lists for each category, appended to only inside the thread started in initView, so
     * one screen instance holds one copy of each option. The exchange and hold cards show the list
     * that matches mode. Each option's action calls updateSelect with a label resource, a display
     * symbol and the unit key used by the conversion tables.
     */
    private val lengthList = ArrayList<OptionsDataBean>()
    private val areaList = ArrayList<OptionsDataBean>()
    private val volumeList = ArrayList<OptionsDataBean>()
    private val weightList = ArrayList<OptionsDataBean>()
    /**
     * The temperature options pass keys with a "_unit" suffix, which temperatureOperation matches
     * exactly.
     */
    private val temperatureList = ArrayList<OptionsDataBean>()
    private val timeList = ArrayList<OptionsDataBean>()
    /**
     * The speed options pass keys that write the slash as an underscore, such as "m_s".
     */
    private val speedList = ArrayList<OptionsDataBean>()

    /**
     * Inflates the layout first, because initView and onClick both look up views by id and would
     * find nothing before setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_converter)

        // Starts the list-building thread and sets up the status bar; it returns before the lists
        // are full.
        initView()
        // Attaches every click handler. The handlers run only on user taps, so they see whatever
        // the lists hold at that moment.
        onClick()
    }

    /**
     * Sets a transparent status bar with dark text over the placeholder view, then fills the seven
     * option lists on a new thread rather than inside onCreate. The dialog opened by a unit card
     * receives these same list objects, so an entry added here is an entry the user can pick.
     */
    private fun initView() {
        // In the length list, the km entry stores the key "kilometre" and the kilometre entry
        // stores "km". Both keys multiply by 1000 in the length tables, so the two convert alike.
        // The μm entry stores "um" and the nautical mile entry stores "nmi", and those keys, not
        // the shown symbols, select the conversion branch.
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_unit_converter_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        //在后台线程中构建各选项列表
        Thread {
            //模式选择列表
            modeList.addAll(arrayListOf(
                // The mode classes beside this screen set the category, its default pair and the
                // category label, then clear both inputs.
                OptionsDataBean(R.drawable.black_dot, getString(R.string.length), UnitConverterLengthMode(this)),
                OptionsDataBean(R.drawable.black_dot, getString(R.string.area), UnitConverterAreaMode(this)),
                OptionsDataBean(R.drawable.black_dot, getString(R.string.volume), SetVolumeMode(this)),
                OptionsDataBean(R.drawable.black_dot, getString(R.string.weight), SetWeightMode(this)),
                OptionsDataBean(R.drawable.black_dot, getString(R.string.temperature), SetTemperatureMode(this)),
                OptionsDataBean(R.drawable.black_dot, getString(R.string.time), UnitTimeModeAction(this)),
                OptionsDataBean(R.drawable.black_dot, getString(R.string.speed), UnitSpeedModeAction(this))
            ))

            //设置长度列表
            lengthList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.km)) { updateSelect(R.string.km, "km", "kilometre") },    // 千米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.m)) { updateSelect(R.string.m, "m", "m") },           // 米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.dm)) { updateSelect(R.string.dm, "dm", "dm") },           // 分米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cm)) { updateSelect(R.string.cm, "cm", "cm") },           // 厘米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mm)) { updateSelect(R.string.mm, "mm", "mm") },           // 毫米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.um)) { updateSelect(R.string.um, "μm", "um") },           // 微米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.nm)) { updateSelect(R.string.nm, "nm", "nm") },           // 纳米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.pm)) { updateSelect(R.string.pm, "pm", "pm") },           // 皮米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.nmi)) { updateSelect(R.string.nmi, "n mile", "nmi") },        // 海里
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mi)) { updateSelect(R.string.mi, "mi", "mi") },           // 英里
                OptionsDataBean(R.drawable.black_dot, getString(R.string.fur)) { updateSelect(R.string.fur, "fur", "fur") },          // 弗隆
                OptionsDataBean(R.drawable.black_dot, getString(R.string.fm)) { updateSelect(R.string.fm, "fm", "fm") },           // 英寻
                OptionsDataBean(R.drawable.black_dot, getString(R.string.yd)) { updateSelect(R.string.yd, "yd", "yd") },           // 码
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ft)) { updateSelect(R.string.ft, "ft", "ft") },           // 英尺
                OptionsDataBean(R.drawable.black_dot, getString(R.string.in1)) { updateSelect(R.string.in1, "in", "in") },           // 英寸
                OptionsDataBean(R.drawable.black_dot, getString(R.string.kilometre)) { updateSelect(R.string.kilometre, "km", "km") },    // 公里
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mile)) { updateSelect(R.string.mile, "mile", "mile") },      // 里
                OptionsDataBean(R.drawable.black_dot, getString(R.string.zhang)) { updateSelect(R.string.zhang, "zhang", "zhang") },   // 丈
                OptionsDataBean(R.drawable.black_dot, getString(R.string.chi)) { updateSelect(R.string.chi, "chi", "chi") },     // 尺
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cun)) { updateSelect(R.string.cun, "cun", "cun") },     // 寸
                OptionsDataBean(R.drawable.black_dot, getString(R.string.fen)) { updateSelect(R.string.fen, "fen", "fen") },     // 分
                OptionsDataBean(R.drawable.black_dot, getString(R.string.li)) { updateSelect(R.string.li, "li", "li") },       // 厘
                OptionsDataBean(R.drawable.black_dot, getString(R.string.hao)) { updateSelect(R.string.hao, "hao", "hao") },      // 毫
                OptionsDataBean(R.drawable.black_dot, getString(R.string.pc)) { updateSelect(R.string.pc, "pc", "pc") },       // 秒差距
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ld)) { updateSelect(R.string.ld, "ld", "ld") },       // 月地距离
                OptionsDataBean(R.drawable.black_dot, getString(R.string.au)) { updateSelect(R.string.au, "AU", "au") },       // 天文单位
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ly)) { updateSelect(R.string.ly, "l.y.", "ly") }        // 光年
            ))

            //设置面积列表
            areaList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.km2)) {
                    // Area options show a superscript two in the symbol but pass plain keys such
                    // as "km2". areaOperation matches only the plain key, so renaming a key here
                    // means renaming it in both halves of each table there.
                    updateSelect(
                        R.string.km2,
                        "km\u00b2",
                        "km2"
                    )
                },                        // 平方千米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.m2)) {
                    updateSelect(
                        R.string.m2,
                        "m\u00b2",
                        "m2"
                    )
                },                          // 平方米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.dm2)) {
                    updateSelect(
                        R.string.dm2,
                        "dm\u00b2",
                        "dm2"
                    )
                },                         // 平方分米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cm2)) {
                    updateSelect(
                        R.string.cm2,
                        "cm\u00b2",
                        "cm2"
                    )
                },                         // 平方厘米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mm2)) {
                    updateSelect(
                        R.string.mm2,
                        "mm\u00b2",
                        "mm2"
                    )
                },                         // 平方毫米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.um2)) {
                    updateSelect(
                        R.string.um2,
                        "μm\u00b2",
                        "um2"
                    )
                },                         // 平方微米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ha)) {
                    updateSelect(
                        R.string.ha,
                        "ha",
                        "ha"
                    )
                },                           // 公顷
                OptionsDataBean(R.drawable.black_dot, getString(R.string.are)) {
                    updateSelect(
                        R.string.are,
                        "are",
                        "are"
                    )
                },                     // 公亩
                OptionsDataBean(R.drawable.black_dot, getString(R.string.acre)) {
                    updateSelect(
                        R.string.acre,
                        "acre",
                        "acre"
                    )
                },                   // 英亩
                OptionsDataBean(R.drawable.black_dot, getString(R.string.sq_mi)) {
                    // The imperial area keys write the space of the symbol as an underscore, as in
                    // "sq_mi"; the tables in areaOperation use the same spelling.
                    updateSelect(
                        R.string.sq_mi,
                        "sq mi",
                        "sq_mi"
                    )
                },               // 平方英里
                OptionsDataBean(R.drawable.black_dot, getString(R.string.sq_yd)) {
                    updateSelect(
                        R.string.sq_yd,
                        "sq yd",
                        "sq_yd"
                    )
                },               // 平方码
                OptionsDataBean(R.drawable.black_dot, getString(R.string.sq_ft)) {
                    updateSelect(
                        R.string.sq_ft,
                        "sq ft",
                        "sq_ft"
                    )
                },               // 平方英尺
                OptionsDataBean(R.drawable.black_dot, getString(R.string.sq_in)) {
                    updateSelect(
                        R.string.sq_in,
                        "sq in",
                        "sq_in"
                    )
                },               // 平方英寸
                OptionsDataBean(R.drawable.black_dot, getString(R.string.sq_rd)) {
                    updateSelect(
                        R.string.sq_rd,
                        "sq rd",
                        "sq_rd"
                    )
                },               // 平方杆
                OptionsDataBean(R.drawable.black_dot, getString(R.string.qing)) {
                    updateSelect(
                        R.string.qing,
                        "qing",
                        "qing"
                    )
                },                    //顷
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mu)) {
                    updateSelect(
                        R.string.mu,
                        "mu",
                        "mu"
                    )
                },                        //亩
                OptionsDataBean(R.drawable.black_dot, getString(R.string.chi2)) {
                    updateSelect(
                        R.string.chi2,
                        "chi\u00b2",
                        "chi2"
                    )
                },                       //平方尺
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cun2)) {
                    updateSelect(
                        R.string.cun2,
                        "cun\u00b2",
                        "cun2"
                    )
                }                       //平方寸
            ))

            //设置体积列表
            volumeList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.m3)) {
                    // Volume keys such as "cu_ft" use an underscore where the symbol shows a
                    // space, and volumeOperation matches these keys exactly. The cubic metre key
                    // "m3" is the one whose branch returns the value unchanged.
                    updateSelect(
                        R.string.m3,
                        "m\u00b3",
                        "m3"
                    )
                },                          // 立方米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.dm3)) {
                    updateSelect(
                        R.string.dm3,
                        "dm\u00b3",
                        "dm3"
                    )
                },                         // 立方分米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cm3)) {
                    updateSelect(
                        R.string.cm3,
                        "cm\u00b3",
                        "cm3"
                    )
                },                         // 立方厘米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mm3)) {
                    updateSelect(
                        R.string.mm3,
                        "mm\u00b3",
                        "mm3"
                    )
                },                         // 立方毫米
                OptionsDataBean(R.drawable.black_dot, getString(R.string.hl)) {
                    updateSelect(
                        R.string.hl,
                        "hl",
                        "hl"
                    )
                },                          // 百升
                OptionsDataBean(R.drawable.black_dot, getString(R.string.l)) {
                    updateSelect(
                        R.string.l,
                        "l",
                        "l"
                    )
                },                           // 升
                OptionsDataBean(R.drawable.black_dot, getString(R.string.dl)) {
                    updateSelect(
                        R.string.dl,
                        "dl",
                        "dl"
                    )
                },                        // 分升
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cl)) {
                    updateSelect(
                        R.string.cl,
                        "cl",
                        "cl"
                    )
                },                         // 厘升
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ml)) {
                    updateSelect(
                        R.string.ml,
                        "ml",
                        "ml"
                    )
                },                          // 毫升
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cu_ft)) {
                    updateSelect(
                        R.string.cu_ft,
                        "cu ft",
                        "cu_ft"
                    )
                },               // 立方英尺
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cu_in)) {
                    updateSelect(
                        R.string.cu_in,
                        "cu in",
                        "cu_in"
                    )
                },               // 立方英寸
                OptionsDataBean(R.drawable.black_dot, getString(R.string.cu_yd)) {
                    updateSelect(
                        R.string.cu_yd,
                        "cu yd",
                        "cu_yd"
                    )
                },               // 立方码
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mu_cu)) {
                    updateSelect(
                        R.string.mu_cu,
                        "mu cu",
                        "mu_cu"
                    )
                }                //亩英尺
            ))

            //设置质量列表
            weightList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.t)) {
                    // Weight options pass keys identical to their symbols except "uk_cwt" and
                    // "usa_cwt". weightOperation uses gram as the base, the key whose branch
                    // returns the value unchanged.
                    updateSelect(
                        R.string.t,
                        "t",
                        "t"
                    )
                },                         // 吨
                OptionsDataBean(R.drawable.black_dot, getString(R.string.kg)) {
                    updateSelect(
                        R.string.kg,
                        "kg",
                        "kg"
                    )
                },                        // 千克
                OptionsDataBean(R.drawable.black_dot, getString(R.string.g)) {
                    updateSelect(
                        R.string.g,
                        "g",
                        "g"
                    )
                },                           // 克
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mg)) {
                    updateSelect(
                        R.string.mg,
                        "mg",
                        "mg"
                    )
                },                         // 毫克
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ug)) {
                    updateSelect(
                        R.string.ug,
                        "ug",
                        "ug"
                    )
                },                         // 微克
                OptionsDataBean(R.drawable.black_dot, getString(R.string.q)) {
                    updateSelect(
                        R.string.q,
                        "q",
                        "q"
                    )
                },                           // 公担
                OptionsDataBean(R.drawable.black_dot, getString(R.string.lb)) {
                    updateSelect(
                        R.string.lb,
                        "lb",
                        "lb"
                    )
                },                         // 磅
                OptionsDataBean(R.drawable.black_dot, getString(R.string.oz)) {
                    updateSelect(
                        R.string.oz,
                        "oz",
                        "oz"
                    )
                },                         // 盎司
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ct)) {
                    updateSelect(
                        R.string.ct,
                        "ct",
                        "ct"
                    )
                },                         // 克拉
                OptionsDataBean(R.drawable.black_dot, getString(R.string.gr)) {
                    updateSelect(
                        R.string.gr,
                        "gr",
                        "gr"
                    )
                },                         // 格令
                OptionsDataBean(R.drawable.black_dot, getString(R.string.lt)) {
                    updateSelect(
                        R.string.lt,
                        "lt",
                        "lt"
                    )
                },                         // 长吨
                OptionsDataBean(R.drawable.black_dot, getString(R.string.st)) {
                    updateSelect(
                        R.string.st,
                        "st",
                        "st"
                    )
                },                         // 短吨
                OptionsDataBean(R.drawable.black_dot, getString(R.string.uk_cwt)) {
                    // The two hundredweight entries show symbols with a space and an upper-case
                    // prefix, but pass lower-case underscore keys; only the keys reach
                    // weightOperation.
                    updateSelect(
                        R.string.uk_cwt,
                        "UK cwt",
                        "uk_cwt"
                    )
                },               // UK 长担
                OptionsDataBean(R.drawable.black_dot, getString(R.string.usa_cwt)) {
                    updateSelect(
                        R.string.usa_cwt,
                        "USA cwt",
                        "usa_cwt"
                    )
                },               // USA 短担
                OptionsDataBean(R.drawable.black_dot, getString(R.string.stone)) {
                    updateSelect(
                        R.string.stone,
                        "stone",
                        "stone"
                    )
                },                 // 英石
                OptionsDataBean(R.drawable.black_dot, getString(R.string.dr)) {
                    updateSelect(
                        R.string.dr,
                        "dr",
                        "dr"
                    )
                },                         // 打兰
                OptionsDataBean(R.drawable.black_dot, getString(R.string.dan)) {
                    updateSelect(
                        R.string.dan,
                        "dan",
                        "dan"
                    )
                },                      // 担
                OptionsDataBean(R.drawable.black_dot, getString(R.string.jin)) {
                    updateSelect(
                        R.string.jin,
                        "jin",
                        "jin"
                    )
                },                         // 斤
                OptionsDataBean(R.drawable.black_dot, getString(R.string.qian)) {
                    updateSelect(
                        R.string.qian,
                        "qian",
                        "qian"
                    )
                },                       // 钱
                OptionsDataBean(R.drawable.black_dot, getString(R.string.liang)) {
                    updateSelect(
                        R.string.liang,
                        "liang",
                        "liang"
                    )
                }                     // 两
            ))

            //设置温度列表
            temperatureList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.c_unit)) {
                    // The symbol strings here are for display only. temperatureOperation expects
                    // exactly these five keys, and an unmatched key turns into 0.
                    updateSelect(
                        R.string.c_unit,
                        "\u2103",
                        "c_unit"
                    )
                },                // 摄氏度
                OptionsDataBean(R.drawable.black_dot, getString(R.string.f_unit)) {
                    updateSelect(
                        R.string.f_unit,
                        "\u2109",
                        "f_unit"
                    )
                },                // 华氏度
                OptionsDataBean(R.drawable.black_dot, getString(R.string.k_unit)) {
                    updateSelect(
                        R.string.k_unit,
                        "K",
                        "k_unit"
                    )
                },                     // 开尔文
                OptionsDataBean(R.drawable.black_dot, getString(R.string.r_unit)) {
                    updateSelect(
                        R.string.r_unit,
                        "\u2109",
                        "r_unit"
                    )
                },                // 兰氏度
                OptionsDataBean(R.drawable.black_dot, getString(R.string.re_unit)) {
                    updateSelect(
                        R.string.re_unit,
                        "\u2103",
                        "re_unit"
                    )
                }                   // 列氏度
            ))

            //设置时间列表
            timeList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.yr)) {
                    // Time entries show a spelled word such as "year" as the symbol but pass a
                    // short key such as "yr". timeOperation converts through hours, the key "h".
                    updateSelect(
                        R.string.yr,
                        "year",
                        "yr"
                    )
                },                      // 年
                OptionsDataBean(R.drawable.black_dot, getString(R.string.month)) {
                    updateSelect(
                        R.string.month,
                        "month",
                        "month"
                    )
                },               // 月
                OptionsDataBean(R.drawable.black_dot, getString(R.string.week)) {
                    updateSelect(
                        R.string.week,
                        "week",
                        "week"
                    )
                },                 // 周
                OptionsDataBean(R.drawable.black_dot, getString(R.string.d)) {
                    updateSelect(
                        R.string.d,
                        "day",
                        "d"
                    )
                },                         // 天
                OptionsDataBean(R.drawable.black_dot, getString(R.string.h)) {
                    updateSelect(
                        R.string.h,
                        "hour",
                        "h"
                    )
                },                         // 小时
                OptionsDataBean(R.drawable.black_dot, getString(R.string.min)) {
                    updateSelect(
                        R.string.min,
                        "min",
                        "min"
                    )
                },                     // 分
                OptionsDataBean(R.drawable.black_dot, getString(R.string.s)) {
                    updateSelect(
                        R.string.s,
                        "s",
                        "s"
                    )
                },                         // 秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ms)) {
                    updateSelect(
                        R.string.ms,
                        "ms",
                        "ms"
                    )
                },                       // 毫秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.us)) {
                    // The microsecond entry shows "μs" but passes the ASCII key "us", which is
                    // what timeOperation matches.
                    updateSelect(
                        R.string.us,
                        "μs",
                        "us"
                    )
                },                       // 微秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ns)) {
                    updateSelect(
                        R.string.ns,
                        "ns",
                        "ns"
                    )
                },                       // 纳秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ps)) {
                    updateSelect(
                        R.string.ps,
                        "ps",
                        "ps"
                    )
                }                       // 皮秒
            ))

            //设置速度列表
            speedList.addAll(arrayListOf(
                OptionsDataBean(R.drawable.black_dot, getString(R.string.m_s)) {
                    // speedOperation converts through metres per second, the "m_s" key whose
                    // branch returns the value unchanged.
                    updateSelect(
                        R.string.m_s,
                        "m/s",
                        "m_s"
                    )
                },               // 米每秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.km_h)) {
                    updateSelect(
                        R.string.km_h,
                        "km/h",
                        "km_h"
                    )
                },             // 千米每小时
                OptionsDataBean(R.drawable.black_dot, getString(R.string.km_s)) {
                    updateSelect(
                        R.string.km_s,
                        "km/s",
                        "km_s"
                    )
                },             // 千米每秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.nm_h)) {
                    updateSelect(
                        R.string.nm_h,
                        "n mile/h",
                        "nm_h"
                    )
                },         // 海里每小时
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mile_h)) {
                    updateSelect(
                        R.string.mile_h,
                        "mile/h",
                        "mile_h"
                    )
                },       // 英里每小时
                OptionsDataBean(R.drawable.black_dot, getString(R.string.in_s)) {
                    updateSelect(
                        R.string.in_s,
                        "in/s",
                        "in_s"
                    )
                },               // 英寸每秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.ft_s)) {
                    updateSelect(
                        R.string.ft_s,
                        "ft/s",
                        "ft_s"
                    )
                },               // 英尺每秒
                OptionsDataBean(R.drawable.black_dot, getString(R.string.c)) {
                    // The key "c" is a plain letter here; it is matched against the speed tables
                    // only when mode is "speed", so it does not clash with keys in other
                    // categories.
                    updateSelect(
                        R.string.c,
                        "c",
                        "c"
                    )
                },                            // 光速
                OptionsDataBean(R.drawable.black_dot, getString(R.string.mach)) {
                    updateSelect(
                        R.string.mach,
                        "Mach",
                        "mach"
                    )
                }                     // 马赫
            ))
        }.start()
    }

	/**
	 * Resets both buffers to "0", shows them and puts the clear key's label back to "AC". It
	 * touches views, so it must run on the main thread. updateSelect calls it after every unit
	 * pick, which discards any typed value and any earlier result.
	 */
	fun initInput() {
        // Deletes the whole content and then appends "0" instead of leaving the buffer empty,
        // because the keypad handlers read index 0.
        exchangeStringBuffer.delete(0, exchangeStringBuffer.length)
        exchangeStringBuffer.append("0")
        holdStringBuffer.delete(0, holdStringBuffer.length)
        holdStringBuffer.append("0")
        findViewById<TextView>(R.id.tv_unit_converter_exchange_input).text = exchangeStringBuffer
        findViewById<TextView>(R.id.tv_unit_converter_hold_input).text = holdStringBuffer
        // With both inputs at "0" there is nothing to clear, so the label shows "AC", which is
        // also what onClickNum computes for a buffer holding only "0".
        findViewById<TextView>(R.id.tv_unit_converter_ac).text = "AC"
    }

    /**
     * Applies a picked unit to one side: isExchangeSelect decides whether the exchange or the hold
     * label, symbol and key change. Example: after tapping the hold card and choosing the
     * centimetre option, holdMode becomes "cm", the hold symbol shows "cm", and both inputs read
     * "0". The category is not checked here; the options on offer come from the list that matches
     * mode.
     */
    fun updateSelect(unitRes: Int, symbolText: String, modeString: String) {

        if (isExchangeSelect) {
            findViewById<TextView>(R.id.tv_unit_converter_exchange).text = getString(unitRes)
            findViewById<TextView>(R.id.tv_unit_converter_exchange_symbol).text = symbolText
            // The key, not the label, drives conversion, so it must be a branch key in the table
            // for the current mode.
            exchangeMode = modeString
        } else {
            findViewById<TextView>(R.id.tv_unit_converter_hold).text = getString(unitRes)
            findViewById<TextView>(R.id.tv_unit_converter_hold_symbol).text = symbolText
            holdMode = modeString
        }

        // Clearing both inputs means a value typed in the old unit is never shown next to the new
        // unit.
        initInput()
    }

    /**
     * Attaches every listener. All keypad cards share onClickNum, which switches on the view id,
     * so a new key needs both a listener here and a branch there. The unit cards and the input
     * texts set the two flags before anything else reads them.
     */
    private fun onClick() {
        // The back card calls the overridden finish, which adds the slide-out animation.
        findViewById<CardView>(R.id.cv_unit_converter_back).setOnClickListener {
            finish()
        }

        // Digits, point, delete, clear and equals all go to one handler, and the clicked view's id
        // decides the action.
        findViewById<MaterialCardView>(R.id.cv_unit_converter_0).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_1).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_2).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_3).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_4).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_5).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_6).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_7).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_8).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_9).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_point).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_del).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_ac).setOnClickListener { onClickNum(it) }
        findViewById<MaterialCardView>(R.id.cv_unit_converter_equal).setOnClickListener { onClickNum(it) }

        // Opens the category dialog on modeList. A choice changes the category, after which the
        // unit cards show the list matching the new mode.
        findViewById<LinearLayout>(R.id.ly_unit_converter_mode).setOnClickListener {
            DialogUtils().showOptionsDialog(this, modeList)
        }

        // Marks the exchange side as the picking target before opening the dialog, so the option's
        // updateSelect writes exchangeMode. The when maps mode to the list built in initView, and
        // an unknown mode shows an empty dialog.
        findViewById<MaterialCardView>(R.id.cv_unit_converter_exchange).setOnClickListener {
            isExchangeSelect = true
            DialogUtils().showOptionsDialog(
                this, when (mode) {
                    "length" -> lengthList
                    "volume" -> volumeList
                    "weight" -> weightList
                    "area" -> areaList
                    "time" -> timeList
                    "speed" -> speedList
                    "temperature" -> temperatureList
                    else -> ArrayList()
                }
            )
        }

        // Works like the exchange card but for the hold side. The flag must be set before the
        // dialog opens, since updateSelect reads it only when an option is tapped.
        findViewById<MaterialCardView>(R.id.cv_unit_converter_hold).setOnClickListener {
            isExchangeSelect = false
            DialogUtils().showOptionsDialog(
                this, when (mode) {
                    "length" -> lengthList
                    "volume" -> volumeList
                    "weight" -> weightList
                    "area" -> areaList
                    "time" -> timeList
                    "speed" -> speedList
                    "temperature" -> temperatureList
                    else -> ArrayList()
                }
            )
        }

        // Makes the exchange input the active one, so later keys edit exchangeStringBuffer and
        // equals writes its result to the hold side. The blue colour marks the active input, and
        // the other input turns black.
        findViewById<TextView>(R.id.tv_unit_converter_exchange_input).setOnClickListener {
            isExchange = true
            findViewById<TextView>(R.id.tv_unit_converter_exchange_input).setTextColor(ContextCompat.getColor(this, R.color.theme_blue))
            findViewById<TextView>(R.id.tv_unit_converter_hold_input).setTextColor(ContextCompat.getColor(this, R.color.black))
        }

        // Makes the hold input active, so the conversion runs the other way. The hold buffer is
        // parsed with holdMode, and the result, in exchangeMode's unit, replaces the exchange
        // buffer.
        findViewById<TextView>(R.id.tv_unit_converter_hold_input).setOnClickListener {
            isExchange = false
            findViewById<TextView>(R.id.tv_unit_converter_exchange_input).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.tv_unit_converter_hold_input).setTextColor(ContextCompat.getColor(this, R.color.theme_blue))
        }
    }

    /**
     * Handles every keypad key in three steps: reset the inactive buffer to "0", apply the key to
     * the active buffer, then refresh the clear label and both input texts. The reset comes first
     * for every key, including equals, so the other side never shows an old result while the user
     * edits. Example with the exchange side active: starting from "0", the keys 1, point, 0 and 5
     * give "1", "1.", "1.0" and "1.05", and delete then gives "1.0".
     */
    @SuppressLint("SetTextI18n")
    private fun onClickNum(view: View) {

        // This runs before the key is examined, so even a delete or clear on the active side wipes
        // the inactive side.
        if (isExchange) {
            holdStringBuffer.delete(0, holdStringBuffer.length)
            holdStringBuffer.append("0")
        } else {
            exchangeStringBuffer.delete(0, exchangeStringBuffer.length)
            exchangeStringBuffer.append("0")
        }

        when (view.id) {
            // Zero is appended only when it cannot form a leading zero: the buffer must start with
            // a non-zero digit or already hold a point. From "0" nothing changes, from "0." the
            // result is "0.0", and from "3" it is "30". The appended Int 0 is written as the
            // character '0'.
            R.id.cv_unit_converter_0 -> {
                if (isExchange) {
                    if (exchangeStringBuffer[0] != '0' || exchangeStringBuffer.toString().contains(".")) {
                        exchangeStringBuffer.append(0)
                    }
                } else {
                    if (holdStringBuffer[0] != '0' || holdStringBuffer.toString().contains(".")) {
                        holdStringBuffer.append(0)
                    }
                }
            }
            // Digits 1 to 9 replace a lone "0" instead of following it, so "0" then 1 gives "1",
            // not "01". A buffer like "0." has length 2, so its zero stays and 1 gives "0.1". The
            // other digit branches repeat this with their own digit.
            R.id.cv_unit_converter_1 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("1")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("1")
                }
            }
            // Same lone-zero rule as digit 1, applied with the digit 2.
            R.id.cv_unit_converter_2 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("2")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("2")
                }
            }
            R.id.cv_unit_converter_3 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("3")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("3")
                }
            }
            R.id.cv_unit_converter_4 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("4")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("4")
                }
            }
            R.id.cv_unit_converter_5 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("5")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("5")
                }
            }
            R.id.cv_unit_converter_6 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("6")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("6")
                }
            }
            R.id.cv_unit_converter_7 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("7")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("7")
                }
            }
            R.id.cv_unit_converter_8 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("8")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("8")
                }
            }
            R.id.cv_unit_converter_9 -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length == 1 && exchangeStringBuffer[0] == '0') {
                        exchangeStringBuffer.deleteCharAt(0)
                    }
                    exchangeStringBuffer.append("9")
                } else {
                    if (holdStringBuffer.length == 1 && holdStringBuffer[0] == '0') {
                        holdStringBuffer.deleteCharAt(0)
                    }
                    holdStringBuffer.append("9")
                }
            }
            // Adds a point only if none is present, so one number never holds two points. From "0"
            // it gives "0.", which keeps the leading zero.
            R.id.cv_unit_converter_point -> {
                if (isExchange) {
                    if (!exchangeStringBuffer.contains(".")) {
                        exchangeStringBuffer.append(".")
                    }
                } else {
                    if (!holdStringBuffer.contains(".")) {
                        holdStringBuffer.append(".")
                    }
                }
            }
            // Clears only the active buffer back to "0". The inactive one was already reset at the
            // top, so both sides read "0" afterwards.
            R.id.cv_unit_converter_ac -> {
                if (isExchange) {
                    exchangeStringBuffer.delete(0, exchangeStringBuffer.length)
                    exchangeStringBuffer.append("0")
                } else {
                    holdStringBuffer.delete(0, holdStringBuffer.length)
                    holdStringBuffer.append("0")
                }
            }
            // Drops the last character while at least two remain; a single character becomes "0"
            // rather than an empty buffer. Examples: "12" gives "1", "7" gives "0", and "0." gives
            // "0" by deletion.
            R.id.cv_unit_converter_del -> {
                if (isExchange) {
                    if (exchangeStringBuffer.length >= 2) {
                        exchangeStringBuffer.deleteCharAt(exchangeStringBuffer.length-1)
                    } else {
                        exchangeStringBuffer.delete(0, exchangeStringBuffer.length)
                        exchangeStringBuffer.append("0")
                    }
                } else {
                    if (holdStringBuffer.length >= 2) {
                        holdStringBuffer.deleteCharAt(holdStringBuffer.length-1)
                    } else {
                        holdStringBuffer.delete(0, holdStringBuffer.length)
                        holdStringBuffer.append("0")
                    }
                }
            }
            // Equals converts on a new thread, and the when on mode picks the category method; a
            // mode outside the seven does nothing. The thread reads isExchange and the buffers
            // when it runs. The result reaches the screen only through operationText's
            // runOnUiThread, after the refresh below has already drawn the buffers.
            R.id.cv_unit_converter_equal -> {
                Thread {
                    try {
                        when (mode) {
                            "length" -> lengthOperation()
                            "volume" -> volumeOperation()
                            "weight" -> weightOperation()
                            "area" -> areaOperation()
                            "time" -> timeOperation()
                            "speed" -> speedOperation()
                            "temperature" -> temperatureOperation()
                        }
                    } catch (e: Exception) {
                        // Any exception from parsing or arithmetic is printed and dropped, and the
                        // inactive side then keeps the "0" it was reset to above.
                        e.printStackTrace()
                    }
                }.start()
            }
        }
        // The clear key reads "C" whenever the active buffer holds anything other than a lone "0",
        // and "AC" otherwise; for example "0." shows "C" and "0" shows "AC".
        findViewById<TextView>(R.id.tv_unit_converter_ac).text =
            if (isExchange) {
                if (exchangeStringBuffer.length != 1 || exchangeStringBuffer[0] != '0') {
                    "C"
                } else {
                    "AC"
                }
            } else {
                if (holdStringBuffer.length != 1 || holdStringBuffer[0] != '0') {
                    "C"
                } else {
                    "AC"
                }
            }
        // Both texts are redrawn because both buffers may have changed: the active one by the key
        // and the inactive one by the reset at the top.
        findViewById<TextView>(R.id.tv_unit_converter_exchange_input).text = exchangeStringBuffer
        findViewById<TextView>(R.id.tv_unit_converter_hold_input).text = holdStringBuffer
    }

    /**
     * Converts the active input to the other side in two stages: the first when turns the source
     * value into metres, and the second turns metres into the target unit. The source is the
     * exchange buffer with exchangeMode when isExchange holds, otherwise the hold buffer with
     * holdMode, and the target key is the opposite side's. Example with the exchange side active,
     * exchangeMode "km", holdMode "m" and input 2: 2 × 1000 = 2000 metres, the "m" branch leaves
     * it unchanged, and the text "2000.0" loses its ".0" to become "2000".
     */
    private fun lengthOperation() {
        // Parses the active buffer. A text BigDecimal cannot parse throws out of this method into
        // the catch in the equals handler, and nothing is written.
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        // The zero start value is always replaced, since both branches of the second when assign
        // hold.
        var hold = BigDecimal(0)

        // Both halves hold the same to-metre factors and differ only in which key selects the
        // branch; a key with no branch, including one from another category, gives 0. Divisions
        // keep 20 decimal places with half-up rounding, so 1 cm becomes 0.01000000000000000000 m.
        // Keys such as "chi" and "li" multiply by a reciprocal that is first cut to 50 decimal
        // places and then passed through a Double, and that Double becomes the factor.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {   // 输入框的值换算为 “m” 的结果
                "kilometre" -> exchangeBigDecimal.multiply(BigDecimal(1000))
                "m" -> exchangeBigDecimal
                "au" -> exchangeBigDecimal.multiply(BigDecimal(1.495978707E11))
                "cm" -> exchangeBigDecimal.divide(BigDecimal(100), 20, BigDecimal.ROUND_HALF_UP)
                "dm" -> exchangeBigDecimal.divide(BigDecimal(10), 20, BigDecimal.ROUND_HALF_UP)
                "fm" -> exchangeBigDecimal.multiply(BigDecimal(1.8288))
                "ft" -> exchangeBigDecimal.multiply(BigDecimal(0.3048))
                "in" -> exchangeBigDecimal.multiply(BigDecimal(0.0254))
                "km" -> exchangeBigDecimal.multiply(BigDecimal(1000))
                "ld" -> exchangeBigDecimal.multiply(BigDecimal(384401000))
                "li" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(3000), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "ly" -> exchangeBigDecimal.multiply(BigDecimal("9.460730472580800E15"))
                "mi" -> exchangeBigDecimal.multiply(BigDecimal(1609.344))
                "mm" -> exchangeBigDecimal.divide(BigDecimal(1000), 20, BigDecimal.ROUND_HALF_UP)
                "nm" -> exchangeBigDecimal.divide(BigDecimal("1.0E9"), 20, BigDecimal.ROUND_HALF_UP)
                "pc" -> exchangeBigDecimal.multiply(BigDecimal(3.085677581491367E16))
                "pm" -> exchangeBigDecimal.divide(BigDecimal("1.0E12"), 20, BigDecimal.ROUND_HALF_UP)
                "um" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "yd" -> exchangeBigDecimal.multiply(BigDecimal(0.9144))
                "chi" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(3), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "cun" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(30), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "fen" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(300), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "fur" -> exchangeBigDecimal.multiply(BigDecimal(201.168))
                "hao" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(30000), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "nmi" -> exchangeBigDecimal.multiply(BigDecimal(1852))
                "mile" -> exchangeBigDecimal.multiply(BigDecimal(500))
                "zhang" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(0.3), 50, BigDecimal.ROUND_DOWN).toDouble()))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "kilometre" -> exchangeBigDecimal.multiply(BigDecimal(1000))
                "m" -> exchangeBigDecimal
                "au" -> exchangeBigDecimal.multiply(BigDecimal(1.495978707E11))
                "cm" -> exchangeBigDecimal.divide(BigDecimal(100), 20, BigDecimal.ROUND_HALF_UP)
                "dm" -> exchangeBigDecimal.divide(BigDecimal(10), 20, BigDecimal.ROUND_HALF_UP)
                "fm" -> exchangeBigDecimal.multiply(BigDecimal(1.8288))
                "ft" -> exchangeBigDecimal.multiply(BigDecimal(0.3048))
                "in" -> exchangeBigDecimal.multiply(BigDecimal(0.0254))
                "km" -> exchangeBigDecimal.multiply(BigDecimal(1000))
                "ld" -> exchangeBigDecimal.multiply(BigDecimal(384401000))
                "li" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(3000), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "ly" -> exchangeBigDecimal.multiply(BigDecimal("9.460730472580800E15"))
                "mi" -> exchangeBigDecimal.multiply(BigDecimal(1609.344))
                "mm" -> exchangeBigDecimal.divide(BigDecimal(1000), 20, BigDecimal.ROUND_HALF_UP)
                "nm" -> exchangeBigDecimal.divide(BigDecimal("1.0E9"), 20, BigDecimal.ROUND_HALF_UP)
                "pc" -> exchangeBigDecimal.multiply(BigDecimal(3.085677581491367E16))
                "pm" -> exchangeBigDecimal.divide(BigDecimal("1.0E12"), 20, BigDecimal.ROUND_HALF_UP)
                "um" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "yd" -> exchangeBigDecimal.multiply(BigDecimal(0.9144))
                "chi" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(3), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "cun" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(30), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "fen" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(300), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "fur" -> exchangeBigDecimal.multiply(BigDecimal(201.168))
                "hao" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(30000), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "nmi" -> exchangeBigDecimal.multiply(BigDecimal(1852))
                "mile" -> exchangeBigDecimal.multiply(BigDecimal(500))
                "zhang" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(0.3), 50, BigDecimal.ROUND_DOWN).toDouble()))
                else -> BigDecimal(0)
            }
        }

        // The target key is the opposite side's: when the hold side was the source, exchangeMode
        // names the target. Each branch inverts its forward factor, multiplying where the first
        // stage divided and the reverse. For example, "cm" multiplies 1.5 m by 100 to give 150,
        // and "chi" multiplies by 3 where the forward stage used the reciprocal of 3.
        hold = if (!isExchange) {   // 由 “m” 换算为目标单位的结果
            when (exchangeMode) {
                "kilometre" -> exchangeBigDecimal.divide(BigDecimal(1000), 20, BigDecimal.ROUND_HALF_UP)
                "m" -> exchangeBigDecimal
                "au" -> exchangeBigDecimal.divide(BigDecimal(1.495978707E11), 20, BigDecimal.ROUND_HALF_UP)
                "cm" -> exchangeBigDecimal.multiply(BigDecimal(100))
                "dm" -> exchangeBigDecimal.multiply(BigDecimal(10))
                "fm" -> exchangeBigDecimal.divide(BigDecimal(1.8288), 20, BigDecimal.ROUND_HALF_UP)
                "ft" -> exchangeBigDecimal.divide(BigDecimal(0.3048), 20, BigDecimal.ROUND_HALF_UP)
                "in" -> exchangeBigDecimal.divide(BigDecimal(0.0254), 20, BigDecimal.ROUND_HALF_UP)
                "km" -> exchangeBigDecimal.divide(BigDecimal(1000), 20, BigDecimal.ROUND_HALF_UP)
                "ld" -> exchangeBigDecimal.divide(BigDecimal(384401000), 20, BigDecimal.ROUND_HALF_UP)
                "li" -> exchangeBigDecimal.multiply(BigDecimal(3000))
                "ly" -> exchangeBigDecimal.divide(BigDecimal("9.460730472580800E15"), 20, BigDecimal.ROUND_HALF_UP)
                "mi" -> exchangeBigDecimal.divide(BigDecimal(1609.344), 20, BigDecimal.ROUND_HALF_UP)
                "mm" -> exchangeBigDecimal.multiply(BigDecimal(1000))
                "nm" -> exchangeBigDecimal.multiply(BigDecimal("1.0E9"))
                "pc" -> exchangeBigDecimal.divide(BigDecimal(3.085677581491367E16), 20, BigDecimal.ROUND_HALF_UP)
                "pm" -> exchangeBigDecimal.multiply(BigDecimal("1.0E12"))
                "um" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "yd" -> exchangeBigDecimal.divide(BigDecimal(0.9144), 20, BigDecimal.ROUND_HALF_UP)
                "chi" -> exchangeBigDecimal.multiply(BigDecimal(3))
                "cun" -> exchangeBigDecimal.multiply(BigDecimal(30))
                "fen" -> exchangeBigDecimal.multiply(BigDecimal(300))
                "fur" -> exchangeBigDecimal.divide(BigDecimal(201.168), 20, BigDecimal.ROUND_HALF_UP)
                "hao" -> exchangeBigDecimal.multiply(BigDecimal(30000))
                "nmi" -> exchangeBigDecimal.divide(BigDecimal(1852), 20, BigDecimal.ROUND_HALF_UP)
                "mile" -> exchangeBigDecimal.divide(BigDecimal(500), 20, BigDecimal.ROUND_HALF_UP)
                "zhang" -> exchangeBigDecimal.multiply(BigDecimal(0.3))
                else -> BigDecimal(0)
            }
        } else {
            // With the exchange side as the source, holdMode names the target; this half repeats
            // the table above key for key.
            when (holdMode) {
                "kilometre" -> exchangeBigDecimal.divide(BigDecimal(1000), 20, BigDecimal.ROUND_HALF_UP)
                "m" -> exchangeBigDecimal
                "au" -> exchangeBigDecimal.divide(BigDecimal(1.495978707E11), 20, BigDecimal.ROUND_HALF_UP)
                "cm" -> exchangeBigDecimal.multiply(BigDecimal(100))
                "dm" -> exchangeBigDecimal.multiply(BigDecimal(10))
                "fm" -> exchangeBigDecimal.divide(BigDecimal(1.8288), 20, BigDecimal.ROUND_HALF_UP)
                "ft" -> exchangeBigDecimal.divide(BigDecimal(0.3048), 20, BigDecimal.ROUND_HALF_UP)
                "in" -> exchangeBigDecimal.divide(BigDecimal(0.0254), 20, BigDecimal.ROUND_HALF_UP)
                "km" -> exchangeBigDecimal.divide(BigDecimal(1000), 20, BigDecimal.ROUND_HALF_UP)
                "ld" -> exchangeBigDecimal.divide(BigDecimal(384401000), 20, BigDecimal.ROUND_HALF_UP)
                "li" -> exchangeBigDecimal.multiply(BigDecimal(3000))
                "ly" -> exchangeBigDecimal.divide(BigDecimal("9.460730472580800E15"), 20, BigDecimal.ROUND_HALF_UP)
                "mi" -> exchangeBigDecimal.divide(BigDecimal(1609.344), 20, BigDecimal.ROUND_HALF_UP)
                "mm" -> exchangeBigDecimal.multiply(BigDecimal(1000))
                "nm" -> exchangeBigDecimal.multiply(BigDecimal("1.0E9"))
                "pc" -> exchangeBigDecimal.divide(BigDecimal(3.085677581491367E16), 20, BigDecimal.ROUND_HALF_UP)
                "pm" -> exchangeBigDecimal.multiply(BigDecimal("1.0E12"))
                "um" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "yd" -> exchangeBigDecimal.divide(BigDecimal(0.9144), 20, BigDecimal.ROUND_HALF_UP)
                "chi" -> exchangeBigDecimal.multiply(BigDecimal(3))
                "cun" -> exchangeBigDecimal.multiply(BigDecimal(30))
                "fen" -> exchangeBigDecimal.multiply(BigDecimal(300))
                "fur" -> exchangeBigDecimal.divide(BigDecimal(201.168), 20, BigDecimal.ROUND_HALF_UP)
                "hao" -> exchangeBigDecimal.multiply(BigDecimal(30000))
                "nmi" -> exchangeBigDecimal.divide(BigDecimal(1852), 20, BigDecimal.ROUND_HALF_UP)
                "mile" -> exchangeBigDecimal.divide(BigDecimal(500), 20, BigDecimal.ROUND_HALF_UP)
                "zhang" -> exchangeBigDecimal.multiply(BigDecimal(0.3))
                else -> BigDecimal(0)
            }
        }
        // The result passes through Double before becoming text, so it keeps at most a Double's
        // precision, and Double.toString switches to exponent form for magnitudes of ten million
        // and above or below one thousandth. Example: 10 km to mm gives 1.0E7, whose text ends in
        // "E7" and so keeps that form, while 1 km to mm gives "1000000.0" and becomes "1000000".
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")    //判断结尾是否是“.0”,是就去掉 “.0”
            holdText = holdText.substring(0, holdText.length - 2)

        // Hands the text to operationText, which writes it into the inactive buffer and shows it
        // on the UI thread.
        operationText(holdText)
    }

    /**
     * Uses the same two-stage scheme as lengthOperation, with square metres as the base. Example
     * with the exchange side active, exchangeMode "ha", holdMode "are" and input 3: 3 × 1.0E4 =
     * 30000 m², then 30000 / 1.0E2 = 300 at 20 decimal places, shown as "300".
     */
    private fun areaOperation() {
        // Parses the active buffer; a parse failure ends the work in the equals handler's catch,
        // before any buffer is written.
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        var hold = BigDecimal(0)

        // Factors written as strings like "1.0E4" parse to exact powers of ten, while factors
        // written as Double literals, such as 4046.856, go through the Double constructor. The
        // keys "qing", "mu", "chi2" and "cun2" multiply by a reciprocal cut to 50 places and then
        // converted to Double.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {
                "m2" -> exchangeBigDecimal
                "cm2" -> exchangeBigDecimal.divide(BigDecimal("1.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "dm2" -> exchangeBigDecimal.divide(BigDecimal("1.0E2"), 20, BigDecimal.ROUND_HALF_UP)
                "km2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "mm2" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "um2" -> exchangeBigDecimal.divide(BigDecimal("1.0E12"), 20, BigDecimal.ROUND_HALF_UP)
                "ha" -> exchangeBigDecimal.multiply(BigDecimal("1.0E4"))
                "are" -> exchangeBigDecimal.multiply(BigDecimal("1.0E2"))
                "acre" -> exchangeBigDecimal.multiply(BigDecimal(4046.856))
                "sq_mi" -> exchangeBigDecimal.multiply(BigDecimal(2589988.110336))
                "sq_yd" -> exchangeBigDecimal.multiply(BigDecimal(0.83612736))
                "sq_ft" -> exchangeBigDecimal.multiply(BigDecimal(0.09290304))
                "sq_in" -> exchangeBigDecimal.multiply(BigDecimal(0.00064516))
                "sq_rd" -> exchangeBigDecimal.multiply(BigDecimal(25.29285264))
                "qing" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(0.000015), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "mu" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(0.0015), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "chi2" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(9), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "cun2" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(900), 50, BigDecimal.ROUND_DOWN).toDouble()))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "m2" -> exchangeBigDecimal
                "cm2" -> exchangeBigDecimal.divide(BigDecimal("1.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "dm2" -> exchangeBigDecimal.divide(BigDecimal("1.0E2"), 20, BigDecimal.ROUND_HALF_UP)
                "km2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "mm2" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "um2" -> exchangeBigDecimal.divide(BigDecimal("1.0E12"), 20, BigDecimal.ROUND_HALF_UP)
                "ha" -> exchangeBigDecimal.multiply(BigDecimal("1.0E4"))
                "are" -> exchangeBigDecimal.multiply(BigDecimal("1.0E2"))
                "acre" -> exchangeBigDecimal.multiply(BigDecimal(4046.856))
                "sq_mi" -> exchangeBigDecimal.multiply(BigDecimal(2589988.110336))
                "sq_yd" -> exchangeBigDecimal.multiply(BigDecimal(0.83612736))
                "sq_ft" -> exchangeBigDecimal.multiply(BigDecimal(0.09290304))
                "sq_in" -> exchangeBigDecimal.multiply(BigDecimal(0.00064516))
                "sq_rd" -> exchangeBigDecimal.multiply(BigDecimal(25.29285264))
                "qing" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(0.000015), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "mu" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(0.0015), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "chi2" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(9), 50, BigDecimal.ROUND_DOWN).toDouble()))
                "cun2" -> exchangeBigDecimal.multiply(BigDecimal(BigDecimal(1).divide(BigDecimal(900), 50, BigDecimal.ROUND_DOWN).toDouble()))
                else -> BigDecimal(0)
            }
        }

        // In the inverse stage, the four traditional keys multiply by the divisor their forward
        // branch used; for example "mu" multiplies square metres by 0.0015. An unknown key again
        // gives 0.
        hold = when {
            !isExchange -> when (exchangeMode) {
                "m2" -> exchangeBigDecimal
                "cm2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E4"))
                "dm2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E2"))
                "km2" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "mm2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "um2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E12"))
                "ha" -> exchangeBigDecimal.divide(BigDecimal("1.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "are" -> exchangeBigDecimal.divide(BigDecimal("1.0E2"), 20, BigDecimal.ROUND_HALF_UP)
                "acre" -> exchangeBigDecimal.divide(BigDecimal(4046.856), 20, BigDecimal.ROUND_HALF_UP)
                "sq_mi" -> exchangeBigDecimal.divide(BigDecimal(2589988.110336), 20, BigDecimal.ROUND_HALF_UP)
                "sq_yd" -> exchangeBigDecimal.divide(BigDecimal(0.83612736), 20, BigDecimal.ROUND_HALF_UP)
                "sq_ft" -> exchangeBigDecimal.divide(BigDecimal(0.09290304), 20, BigDecimal.ROUND_HALF_UP)
                "sq_in" -> exchangeBigDecimal.divide(BigDecimal(0.00064516), 20, BigDecimal.ROUND_HALF_UP)
                "sq_rd" -> exchangeBigDecimal.divide(BigDecimal(25.29285264), 20, BigDecimal.ROUND_HALF_UP)
                "qing" -> exchangeBigDecimal.multiply(BigDecimal(0.000015))
                "mu" -> exchangeBigDecimal.multiply(BigDecimal(0.0015))
                "chi2" -> exchangeBigDecimal.multiply(BigDecimal(9))
                "cun2" -> exchangeBigDecimal.multiply(BigDecimal(900))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "m2" -> exchangeBigDecimal
                "cm2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E4"))
                "dm2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E2"))
                "km2" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "mm2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "um2" -> exchangeBigDecimal.multiply(BigDecimal("1.0E12"))
                "ha" -> exchangeBigDecimal.divide(BigDecimal("1.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "are" -> exchangeBigDecimal.divide(BigDecimal("1.0E2"), 20, BigDecimal.ROUND_HALF_UP)
                "acre" -> exchangeBigDecimal.divide(BigDecimal(4046.856), 20, BigDecimal.ROUND_HALF_UP)
                "sq_mi" -> exchangeBigDecimal.divide(BigDecimal(2589988.110336), 20, BigDecimal.ROUND_HALF_UP)
                "sq_yd" -> exchangeBigDecimal.divide(BigDecimal(0.83612736), 20, BigDecimal.ROUND_HALF_UP)
                "sq_ft" -> exchangeBigDecimal.divide(BigDecimal(0.09290304), 20, BigDecimal.ROUND_HALF_UP)
                "sq_in" -> exchangeBigDecimal.divide(BigDecimal(0.00064516), 20, BigDecimal.ROUND_HALF_UP)
                "sq_rd" -> exchangeBigDecimal.divide(BigDecimal(25.29285264), 20, BigDecimal.ROUND_HALF_UP)
                "qing" -> exchangeBigDecimal.multiply(BigDecimal(0.000015))
                "mu" -> exchangeBigDecimal.multiply(BigDecimal(0.0015))
                "chi2" -> exchangeBigDecimal.multiply(BigDecimal(9))
                "cun2" -> exchangeBigDecimal.multiply(BigDecimal(900))
                else -> BigDecimal(0)
            }
        }
        // Applies the same Double formatting and ".0" trimming as the length method; a result of 0
        // prints "0.0" and becomes "0".
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")
            holdText = holdText.substring(0, holdText.length - 2)

        // The trimmed text replaces the inactive buffer's content, not the active one.
        operationText(holdText)
    }

    /**
     * Runs a two-stage conversion through cubic metres. Example with the hold side active,
     * holdMode "l", exchangeMode "ml" and input 2: 2 / 1.0E3 = 0.002 m³, then 0.002 × 1.0E6 =
     * 2000, shown as "2000" in the exchange input.
     */
    private fun volumeOperation() {
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        var hold = BigDecimal(0)

        // Litre and cubic decimetre share the same divisor, 1.0E3, so converting between them
        // returns the input. "hl" divides by 10, and "mu_cu" multiplies by 1234.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {
                "m3" -> exchangeBigDecimal
                "cm3" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "dm3" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "mm3" -> exchangeBigDecimal.divide(BigDecimal("1.0E9"), 20, BigDecimal.ROUND_HALF_UP)
                "hl" -> exchangeBigDecimal.divide(BigDecimal(10), 20, BigDecimal.ROUND_HALF_UP)
                "l" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "dl" -> exchangeBigDecimal.divide(BigDecimal("1.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "cl" -> exchangeBigDecimal.divide(BigDecimal("1.0E5"), 20, BigDecimal.ROUND_HALF_UP)
                "ml" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "cu_ft" -> exchangeBigDecimal.multiply(BigDecimal(0.028316846592))
                "cu_in" -> exchangeBigDecimal.multiply(BigDecimal(0.0000163870640))
                "cu_yd" -> exchangeBigDecimal.multiply(BigDecimal(0.764554857984))
                "mu_cu" -> exchangeBigDecimal.multiply(BigDecimal(1234))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "m3" -> exchangeBigDecimal
                "cm3" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "dm3" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "mm3" -> exchangeBigDecimal.divide(BigDecimal("1.0E9"), 20, BigDecimal.ROUND_HALF_UP)
                "hl" -> exchangeBigDecimal.divide(BigDecimal(10), 20, BigDecimal.ROUND_HALF_UP)
                "l" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "dl" -> exchangeBigDecimal.divide(BigDecimal("1.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "cl" -> exchangeBigDecimal.divide(BigDecimal("1.0E5"), 20, BigDecimal.ROUND_HALF_UP)
                "ml" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "cu_ft" -> exchangeBigDecimal.multiply(BigDecimal(0.028316846592))
                "cu_in" -> exchangeBigDecimal.multiply(BigDecimal(0.0000163870640))
                "cu_yd" -> exchangeBigDecimal.multiply(BigDecimal(0.764554857984))
                "mu_cu" -> exchangeBigDecimal.multiply(BigDecimal(1234))
                else -> BigDecimal(0)
            }
        }

        // Applies the inverse factors, selected by the opposite side's key; "mu_cu" divides by
        // 1234 at 20 decimal places.
        hold = if (!isExchange) {
            when (exchangeMode) {
                "m3" -> exchangeBigDecimal
                "cm3" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "dm3" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "mm3" -> exchangeBigDecimal.multiply(BigDecimal("1.0E9"))
                "hl" -> exchangeBigDecimal.multiply(BigDecimal(10))
                "l" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "dl" -> exchangeBigDecimal.multiply(BigDecimal("1.0E4"))
                "cl" -> exchangeBigDecimal.multiply(BigDecimal("1.0E5"))
                "ml" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "cu_ft" -> exchangeBigDecimal.divide(BigDecimal(0.028316846592), 20, BigDecimal.ROUND_HALF_UP)
                "cu_in" -> exchangeBigDecimal.divide(BigDecimal(0.0000163870640), 20, BigDecimal.ROUND_HALF_UP)
                "cu_yd" -> exchangeBigDecimal.divide(BigDecimal(0.764554857984), 20, BigDecimal.ROUND_HALF_UP)
                "mu_cu" -> exchangeBigDecimal.divide(BigDecimal(1234), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        } else {
            when (holdMode) {
                "m3" -> exchangeBigDecimal
                "cm3" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "dm3" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "mm3" -> exchangeBigDecimal.multiply(BigDecimal("1.0E9"))
                "hl" -> exchangeBigDecimal.multiply(BigDecimal(10))
                "l" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "dl" -> exchangeBigDecimal.multiply(BigDecimal("1.0E4"))
                "cl" -> exchangeBigDecimal.multiply(BigDecimal("1.0E5"))
                "ml" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "cu_ft" -> exchangeBigDecimal.divide(BigDecimal(0.028316846592), 20, BigDecimal.ROUND_HALF_UP)
                "cu_in" -> exchangeBigDecimal.divide(BigDecimal(0.0000163870640), 20, BigDecimal.ROUND_HALF_UP)
                "cu_yd" -> exchangeBigDecimal.divide(BigDecimal(0.764554857984), 20, BigDecimal.ROUND_HALF_UP)
                "mu_cu" -> exchangeBigDecimal.divide(BigDecimal(1234), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        }
        // The result is formatted like the other categories before operationText writes it to the
        // inactive side.
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")
            holdText = holdText.substring(0, holdText.length - 2)

        operationText(holdText)
    }

    /**
     * Runs a two-stage conversion through grams. Example with the exchange side active,
     * exchangeMode "kg", holdMode "jin" and input 2: 2 × 1.0E3 = 2000 g, then 2000 / 500 = 4 at 20
     * places, shown as "4".
     */
    private fun weightOperation() {
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        var hold = BigDecimal(0)

        // The products 100 * 5 and 10 * 5 are Int arithmetic, giving the factors 500 and 50;
        // "qian" uses 5 and "dan" the string "5.0E4". Imperial factors such as 453.59237 are
        // Double literals passed to the BigDecimal constructor.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {
                "g" -> exchangeBigDecimal
                "mg" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "ug" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "kg" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "t" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "q" -> exchangeBigDecimal.multiply(BigDecimal("1.0E5"))
                "ct" -> exchangeBigDecimal.multiply(BigDecimal(0.2))
                "gr" -> exchangeBigDecimal.multiply(BigDecimal(0.06479891))
                "dan" -> exchangeBigDecimal.multiply(BigDecimal("5.0E4"))
                "jin" -> exchangeBigDecimal.multiply(BigDecimal(100 * 5))
                "qian" -> exchangeBigDecimal.multiply(BigDecimal(5))
                "liang" -> exchangeBigDecimal.multiply(BigDecimal(10 * 5))
                "lt" -> exchangeBigDecimal.multiply(BigDecimal(1.0160469088E6))
                "st" -> exchangeBigDecimal.multiply(BigDecimal(907184.74))
                "uk_cwt" -> exchangeBigDecimal.multiply(BigDecimal(50802.34544))
                "usa_cwt" -> exchangeBigDecimal.multiply(BigDecimal(45359.237))
                "lb" -> exchangeBigDecimal.multiply(BigDecimal(453.59237))
                "oz" -> exchangeBigDecimal.multiply(BigDecimal(28.349523125))
                "stone" -> exchangeBigDecimal.multiply(BigDecimal(6350.29318))
                "dr" -> exchangeBigDecimal.multiply(BigDecimal(1.7718451953125))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "g" -> exchangeBigDecimal
                "mg" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "ug" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "kg" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "t" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "q" -> exchangeBigDecimal.multiply(BigDecimal("1.0E5"))
                "ct" -> exchangeBigDecimal.multiply(BigDecimal(0.2))
                "gr" -> exchangeBigDecimal.multiply(BigDecimal(0.06479891))
                "dan" -> exchangeBigDecimal.multiply(BigDecimal("5.0E4"))
                "jin" -> exchangeBigDecimal.multiply(BigDecimal(100 * 5))
                "qian" -> exchangeBigDecimal.multiply(BigDecimal(5))
                "liang" -> exchangeBigDecimal.multiply(BigDecimal(10 * 5))
                "lt" -> exchangeBigDecimal.multiply(BigDecimal(1.0160469088E6))
                "st" -> exchangeBigDecimal.multiply(BigDecimal(907184.74))
                "uk_cwt" -> exchangeBigDecimal.multiply(BigDecimal(50802.34544))
                "usa_cwt" -> exchangeBigDecimal.multiply(BigDecimal(45359.237))
                "lb" -> exchangeBigDecimal.multiply(BigDecimal(453.59237))
                "oz" -> exchangeBigDecimal.multiply(BigDecimal(28.349523125))
                "stone" -> exchangeBigDecimal.multiply(BigDecimal(6350.29318))
                "dr" -> exchangeBigDecimal.multiply(BigDecimal(1.7718451953125))
                else -> BigDecimal(0)
            }
        }

        // Each target branch divides by the forward factor or multiplies by the forward divisor,
        // so picking a unit with an exact factor on both sides returns the input.
        hold = if (!isExchange) {
            when (exchangeMode) {
                "g" -> exchangeBigDecimal
                "mg" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "ug" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "kg" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "t" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "q" -> exchangeBigDecimal.divide(BigDecimal("1.0E5"), 20, BigDecimal.ROUND_HALF_UP)
                "ct" -> exchangeBigDecimal.divide(BigDecimal(0.2), 20, BigDecimal.ROUND_HALF_UP)
                "gr" -> exchangeBigDecimal.divide(BigDecimal(0.06479891), 20, BigDecimal.ROUND_HALF_UP)
                "dan" -> exchangeBigDecimal.divide(BigDecimal("5.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "jin" -> exchangeBigDecimal.divide(BigDecimal(100 * 5), 20, BigDecimal.ROUND_HALF_UP)
                "qian" -> exchangeBigDecimal.divide(BigDecimal(5), 20, BigDecimal.ROUND_HALF_UP)
                "liang" -> exchangeBigDecimal.divide(BigDecimal(10 * 5), 20, BigDecimal.ROUND_HALF_UP)
                "lt" -> exchangeBigDecimal.divide(BigDecimal(1.0160469088E6), 20, BigDecimal.ROUND_HALF_UP)
                "st" -> exchangeBigDecimal.divide(BigDecimal(907184.74), 20, BigDecimal.ROUND_HALF_UP)
                "uk_cwt" -> exchangeBigDecimal.divide(BigDecimal(50802.34544), 20, BigDecimal.ROUND_HALF_UP)
                "usa_cwt" -> exchangeBigDecimal.divide(BigDecimal(45359.237), 20, BigDecimal.ROUND_HALF_UP)
                "lb" -> exchangeBigDecimal.divide(BigDecimal(453.59237), 20, BigDecimal.ROUND_HALF_UP)
                "oz" -> exchangeBigDecimal.divide(BigDecimal(28.349523125), 20, BigDecimal.ROUND_HALF_UP)
                "stone" -> exchangeBigDecimal.divide(BigDecimal(6350.29318), 20, BigDecimal.ROUND_HALF_UP)
                "dr" -> exchangeBigDecimal.divide(BigDecimal(1.7718451953125), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        } else {
            when (holdMode) {
                "g" -> exchangeBigDecimal
                "mg" -> exchangeBigDecimal.multiply(BigDecimal("1.0E3"))
                "ug" -> exchangeBigDecimal.multiply(BigDecimal("1.0E6"))
                "kg" -> exchangeBigDecimal.divide(BigDecimal("1.0E3"), 20, BigDecimal.ROUND_HALF_UP)
                "t" -> exchangeBigDecimal.divide(BigDecimal("1.0E6"), 20, BigDecimal.ROUND_HALF_UP)
                "q" -> exchangeBigDecimal.divide(BigDecimal("1.0E5"), 20, BigDecimal.ROUND_HALF_UP)
                "ct" -> exchangeBigDecimal.divide(BigDecimal(0.2), 20, BigDecimal.ROUND_HALF_UP)
                "gr" -> exchangeBigDecimal.divide(BigDecimal(0.06479891), 20, BigDecimal.ROUND_HALF_UP)
                "dan" -> exchangeBigDecimal.divide(BigDecimal("5.0E4"), 20, BigDecimal.ROUND_HALF_UP)
                "jin" -> exchangeBigDecimal.divide(BigDecimal(100 * 5), 20, BigDecimal.ROUND_HALF_UP)
                "qian" -> exchangeBigDecimal.divide(BigDecimal(5), 20, BigDecimal.ROUND_HALF_UP)
                "liang" -> exchangeBigDecimal.divide(BigDecimal(10 * 5), 20, BigDecimal.ROUND_HALF_UP)
                "lt" -> exchangeBigDecimal.divide(BigDecimal(1.0160469088E6), 20, BigDecimal.ROUND_HALF_UP)
                "st" -> exchangeBigDecimal.divide(BigDecimal(907184.74), 20, BigDecimal.ROUND_HALF_UP)
                "uk_cwt" -> exchangeBigDecimal.divide(BigDecimal(50802.34544), 20, BigDecimal.ROUND_HALF_UP)
                "usa_cwt" -> exchangeBigDecimal.divide(BigDecimal(45359.237), 20, BigDecimal.ROUND_HALF_UP)
                "lb" -> exchangeBigDecimal.divide(BigDecimal(453.59237), 20, BigDecimal.ROUND_HALF_UP)
                "oz" -> exchangeBigDecimal.divide(BigDecimal(28.349523125), 20, BigDecimal.ROUND_HALF_UP)
                "stone" -> exchangeBigDecimal.divide(BigDecimal(6350.29318), 20, BigDecimal.ROUND_HALF_UP)
                "dr" -> exchangeBigDecimal.divide(BigDecimal(1.7718451953125), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        }

        // A weight result such as 4.0 trims to "4", while one in exponent form keeps its text.
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")
            holdText = holdText.substring(0, holdText.length - 2)

        operationText(holdText)
    }

    /**
     * Converts through degrees Celsius using offsets as well as factors, so the two stages are not
     * plain scale changes. Example with the exchange side active, exchangeMode "f_unit", holdMode
     * "k_unit" and input 212: 212 − 32 = 180, 180 / 9 = 20, 20 × 5 = 100 °C, then 100 + 273.15 =
     * 373.15, shown as "373.15".
     */
    private fun temperatureOperation() {
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        var hold = BigDecimal(0)

        // Fahrenheit subtracts 32 before dividing by 9. Rankine multiplies by 5, divides by 9 and
        // then subtracts 273.15, so 491.67 gives 2458.35 / 9 = 273.15 and then 0. The "re_unit"
        // branch divides by the Double 0.8.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {
                "c_unit" -> exchangeBigDecimal
                "f_unit" -> exchangeBigDecimal.subtract(BigDecimal(32)).divide(BigDecimal(9), 20, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal(5))
                "k_unit" -> exchangeBigDecimal.subtract(BigDecimal("273.15"))
                "r_unit" -> exchangeBigDecimal.multiply(BigDecimal(5)).divide(BigDecimal(9), 20, BigDecimal.ROUND_HALF_UP).subtract(BigDecimal("273.15"))
                "re_unit" -> exchangeBigDecimal.divide(BigDecimal(0.8), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "c_unit" -> exchangeBigDecimal
                "f_unit" -> exchangeBigDecimal.subtract(BigDecimal(32)).divide(BigDecimal(9), 20, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal(5))
                "k_unit" -> exchangeBigDecimal.subtract(BigDecimal("273.15"))
                "r_unit" -> exchangeBigDecimal.multiply(BigDecimal(5)).divide(BigDecimal(9), 20, BigDecimal.ROUND_HALF_UP).subtract(BigDecimal("273.15"))
                "re_unit" -> exchangeBigDecimal.divide(BigDecimal(0.8), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        }

        // The inverse adds the offsets back. Kelvin adds 273.15, and Fahrenheit divides by 5,
        // multiplies by 9 and adds 32, so 100 °C goes to 20, then 180, then 212.
        hold = if (!isExchange) {
            when (exchangeMode) {
                "c_unit" -> exchangeBigDecimal
                "f_unit" -> exchangeBigDecimal.divide(BigDecimal(5), 20, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal(9)).add(BigDecimal(32))
                "k_unit" -> exchangeBigDecimal.add(BigDecimal("273.15"))
                "r_unit" -> exchangeBigDecimal.add(BigDecimal("273.15")).multiply(BigDecimal(9)).divide(BigDecimal(5), 20, BigDecimal.ROUND_HALF_UP)
                "re_unit" -> exchangeBigDecimal.multiply(BigDecimal(0.8))
                else -> BigDecimal(0)
            }
        } else {
            when (holdMode) {
                "c_unit" -> exchangeBigDecimal
                "f_unit" -> exchangeBigDecimal.divide(BigDecimal(5), 20, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal(9)).add(BigDecimal(32))
                "k_unit" -> exchangeBigDecimal.add(BigDecimal("273.15"))
                "r_unit" -> exchangeBigDecimal.add(BigDecimal("273.15")).multiply(BigDecimal(9)).divide(BigDecimal(5), 20, BigDecimal.ROUND_HALF_UP)
                "re_unit" -> exchangeBigDecimal.multiply(BigDecimal(0.8))
                else -> BigDecimal(0)
            }
        }

        // A result like 373.15 has no trailing ".0" and is shown as is, while 100.0 becomes "100".
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")
            holdText = holdText.substring(0, holdText.length - 2)

        operationText(holdText)
    }

    /**
     * Runs a two-stage conversion through hours. Example with the exchange side active,
     * exchangeMode "min", holdMode "s" and input 90: 90 / 60 = 1.5 h at 20 places, then 1.5 × 3600
     * = 5400, shown as "5400".
     */
    private fun timeOperation() {
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        var hold = BigDecimal(0)

        // The month factor 24 * 365 / 12 is Int arithmetic, 8760 / 12 = 730 hours, and nothing is
        // truncated since 8760 divides evenly; a year is 8760 hours and a week 168.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {
                "h" -> exchangeBigDecimal
                "s" -> exchangeBigDecimal.divide(BigDecimal(3600), 20, BigDecimal.ROUND_HALF_UP)
                "ms" -> exchangeBigDecimal.divide(BigDecimal("3.6E6"), 20, BigDecimal.ROUND_HALF_UP)
                "us" -> exchangeBigDecimal.divide(BigDecimal("3.6E9"), 20, BigDecimal.ROUND_HALF_UP)
                "ns" -> exchangeBigDecimal.divide(BigDecimal("3.6E12"), 20, BigDecimal.ROUND_HALF_UP)
                "ps" -> exchangeBigDecimal.divide(BigDecimal("3.6E15"), 20, BigDecimal.ROUND_HALF_UP)
                "min" -> exchangeBigDecimal.divide(BigDecimal(60), 20, BigDecimal.ROUND_HALF_UP)
                "d" -> exchangeBigDecimal.multiply(BigDecimal(24))
                "week" -> exchangeBigDecimal.multiply(BigDecimal(24 * 7))
                "month" -> exchangeBigDecimal.multiply(BigDecimal(24 * 365 / 12))
                "yr" -> exchangeBigDecimal.multiply(BigDecimal(24 * 365))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "h" -> exchangeBigDecimal
                "s" -> exchangeBigDecimal.divide(BigDecimal(3600), 20, BigDecimal.ROUND_HALF_UP)
                "ms" -> exchangeBigDecimal.divide(BigDecimal("3.6E6"), 20, BigDecimal.ROUND_HALF_UP)
                "us" -> exchangeBigDecimal.divide(BigDecimal("3.6E9"), 20, BigDecimal.ROUND_HALF_UP)
                "ns" -> exchangeBigDecimal.divide(BigDecimal("3.6E12"), 20, BigDecimal.ROUND_HALF_UP)
                "ps" -> exchangeBigDecimal.divide(BigDecimal("3.6E15"), 20, BigDecimal.ROUND_HALF_UP)
                "min" -> exchangeBigDecimal.divide(BigDecimal(60), 20, BigDecimal.ROUND_HALF_UP)
                "d" -> exchangeBigDecimal.multiply(BigDecimal(24))
                "week" -> exchangeBigDecimal.multiply(BigDecimal(24 * 7))
                "month" -> exchangeBigDecimal.multiply(BigDecimal(24 * 365 / 12))
                "yr" -> exchangeBigDecimal.multiply(BigDecimal(24 * 365))
                else -> BigDecimal(0)
            }
        }

        // Applies the inverse factors. For a day target, 1 month becomes 730 h and then 730 / 24 =
        // 30.41666…, rounded half-up at 20 places before the Double step.
        hold = if (!isExchange) {
            when (exchangeMode) {
                "h" -> exchangeBigDecimal
                "s" -> exchangeBigDecimal.multiply(BigDecimal(3600))
                "ms" -> exchangeBigDecimal.multiply(BigDecimal("3.6E6"))
                "us" -> exchangeBigDecimal.multiply(BigDecimal("3.6E9"))
                "ns" -> exchangeBigDecimal.multiply(BigDecimal("3.6E12"))
                "ps" -> exchangeBigDecimal.multiply(BigDecimal("3.6E15"))
                "min" -> exchangeBigDecimal.multiply(BigDecimal(60))
                "d" -> exchangeBigDecimal.divide(BigDecimal(24), 20, BigDecimal.ROUND_HALF_UP)
                "week" -> exchangeBigDecimal.divide(BigDecimal(24 * 7), 20, BigDecimal.ROUND_HALF_UP)
                "month" -> exchangeBigDecimal.divide(BigDecimal(24 * 365 / 12), 20, BigDecimal.ROUND_HALF_UP)
                "yr" -> exchangeBigDecimal.divide(BigDecimal(24 * 365), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        } else {
            when (holdMode) {
                "h" -> exchangeBigDecimal
                "s" -> exchangeBigDecimal.multiply(BigDecimal(3600))
                "ms" -> exchangeBigDecimal.multiply(BigDecimal("3.6E6"))
                "us" -> exchangeBigDecimal.multiply(BigDecimal("3.6E9"))
                "ns" -> exchangeBigDecimal.multiply(BigDecimal("3.6E12"))
                "ps" -> exchangeBigDecimal.multiply(BigDecimal("3.6E15"))
                "min" -> exchangeBigDecimal.multiply(BigDecimal(60))
                "d" -> exchangeBigDecimal.divide(BigDecimal(24), 20, BigDecimal.ROUND_HALF_UP)
                "week" -> exchangeBigDecimal.divide(BigDecimal(24 * 7), 20, BigDecimal.ROUND_HALF_UP)
                "month" -> exchangeBigDecimal.divide(BigDecimal(24 * 365 / 12), 20, BigDecimal.ROUND_HALF_UP)
                "yr" -> exchangeBigDecimal.divide(BigDecimal(24 * 365), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        }

        // The sub-second targets can give large numbers; 1 h to ps is 3.6E15, and its text keeps
        // exponent form.
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")
            holdText = holdText.substring(0, holdText.length - 2)

        operationText(holdText)
    }

    /**
     * Runs a two-stage conversion through metres per second. Example with the exchange side
     * active, exchangeMode "c", holdMode "m_s" and input 1: 1 × 299792458 m/s, which
     * Double.toString writes as "2.99792458E8". That text does not end in ".0", so it is shown in
     * exponent form.
     */
    private fun speedOperation() {
        var exchangeBigDecimal = when {
            isExchange -> BigDecimal(exchangeStringBuffer.toString())
            else -> BigDecimal(holdStringBuffer.toString())
        }
        var hold = BigDecimal(0)

        // "km_h", "km_s" and "nm_h" divide by their factor, while "mile_h", "in_s", "ft_s", "c"
        // and "mach" multiply; the target stage below swaps each operation.
        exchangeBigDecimal = when {
            isExchange -> when (exchangeMode) {
                "m_s" -> exchangeBigDecimal
                "km_h" -> exchangeBigDecimal.divide(BigDecimal(3.6), 20, BigDecimal.ROUND_HALF_UP)
                "km_s" -> exchangeBigDecimal.divide(BigDecimal(0.001), 20, BigDecimal.ROUND_HALF_UP)
                "nm_h" -> exchangeBigDecimal.divide(BigDecimal(1.9438444924406046), 20, BigDecimal.ROUND_HALF_UP)
                "mile_h" -> exchangeBigDecimal.multiply(BigDecimal(0.44704))
                "in_s" -> exchangeBigDecimal.multiply(BigDecimal(0.0254))
                "ft_s" -> exchangeBigDecimal.multiply(BigDecimal(0.3048))
                "c" -> exchangeBigDecimal.multiply(BigDecimal(299792458))
                "mach" -> exchangeBigDecimal.multiply(BigDecimal(340.3))
                else -> BigDecimal(0)
            }
            else -> when (holdMode) {
                "m_s" -> exchangeBigDecimal
                "km_h" -> exchangeBigDecimal.divide(BigDecimal(3.6), 20, BigDecimal.ROUND_HALF_UP)
                "km_s" -> exchangeBigDecimal.divide(BigDecimal(0.001), 20, BigDecimal.ROUND_HALF_UP)
                "nm_h" -> exchangeBigDecimal.divide(BigDecimal(1.9438444924406046), 20, BigDecimal.ROUND_HALF_UP)
                "mile_h" -> exchangeBigDecimal.multiply(BigDecimal(0.44704))
                "in_s" -> exchangeBigDecimal.multiply(BigDecimal(0.0254))
                "ft_s" -> exchangeBigDecimal.multiply(BigDecimal(0.3048))
                "c" -> exchangeBigDecimal.multiply(BigDecimal(299792458))
                "mach" -> exchangeBigDecimal.multiply(BigDecimal(340.3))
                else -> BigDecimal(0)
            }
        }

        // In the target stage, the keys that divided above now multiply, and the keys that
        // multiplied now divide at 20 places; for example "km_s" multiplies metres per second by
        // 0.001.
        hold = if (!isExchange) {
            when (exchangeMode) {
                "m_s" -> exchangeBigDecimal
                "km_h" -> exchangeBigDecimal.multiply(BigDecimal(3.6))
                "km_s" -> exchangeBigDecimal.multiply(BigDecimal(0.001))
                "nm_h" -> exchangeBigDecimal.multiply(BigDecimal(1.9438444924406046))
                "mile_h" -> exchangeBigDecimal.divide(BigDecimal(0.44704), 20, BigDecimal.ROUND_HALF_UP)
                "in_s" -> exchangeBigDecimal.divide(BigDecimal(0.0254), 20, BigDecimal.ROUND_HALF_UP)
                "ft_s" -> exchangeBigDecimal.divide(BigDecimal(0.3048), 20, BigDecimal.ROUND_HALF_UP)
                "c" -> exchangeBigDecimal.divide(BigDecimal(299792458), 20, BigDecimal.ROUND_HALF_UP)
                "mach" -> exchangeBigDecimal.divide(BigDecimal(340.3), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        } else {
            when (holdMode) {
                "m_s" -> exchangeBigDecimal
                "km_h" -> exchangeBigDecimal.multiply(BigDecimal(3.6))
                "km_s" -> exchangeBigDecimal.multiply(BigDecimal(0.001))
                "nm_h" -> exchangeBigDecimal.multiply(BigDecimal(1.9438444924406046))
                "mile_h" -> exchangeBigDecimal.divide(BigDecimal(0.44704), 20, BigDecimal.ROUND_HALF_UP)
                "in_s" -> exchangeBigDecimal.divide(BigDecimal(0.0254), 20, BigDecimal.ROUND_HALF_UP)
                "ft_s" -> exchangeBigDecimal.divide(BigDecimal(0.3048), 20, BigDecimal.ROUND_HALF_UP)
                "c" -> exchangeBigDecimal.divide(BigDecimal(299792458), 20, BigDecimal.ROUND_HALF_UP)
                "mach" -> exchangeBigDecimal.divide(BigDecimal(340.3), 20, BigDecimal.ROUND_HALF_UP)
                else -> BigDecimal(0)
            }
        }

        // The same formatting step applies, so a whole-number speed loses its ".0".
        var holdText = hold.toDouble().toString()
        if (holdText.substring(holdText.length - 2) == ".0")
            holdText = holdText.substring(0, holdText.length - 2)

        operationText(holdText)
    }

    /**
     * Writes a conversion result into the inactive side: the hold buffer when the exchange input
     * was the source, otherwise the exchange buffer. It runs on the worker thread, so the buffer
     * changes there and only the TextView update is posted with runOnUiThread. The posted block
     * reads the buffer again when it runs.
     */
    private fun operationText(text: String) {
        // This reads isExchange again at this point, so the side written is the one inactive now.
        if (!isExchange) {
            exchangeStringBuffer.delete(0, exchangeStringBuffer.length)
            // Copies the text character by character into the existing StringBuffer, keeping the
            // same object the other handlers hold.
            for (c in text) {
                exchangeStringBuffer.append(c)
            }
            // Views may only be changed on the main thread, so the text update is posted there
            // instead of set from the worker.
            runOnUiThread {
                findViewById<TextView>(R.id.tv_unit_converter_exchange_input).text = exchangeStringBuffer.toString()
            }
        } else {
            holdStringBuffer.delete(0, holdStringBuffer.length)
            for (c in text) {
                holdStringBuffer.append(c)
            }
            runOnUiThread {
                findViewById<TextView>(R.id.tv_unit_converter_hold_input).text = holdStringBuffer.toString()
            }
        }
    }

    /**
     * Calls super.finish first and then sets the exit animation pair, so the back card and any
     * other finish call leave with the same transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
