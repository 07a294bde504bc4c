/*
 * Builds, for each tool, two factories that take the hosting Activity and return its tap and
 * long-press actions as () -> Unit values. Two private helpers cover the common cases: openTool
 * starts the tool's activity, and longClickTool builds a launch intent and passes it to
 * Utils().toolLongClick along with the tool's section number, id and localized name. Tools with
 * dedicated values delegate to those instead. For the helper cases, calling a factory only creates
 * a lambda, and the work happens when that lambda is invoked.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.MortgageCalculatorActivity
import cn.cyroto.bladepoint.activity.AnniversaryActivity
import cn.cyroto.bladepoint.activity.AppManagementActivity
import cn.cyroto.bladepoint.activity.Base64EncodingActivity
import cn.cyroto.bladepoint.activity.BingWallpaperActivity
import cn.cyroto.bladepoint.activity.BodyMassCalculationActivity
import cn.cyroto.bladepoint.activity.CalculatorActivity
import cn.cyroto.bladepoint.activity.CanvasActivity
import cn.cyroto.bladepoint.activity.ChineseToPinYinActivity
import cn.cyroto.bladepoint.activity.ColorCodeConversionActivity
import cn.cyroto.bladepoint.activity.ColorPickerActivity
import cn.cyroto.bladepoint.activity.ColorSchemeAssistantActivity
import cn.cyroto.bladepoint.activity.CompassActivity
import cn.cyroto.bladepoint.activity.CurrencyConverterActivity
import cn.cyroto.bladepoint.activity.DateCalculationActivity
import cn.cyroto.bladepoint.activity.DeviceDetailsActivity
import cn.cyroto.bladepoint.activity.ElectronicWoodenFishActivity
import cn.cyroto.bladepoint.activity.EmptyFolderCleanupActivity
import cn.cyroto.bladepoint.activity.GradientImageGenerationActivity
import cn.cyroto.bladepoint.activity.HandheldBulletScreenActivity
import cn.cyroto.bladepoint.activity.HappenedActivity
import cn.cyroto.bladepoint.activity.HistoryTodayActivity
import cn.cyroto.bladepoint.activity.IdiomLookupActivity
import cn.cyroto.bladepoint.activity.IdiomSolitaireActivity
import cn.cyroto.bladepoint.activity.ImageCompressionActivity
import cn.cyroto.bladepoint.activity.ImageMetadataEditingActivity
import cn.cyroto.bladepoint.activity.ImageToBase64Activity
import cn.cyroto.bladepoint.activity.LargeFileCleanupActivity
import cn.cyroto.bladepoint.activity.LevelActivity
import cn.cyroto.bladepoint.activity.LocationLookupActivity
import cn.cyroto.bladepoint.activity.MakeChoiceActivity
import cn.cyroto.bladepoint.activity.Md5HashActivity
import cn.cyroto.bladepoint.activity.MetalDetectorActivity
import cn.cyroto.bladepoint.activity.MorseCodeActivity
import cn.cyroto.bladepoint.activity.NoiseMeasurementActivity
import cn.cyroto.bladepoint.activity.NumberBaseConversionActivity
import cn.cyroto.bladepoint.activity.NumberToChineseActivity
import cn.cyroto.bladepoint.activity.NumbersToSuperscriptActivity
import cn.cyroto.bladepoint.activity.PackageCleanupActivity
import cn.cyroto.bladepoint.activity.PackageTrackingActivity
import cn.cyroto.bladepoint.activity.PasswordGeneratorActivity
import cn.cyroto.bladepoint.activity.PhantomTankImageActivity
import cn.cyroto.bladepoint.activity.PostalCodeLookupActivity
import cn.cyroto.bladepoint.activity.ProtractorActivity
import cn.cyroto.bladepoint.activity.QrCodeToolActivity
import cn.cyroto.bladepoint.activity.RC4CipherActivity
import cn.cyroto.bladepoint.activity.RelativeCalculationActivity
import cn.cyroto.bladepoint.activity.ReverseImageSearchActivity
import cn.cyroto.bladepoint.activity.RulerActivity
import cn.cyroto.bladepoint.activity.ScoreboardActivity
import cn.cyroto.bladepoint.activity.SynonymsAndAntonymsActivity
import cn.cyroto.bladepoint.activity.TimeDisplayActivity
import cn.cyroto.bladepoint.activity.TimerActivity
import cn.cyroto.bladepoint.activity.UnitConverterActivity
import cn.cyroto.bladepoint.activity.VibratorActivity
import cn.cyroto.bladepoint.activity.WasteClassificationActivity
import cn.cyroto.bladepoint.activity.WebPageSourceRetrievalActivity
import cn.cyroto.bladepoint.activity.WechatCallActivity
import cn.cyroto.bladepoint.activity.WordSplitSelectionActivity

// The tap and long-press actions of the tools that ToolUtils lists, in its order.
// Where a tool has its own Open…/…Click/…Action or LongClick…/…LongClickAction class, that class is
// the action; the others open the screen, or offer collect and the launcher shortcut, the same way.

/** Opens the tool's screen, as the Open… classes do. */
private fun openTool(activity: Activity, screen: Class<out Activity>): () -> Unit = {
    activity.startActivity(Intent(activity, screen))
}

/** The long press of the LongClick… classes: collect/uncollect and the launcher shortcut to the screen. */
private fun longClickTool(activity: Activity, sortID: Int, id: Int, name: Int, screen: Class<out Activity>): () -> Unit = {
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // This intent goes toward a launcher shortcut, and on Android O and later shortcut intents
        // must carry an action, so this form sets ACTION_MAIN. Uri.EMPTY only fills the data
        // argument of this constructor.
        Intent(Intent.ACTION_MAIN, Uri.EMPTY, activity, screen)
    } else {
        // Before Android O, the explicit intent is passed alone, with no action set.
        Intent(activity, screen)
    }
    Utils().toolLongClick(activity, sortID, id, activity.getString(name), intent)
}

// 0/1 ruler
fun rulerAction(activity: Activity): () -> Unit = openTool(activity, RulerActivity::class.java)
/**
 * Ruler: the tap uses openTool, while the long press is the LongClickRuler value itself, created
 * as soon as this factory is called rather than when the press happens.
 */
fun rulerLongClickAction(activity: Activity): () -> Unit = LongClickRuler(activity)

// 0/2 canvas
fun canvasAction(activity: Activity): () -> Unit = OpenCanvas(activity)
/**
 * Canvas is the reverse of ruler: the tap comes from OpenCanvas, and the long press comes from
 * longClickTool with section 0, id 2 and the canvas string.
 */
fun canvasLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 0, 2, R.string.canvas, CanvasActivity::class.java)

// 0/3 protractor
fun protractorAction(activity: Activity): () -> Unit = openTool(activity, ProtractorActivity::class.java)
/**
 * The protractor long press goes through ProtractorLongClick, so its collect and shortcut
 * behaviour is whatever that value does, not longClickTool.
 */
fun protractorLongClickAction(activity: Activity): () -> Unit = ProtractorLongClick(activity)

// 0/4 scoreboard
fun scoreboardAction(activity: Activity): () -> Unit = ScoreboardClick(activity)
/**
 * Scoreboard: ScoreboardClick is the tap, and the long press passes 0 and 4, matching the heading,
 * with ScoreboardActivity as the shortcut target.
 */
fun scoreboardLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 0, 4, R.string.scoreboard, ScoreboardActivity::class.java)

// 0/5 timer
fun timerAction(activity: Activity): () -> Unit = TimerToolAction(activity)
/**
 * The section and id passed here reach toolLongClick unchanged. Keep them equal to the heading's
 * pair (0/5), as every other helper call in this file does.
 */
fun timerLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 0, 5, R.string.timer, TimerActivity::class.java)

// 0/6 anniversary
fun anniversaryAction(activity: Activity): () -> Unit = openTool(activity, AnniversaryActivity::class.java)
/**
 * Anniversary uses both helpers with one class, so the tap and the shortcut open the same screen.
 */
fun anniversaryLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 0, 6, R.string.anniversary, AnniversaryActivity::class.java)

// 0/7 time_display
fun timeDisplayAction(activity: Activity): () -> Unit = OpenTimeDisplay(activity)
/**
 * Time display relies entirely on its own Open and LongClick values, so this file names no
 * activity for it.
 */
fun timeDisplayLongClickAction(activity: Activity): () -> Unit = LongClickTimeDisplay(activity)

// 0/8 handheld_bullet_screen
fun handheldBulletScreenAction(activity: Activity): () -> Unit = OpenHandheldBulletScreen(activity)
/**
 * The handheld bullet screen also takes both actions from dedicated values, each given the same
 * Activity.
 */
fun handheldBulletScreenLongClickAction(activity: Activity): () -> Unit = LongClickHandheldBulletScreen(activity)

// 0/9 color_scheme_assistant
fun colorSchemeAssistantAction(activity: Activity): () -> Unit = OpenColorSchemeAssistant(activity)
/**
 * Color scheme assistant: both gestures use dedicated values, built when these factories run.
 */
fun colorSchemeAssistantLongClickAction(activity: Activity): () -> Unit = LongClickColorSchemeAssistant(activity)

// 0/10 make_a_choice
fun makeAChoiceAction(activity: Activity): () -> Unit = OpenMakeChoice(activity)
/**
 * Make-a-choice follows the same dedicated Open and LongClick pattern.
 */
fun makeAChoiceLongClickAction(activity: Activity): () -> Unit = LongClickMakeChoice(activity)

// 0/11 bing_wallpaper
fun bingWallpaperAction(activity: Activity): () -> Unit = OpenBingWallpaper(activity)
/**
 * Bing wallpaper, section 0 id 11: both actions are its own values rather than helper lambdas.
 */
fun bingWallpaperLongClickAction(activity: Activity): () -> Unit = LongClickBingWallpaper(activity)

// 0/12 on_this_day_in_history
fun onThisDayInHistoryAction(activity: Activity): () -> Unit = OpenHistoryToday(activity)
/**
 * On this day in history closes section 0, again with dedicated values for both gestures.
 */
fun onThisDayInHistoryLongClickAction(activity: Activity): () -> Unit = LongClickHistoryToday(activity)

// 1/1 postal_code_lookup
fun postalCodeLookupAction(activity: Activity): () -> Unit = OpenPostalCodeLookup(activity)
/**
 * Section 1 starts here; postal code lookup delegates both gestures to its own values.
 */
fun postalCodeLookupLongClickAction(activity: Activity): () -> Unit = LongClickPostalCodeLookup(activity)

// 1/2 package_tracking
fun packageTrackingAction(activity: Activity): () -> Unit = OpenPackageTracking(activity)
/**
 * Package tracking: dedicated Open and LongClick values.
 */
fun packageTrackingLongClickAction(activity: Activity): () -> Unit = LongClickPackageTracking(activity)

// 1/3 idiom_lookup
fun idiomLookupAction(activity: Activity): () -> Unit = OpenIdiomLookup(activity)
/**
 * Idiom lookup: dedicated values for the tap and the long press alike.
 */
fun idiomLookupLongClickAction(activity: Activity): () -> Unit = LongClickIdiomLookup(activity)

// 1/4 idiom_solitaire
fun idiomSolitaireAction(activity: Activity): () -> Unit = OpenIdiomSolitaire(activity)
/**
 * Idiom solitaire mixes the two patterns: a dedicated OpenIdiomSolitaire tap and the shared long
 * press with pair 1/4.
 */
fun idiomSolitaireLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 1, 4, R.string.idiom_solitaire, IdiomSolitaireActivity::class.java)

// 1/5 location_lookup
fun locationLookupAction(activity: Activity): () -> Unit = openTool(activity, LocationLookupActivity::class.java)
/**
 * Location lookup passes the same class to both helpers, so the tap and the shortcut lead to one
 * screen.
 */
fun locationLookupLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 1, 5, R.string.location_lookup, LocationLookupActivity::class.java)

// 1/7 waste_classification
fun wasteClassificationAction(activity: Activity): () -> Unit = openTool(activity, WasteClassificationActivity::class.java)
/**
 * Waste classification uses both helpers with pair 1/7 and its own string resource.
 */
fun wasteClassificationLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 1, 7, R.string.waste_classification, WasteClassificationActivity::class.java)

// 2/1 calculator
fun calculatorAction(activity: Activity): () -> Unit = openTool(activity, CalculatorActivity::class.java)
/**
 * Section 2 begins. The name is passed as a resource id, and getString turns it into text only
 * when the long press runs, so it follows the locale at that moment.
 */
fun calculatorLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 1, R.string.calculator, CalculatorActivity::class.java)

// 2/2 currency_converter
fun currencyConverterAction(activity: Activity): () -> Unit = openTool(activity, CurrencyConverterActivity::class.java)
/**
 * Currency converter: the intent and its API-level check are likewise built only when the long
 * press fires.
 */
fun currencyConverterLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 2, R.string.currency_converter, CurrencyConverterActivity::class.java)

// 2/3 unit_converter
fun unitConverterAction(activity: Activity): () -> Unit = openTool(activity, UnitConverterActivity::class.java)
/**
 * Unit converter: an openTool tap and a longClickTool long press with pair 2/3.
 */
fun unitConverterLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 3, R.string.unit_converter, UnitConverterActivity::class.java)

// 2/4 date_calculation
fun dateCalculationAction(activity: Activity): () -> Unit = openTool(activity, DateCalculationActivity::class.java)
/**
 * Date calculation: both helpers, pair 2/4.
 */
fun dateCalculationLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 4, R.string.date_calculation, DateCalculationActivity::class.java)

// 2/5 mortgage_calculator
fun mortgageCalculatorAction(activity: Activity): () -> Unit = openTool(activity, MortgageCalculatorActivity::class.java)
/**
 * Mortgage calculator: both helpers, pair 2/5. Its activity class is imported from the root
 * package rather than from activity.
 */
fun mortgageCalculatorLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 5, R.string.mortgage_calculator, MortgageCalculatorActivity::class.java)

// 2/6 number_base_conversion
fun numberBaseConversionAction(activity: Activity): () -> Unit = openTool(activity, NumberBaseConversionActivity::class.java)
/**
 * Number base conversion: both helpers, pair 2/6.
 */
fun numberBaseConversionLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 6, R.string.number_base_conversion, NumberBaseConversionActivity::class.java)

// 2/7 md5_hash
fun md5HashAction(activity: Activity): () -> Unit = openTool(activity, Md5HashActivity::class.java)
/**
 * MD5 hash: both helpers, pair 2/7.
 */
fun md5HashLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 2, 7, R.string.md5_hash, Md5HashActivity::class.java)

// 2/8 color_code_conversion
fun colorCodeConversionAction(activity: Activity): () -> Unit = ColorCodeConversionClick(activity)
/**
 * From color code conversion on, section 2 switches to …Click and …LongClick values for both
 * gestures.
 */
fun colorCodeConversionLongClickAction(activity: Activity): () -> Unit = ColorCodeConversionLongClick(activity)

// 2/9 relative_title_calculation
fun relativeTitleCalculationAction(activity: Activity): () -> Unit = RelativeCalculationClick(activity)
/**
 * Relative title calculation: both actions come from the RelativeCalculation values, whose name
 * differs from the heading.
 */
fun relativeTitleCalculationLongClickAction(activity: Activity): () -> Unit = RelativeCalculationLongClick(activity)

// 2/10 body_mass_calculation
fun bodyMassCalculationAction(activity: Activity): () -> Unit = BodyMassCalculationClick(activity)
/**
 * Body mass calculation: its own Click and LongClick values.
 */
fun bodyMassCalculationLongClickAction(activity: Activity): () -> Unit = BodyMassCalculationLongClick(activity)

// 3/1 morse_code
fun morseCodeAction(activity: Activity): () -> Unit = MorseCodeClick(activity)
/**
 * Section 3 begins with Morse code, which is handled entirely by its own values.
 */
fun morseCodeLongClickAction(activity: Activity): () -> Unit = MorseCodeLongClick(activity)

// 3/2 word_split_and_selection
fun wordSplitAndSelectionAction(activity: Activity): () -> Unit = WordSplitSelectionClick(activity)
/**
 * Word split and selection: both gestures come from the WordSplitSelection values.
 */
fun wordSplitAndSelectionLongClickAction(activity: Activity): () -> Unit = WordSplitSelectionLongClick(activity)

// 3/6 number_to_chinese
fun numberToChineseAction(activity: Activity): () -> Unit = NumberToChineseClick(activity)
/**
 * Number to Chinese: its own Click and LongClick values.
 */
fun numberToChineseLongClickAction(activity: Activity): () -> Unit = NumberToChineseLongClick(activity)

// 3/7 chinese_to_pinyin
fun chineseToPinyinAction(activity: Activity): () -> Unit = ChineseToPinYinClick(activity)
/**
 * Chinese to pinyin: both gestures come from the ChineseToPinYin values.
 */
fun chineseToPinyinLongClickAction(activity: Activity): () -> Unit = ChineseToPinYinLongClick(activity)

// 3/9 numbers_to_superscript
fun numbersToSuperscriptAction(activity: Activity): () -> Unit = NumbersToSuperscriptClick(activity)
/**
 * Numbers to superscript: its own Click and LongClick values.
 */
fun numbersToSuperscriptLongClickAction(activity: Activity): () -> Unit = NumbersToSuperscriptLongClick(activity)

// 3/10 rc4_cipher
fun rc4CipherAction(activity: Activity): () -> Unit = RC4CipherClick(activity)
/**
 * RC4 cipher: both gestures come from RC4CipherClick and RC4CipherLongClick.
 */
fun rc4CipherLongClickAction(activity: Activity): () -> Unit = RC4CipherLongClick(activity)

// 3/11 base64_encoding
fun base64EncodingAction(activity: Activity): () -> Unit = Base64EncodingClick(activity)
/**
 * Base64 encoding mixes the patterns: Base64EncodingClick for the tap, and the shared long press
 * with pair 3/11.
 */
fun base64EncodingLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 3, 11, R.string.base64_encoding, Base64EncodingActivity::class.java)

// 3/12 password_generator
fun passwordGeneratorAction(activity: Activity): () -> Unit = openTool(activity, PasswordGeneratorActivity::class.java)
/**
 * Password generator: both helpers, pair 3/12.
 */
fun passwordGeneratorLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 3, 12, R.string.password_generator, PasswordGeneratorActivity::class.java)

// 4/1 color_picker
fun colorPickerAction(activity: Activity): () -> Unit = openTool(activity, ColorPickerActivity::class.java)
/**
 * Section 4 begins; color picker uses both helpers, pair 4/1.
 */
fun colorPickerLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 1, R.string.color_picker, ColorPickerActivity::class.java)

// 4/3 image_compression
fun imageCompressionAction(activity: Activity): () -> Unit = openTool(activity, ImageCompressionActivity::class.java)
/**
 * Image compression: both helpers, pair 4/3.
 */
fun imageCompressionLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 3, R.string.image_compression, ImageCompressionActivity::class.java)

// 4/6 reverse_image_search
fun reverseImageSearchAction(activity: Activity): () -> Unit = openTool(activity, ReverseImageSearchActivity::class.java)
/**
 * Reverse image search: both helpers, pair 4/6.
 */
fun reverseImageSearchLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 6, R.string.reverse_image_search, ReverseImageSearchActivity::class.java)

// 4/7 qr_code_tool
fun qrCodeToolAction(activity: Activity): () -> Unit = openTool(activity, QrCodeToolActivity::class.java)
/**
 * QR code tool: both helpers, pair 4/7.
 */
fun qrCodeToolLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 7, R.string.qr_code_tool, QrCodeToolActivity::class.java)

// 4/10 phantom_tank_image
fun phantomTankImageAction(activity: Activity): () -> Unit = openTool(activity, PhantomTankImageActivity::class.java)
/**
 * Phantom tank image: both helpers, pair 4/10.
 */
fun phantomTankImageLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 10, R.string.phantom_tank_image, PhantomTankImageActivity::class.java)

// 4/11 image_metadata_editing
fun imageMetadataEditingAction(activity: Activity): () -> Unit = openTool(activity, ImageMetadataEditingActivity::class.java)
/**
 * Image metadata editing: both helpers, pair 4/11.
 */
fun imageMetadataEditingLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 11, R.string.image_metadata_editing, ImageMetadataEditingActivity::class.java)

// 4/12 gradient_image_generation
fun gradientImageGenerationAction(activity: Activity): () -> Unit = openTool(activity, GradientImageGenerationActivity::class.java)
/**
 * Gradient image generation: both helpers, pair 4/12.
 */
fun gradientImageGenerationLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 12, R.string.gradient_image_generation, GradientImageGenerationActivity::class.java)

// 4/13 image_to_base64
fun imageToBase64Action(activity: Activity): () -> Unit = openTool(activity, ImageToBase64Activity::class.java)
/**
 * Image to Base64: both helpers, pair 4/13.
 */
fun imageToBase64LongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 4, 13, R.string.image_to_base64, ImageToBase64Activity::class.java)

// 5/1 metal_detector
fun metalDetectorAction(activity: Activity): () -> Unit = openTool(activity, MetalDetectorActivity::class.java)
/**
 * Section 5 begins. The metal detector opens through openTool but long-presses through
 * MetalDetectorLongClickAction.
 */
fun metalDetectorLongClickAction(activity: Activity): () -> Unit = MetalDetectorLongClickAction(activity)

// 5/2 device_details
fun deviceDetailsAction(activity: Activity): () -> Unit = DeviceDetailsAction(activity)
/**
 * Device details: …Action and …LongClickAction values for both gestures.
 */
fun deviceDetailsLongClickAction(activity: Activity): () -> Unit = DeviceDetailsLongClickAction(activity)

// 5/3 app_management
fun appManagementAction(activity: Activity): () -> Unit = AppManagementAction(activity)
/**
 * App management: dedicated …Action and …LongClickAction values.
 */
fun appManagementLongClickAction(activity: Activity): () -> Unit = AppManagementLongClickAction(activity)

// 5/4 compass
fun compassAction(activity: Activity): () -> Unit = CompassAction(activity)
/**
 * Compass: dedicated values for both gestures.
 */
fun compassLongClickAction(activity: Activity): () -> Unit = CompassLongClickAction(activity)

// 5/5 level
fun levelAction(activity: Activity): () -> Unit = LevelAction(activity)
/**
 * Level: dedicated values for both gestures.
 */
fun levelLongClickAction(activity: Activity): () -> Unit = LevelLongClickAction(activity)

// 5/6 vibrator
fun vibratorAction(activity: Activity): () -> Unit = VibratorAction(activity)
/**
 * Vibrator: a VibratorAction tap and the shared long press with pair 5/6.
 */
fun vibratorLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 5, 6, R.string.vibrator, VibratorActivity::class.java)

// 5/7 noise_measurement
fun noiseMeasurementAction(activity: Activity): () -> Unit = openTool(activity, NoiseMeasurementActivity::class.java)
/**
 * Noise measurement: both helpers, pair 5/7.
 */
fun noiseMeasurementLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 5, 7, R.string.noise_measurement, NoiseMeasurementActivity::class.java)

// 6/1 package_cleanup
fun packageCleanupAction(activity: Activity): () -> Unit = openTool(activity, PackageCleanupActivity::class.java)
/**
 * Section 6 begins; package cleanup uses both helpers, pair 6/1.
 */
fun packageCleanupLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 6, 1, R.string.package_cleanup, PackageCleanupActivity::class.java)

// 6/2 large_file_cleanup
fun largeFileCleanupAction(activity: Activity): () -> Unit = openTool(activity, LargeFileCleanupActivity::class.java)
/**
 * Large file cleanup: both helpers, pair 6/2.
 */
fun largeFileCleanupLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 6, 2, R.string.large_file_cleanup, LargeFileCleanupActivity::class.java)

// 6/3 empty_folder_cleanup
fun emptyFolderCleanupAction(activity: Activity): () -> Unit = openTool(activity, EmptyFolderCleanupActivity::class.java)
/**
 * Empty folder cleanup: both helpers, pair 6/3.
 */
fun emptyFolderCleanupLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 6, 3, R.string.empty_folder_cleanup, EmptyFolderCleanupActivity::class.java)

// 7/1 web_page_source_retrieval
fun webPageSourceRetrievalAction(activity: Activity): () -> Unit = openTool(activity, WebPageSourceRetrievalActivity::class.java)
/**
 * Section 7 begins; web page source retrieval uses both helpers, pair 7/1.
 */
fun webPageSourceRetrievalLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 7, 1, R.string.web_page_source_retrieval, WebPageSourceRetrievalActivity::class.java)

// 7/2 happened
fun happenedAction(activity: Activity): () -> Unit = openTool(activity, HappenedActivity::class.java)
/**
 * Happened: both helpers, pair 7/2.
 */
fun happenedLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 7, 2, R.string.happened, HappenedActivity::class.java)

// 7/4 simulate_wechat_incoming_call
fun simulateWechatIncomingCallAction(activity: Activity): () -> Unit = openTool(activity, WechatCallActivity::class.java)
/**
 * Simulated WeChat incoming call: both helpers, pair 7/4, opening WechatCallActivity.
 */
fun simulateWechatIncomingCallLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 7, 4, R.string.simulate_wechat_incoming_call, WechatCallActivity::class.java)

// 7/5 electronic_wooden_fish
fun electronicWoodenFishAction(activity: Activity): () -> Unit = openTool(activity, ElectronicWoodenFishActivity::class.java)
/**
 * Electronic wooden fish: both helpers, pair 7/5.
 */
fun electronicWoodenFishLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 7, 5, R.string.electronic_wooden_fish, ElectronicWoodenFishActivity::class.java)

// 1/6 synonyms_and_antonyms
fun synonymsAndAntonymsAction(activity: Activity): () -> Unit = openTool(activity, SynonymsAndAntonymsActivity::class.java)
/**
 * Synonyms and antonyms, pair 1/6, uses both helpers. Each returned lambda keeps a reference to
 * the activity it was given.
 */
fun synonymsAndAntonymsLongClickAction(activity: Activity): () -> Unit =
    longClickTool(activity, 1, 6, R.string.synonyms_and_antonyms, SynonymsAndAntonymsActivity::class.java)
