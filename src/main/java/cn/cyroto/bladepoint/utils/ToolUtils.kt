/*
 * Builds the fixed catalogue of 59 tool entries that the app lists, each pairing a localized title
 * and an icon resource with two behaviours produced from the caller's Activity. ToolUtils holds no
 * fields, so the list depends only on the Activity passed to getAllTool. Each call constructs
 * every entry anew, resolving strings and creating both behaviours for all tools in one pass. The
 * leading two integers of each entry group the tools under first values 0 to 7, with a running
 * second number inside each group.
 */
package cn.cyroto.bladepoint.utils

import android.app.Activity
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.ToolDataBean

/**
 * Stateless holder for the tool catalogue: it has no fields or constructor parameters, so any
 * instance gives the same result for the same Activity, and a new instance can be created wherever
 * the list is needed. All work happens in getAllTool; the per-tool helpers it calls, such as
 * rulerAction and rulerLongClickAction, are invoked unqualified with the same Activity, so they
 * must be reachable from inside this class.
 */
class ToolUtils {
    /**
     * Returns a new mutable ArrayList on every call, so callers may sort or remove entries without
     * changing later results. Arguments run left to right and entries top to bottom: for each tool
     * the title is read with getString under the Activity's current configuration, then the click
     * helper runs, then the long-click helper. If any of these throws, no list is returned. Each
     * ToolDataBean gets six arguments: the first value 0 to 7, a second number, the title, a
     * drawable id passed as a plain Int and not loaded here, then the two helper results. No
     * first-and-second pair appears twice. The second number starts at 1 in each group but is not
     * always consecutive: group 3 uses 1, 2, 6, 7, 9, 10, 11 and 12, and group 7 uses 1, 2, 4 and
     * 5. The groups hold 12, 7, 10, 8, 8, 7, 3 and 4 entries.
     */
    fun getAllTool(activity: Activity): ArrayList<ToolDataBean> = arrayListOf(
        ToolDataBean(
            0, 1, activity.getString(R.string.ruler),
            R.drawable.ruler_t_icon, rulerAction(activity), rulerLongClickAction(activity),
        ),
        ToolDataBean(
            0, 2, activity.getString(R.string.canvas),
            R.drawable.canvas_t_icon, canvasAction(activity), canvasLongClickAction(activity),
        ),
        ToolDataBean(
            0, 3, activity.getString(R.string.protractor),
            R.drawable.protractor_t_icon, protractorAction(activity), protractorLongClickAction(activity),
        ),
        ToolDataBean(
            0, 4, activity.getString(R.string.scoreboard),
            R.drawable.scoreboard_t_icon, scoreboardAction(activity), scoreboardLongClickAction(activity),
        ),
        ToolDataBean(
            0, 5, activity.getString(R.string.timer),
            R.drawable.timer_t_icon, timerAction(activity), timerLongClickAction(activity),
        ),
        ToolDataBean(
            0, 6, activity.getString(R.string.anniversary),
            R.drawable.anniversary_t_icon, anniversaryAction(activity), anniversaryLongClickAction(activity),
        ),
        ToolDataBean(
            0, 7, activity.getString(R.string.time_display),
            R.drawable.time_display_t_icon, timeDisplayAction(activity), timeDisplayLongClickAction(activity),
        ),
        ToolDataBean(
            0, 8, activity.getString(R.string.handheld_bullet_screen),
            R.drawable.handheld_bullet_screen_t_icon, handheldBulletScreenAction(activity), handheldBulletScreenLongClickAction(activity),
        ),
        ToolDataBean(
            0, 9, activity.getString(R.string.color_scheme_assistant),
            R.drawable.color_scheme_assistant_t_icon, colorSchemeAssistantAction(activity), colorSchemeAssistantLongClickAction(activity),
        ),
        ToolDataBean(
            0, 10, activity.getString(R.string.make_a_choice),
            R.drawable.make_a_choice_t_icon, makeAChoiceAction(activity), makeAChoiceLongClickAction(activity),
        ),
        ToolDataBean(
            0, 11, activity.getString(R.string.bing_wallpaper),
            R.drawable.bing_wallpaper_t_icon, bingWallpaperAction(activity), bingWallpaperLongClickAction(activity),
        ),
        ToolDataBean(
            0, 12, activity.getString(R.string.on_this_day_in_history),
            R.drawable.on_this_day_in_history_t_icon, onThisDayInHistoryAction(activity), onThisDayInHistoryLongClickAction(activity),
        ),
        ToolDataBean(
            1, 1, activity.getString(R.string.postal_code_lookup),
            R.drawable.postcode_t_icon, postalCodeLookupAction(activity), postalCodeLookupLongClickAction(activity),
        ),
        ToolDataBean(
            1, 2, activity.getString(R.string.package_tracking),
            R.drawable.expressage_t_icon, packageTrackingAction(activity), packageTrackingLongClickAction(activity),
        ),
        ToolDataBean(
            1, 3, activity.getString(R.string.idiom_lookup),
            R.drawable.idiom_t_icon, idiomLookupAction(activity), idiomLookupLongClickAction(activity),
        ),
        ToolDataBean(
            1, 4, activity.getString(R.string.idiom_solitaire),
            R.drawable.idiom_solitaire_t_icon, idiomSolitaireAction(activity), idiomSolitaireLongClickAction(activity),
        ),
        ToolDataBean(
            1, 5, activity.getString(R.string.location_lookup),
            R.drawable.location_t_icon, locationLookupAction(activity), locationLookupLongClickAction(activity),
        ),
        ToolDataBean(
            1, 6, activity.getString(R.string.synonyms_and_antonyms),
            R.drawable.synonyms_and_antonyms_t_icon, synonymsAndAntonymsAction(activity), synonymsAndAntonymsLongClickAction(activity),
        ),
        ToolDataBean(
            1, 7, activity.getString(R.string.waste_classification),
            R.drawable.garbage_t_icon, wasteClassificationAction(activity), wasteClassificationLongClickAction(activity),
        ),
        ToolDataBean(
            2, 1, activity.getString(R.string.calculator),
            R.drawable.calculator_t_icon, calculatorAction(activity), calculatorLongClickAction(activity),
        ),
        ToolDataBean(
            2, 2, activity.getString(R.string.currency_converter),
            R.drawable.exchange_rate_t_icon, currencyConverterAction(activity), currencyConverterLongClickAction(activity),
        ),
        ToolDataBean(
            2, 3, activity.getString(R.string.unit_converter),
            R.drawable.unit_converter_t_icon, unitConverterAction(activity), unitConverterLongClickAction(activity),
        ),
        ToolDataBean(
            2, 4, activity.getString(R.string.date_calculation),
            R.drawable.date_calculation_t_icon, dateCalculationAction(activity), dateCalculationLongClickAction(activity),
        ),
        ToolDataBean(
            2, 5, activity.getString(R.string.mortgage_calculator),
            R.drawable.mortgage_calculator_t_icon, mortgageCalculatorAction(activity), mortgageCalculatorLongClickAction(activity),
        ),
        ToolDataBean(
            2, 6, activity.getString(R.string.number_base_conversion),
            R.drawable.number_base_conversion_t_icon, numberBaseConversionAction(activity), numberBaseConversionLongClickAction(activity),
        ),
        ToolDataBean(
            2, 7, activity.getString(R.string.md5_hash),
            R.drawable.md5_hash_t_icon, md5HashAction(activity), md5HashLongClickAction(activity),
        ),
        ToolDataBean(
            2, 8, activity.getString(R.string.color_code_conversion),
            R.drawable.color_code_conversion_t_icon, colorCodeConversionAction(activity), colorCodeConversionLongClickAction(activity),
        ),
        ToolDataBean(
            2, 9, activity.getString(R.string.relative_title_calculation),
            R.drawable.relative_title_calculation_t_icon, relativeTitleCalculationAction(activity), relativeTitleCalculationLongClickAction(activity),
        ),
        ToolDataBean(
            2, 10, activity.getString(R.string.body_mass_calculation),
            R.drawable.body_mass_calculation_t_icon, bodyMassCalculationAction(activity), bodyMassCalculationLongClickAction(activity),
        ),
        ToolDataBean(
            3, 1, activity.getString(R.string.morse_code),
            R.drawable.morse_code_t_icon, morseCodeAction(activity), morseCodeLongClickAction(activity),
        ),
        ToolDataBean(
            3, 2, activity.getString(R.string.word_split_and_selection),
            R.drawable.word_split_and_selection_t_icon, wordSplitAndSelectionAction(activity), wordSplitAndSelectionLongClickAction(activity),
        ),
        ToolDataBean(
            3, 6, activity.getString(R.string.number_to_chinese),
            R.drawable.number_to_chinese_t_icon, numberToChineseAction(activity), numberToChineseLongClickAction(activity),
        ),
        ToolDataBean(
            3, 7, activity.getString(R.string.chinese_to_pinyin),
            R.drawable.chinese_to_pinyin_t_icon, chineseToPinyinAction(activity), chineseToPinyinLongClickAction(activity),
        ),
        ToolDataBean(
            3, 9, activity.getString(R.string.numbers_to_superscript),
            R.drawable.numbers_to_superscript_t_icon, numbersToSuperscriptAction(activity), numbersToSuperscriptLongClickAction(activity),
        ),
        ToolDataBean(
            3, 10, activity.getString(R.string.rc4_cipher),
            R.drawable.rc4_cipher_t_icon, rc4CipherAction(activity), rc4CipherLongClickAction(activity),
        ),
        ToolDataBean(
            3, 11, activity.getString(R.string.base64_encoding),
            R.drawable.base64_encoding_t_icon, base64EncodingAction(activity), base64EncodingLongClickAction(activity),
        ),
        ToolDataBean(
            3, 12, activity.getString(R.string.password_generator),
            R.drawable.password_generator_t_icon, passwordGeneratorAction(activity), passwordGeneratorLongClickAction(activity),
        ),
        ToolDataBean(
            4, 1, activity.getString(R.string.color_picker),
            R.drawable.color_picker_t_icon, colorPickerAction(activity), colorPickerLongClickAction(activity),
        ),
        ToolDataBean(
            4, 3, activity.getString(R.string.image_compression),
            R.drawable.image_compression_t_icon, imageCompressionAction(activity), imageCompressionLongClickAction(activity),
        ),
        ToolDataBean(
            4, 6, activity.getString(R.string.reverse_image_search),
            R.drawable.reverse_image_search_t_icon, reverseImageSearchAction(activity), reverseImageSearchLongClickAction(activity),
        ),
        ToolDataBean(
            4, 7, activity.getString(R.string.qr_code_tool),
            R.drawable.qr_code_tool_t_icon, qrCodeToolAction(activity), qrCodeToolLongClickAction(activity),
        ),
        ToolDataBean(
            4, 10, activity.getString(R.string.phantom_tank_image),
            R.drawable.phantom_tank_hidden_image_t_icon, phantomTankImageAction(activity), phantomTankImageLongClickAction(activity),
        ),
        ToolDataBean(
            4, 11, activity.getString(R.string.image_metadata_editing),
            R.drawable.image_metadata_editing_t_icon, imageMetadataEditingAction(activity), imageMetadataEditingLongClickAction(activity),
        ),
        ToolDataBean(
            4, 12, activity.getString(R.string.gradient_image_generation),
            R.drawable.gradient_image_generation_t_icon, gradientImageGenerationAction(activity), gradientImageGenerationLongClickAction(activity),
        ),
        ToolDataBean(
            4, 13, activity.getString(R.string.image_to_base64),
            R.drawable.image_to_base64_t_icon, imageToBase64Action(activity), imageToBase64LongClickAction(activity),
        ),
        ToolDataBean(
            5, 1, activity.getString(R.string.metal_detector),
            R.drawable.metal_detector_t_icon, metalDetectorAction(activity), metalDetectorLongClickAction(activity),
        ),
        ToolDataBean(
            5, 2, activity.getString(R.string.device_details),
            R.drawable.device_details_t_icon, deviceDetailsAction(activity), deviceDetailsLongClickAction(activity),
        ),
        ToolDataBean(
            5, 3, activity.getString(R.string.app_management),
            R.drawable.app_management_t_icon, appManagementAction(activity), appManagementLongClickAction(activity),
        ),
        ToolDataBean(
            5, 4, activity.getString(R.string.compass),
            R.drawable.compass_t_icon, compassAction(activity), compassLongClickAction(activity),
        ),
        ToolDataBean(
            5, 5, activity.getString(R.string.level),
            R.drawable.level_t_icon, levelAction(activity), levelLongClickAction(activity),
        ),
        ToolDataBean(
            5, 6, activity.getString(R.string.vibrator),
            R.drawable.vibrator_t_icon, vibratorAction(activity), vibratorLongClickAction(activity),
        ),
        ToolDataBean(
            5, 7, activity.getString(R.string.noise_measurement),
            R.drawable.noise_measurement_t_icon, noiseMeasurementAction(activity), noiseMeasurementLongClickAction(activity),
        ),
        ToolDataBean(
            6, 1, activity.getString(R.string.package_cleanup),
            R.drawable.package_cleanup_t_icon, packageCleanupAction(activity), packageCleanupLongClickAction(activity),
        ),
        ToolDataBean(
            6, 2, activity.getString(R.string.large_file_cleanup),
            R.drawable.large_file_cleanup_t_icon, largeFileCleanupAction(activity), largeFileCleanupLongClickAction(activity),
        ),
        ToolDataBean(
            6, 3, activity.getString(R.string.empty_folder_cleanup),
            R.drawable.empty_folder_cleanup_t_icon, emptyFolderCleanupAction(activity), emptyFolderCleanupLongClickAction(activity),
        ),
        ToolDataBean(
            7, 1, activity.getString(R.string.web_page_source_retrieval),
            R.drawable.web_page_source_retrieval_t_icon, webPageSourceRetrievalAction(activity), webPageSourceRetrievalLongClickAction(activity),
        ),
        ToolDataBean(
            7, 2, activity.getString(R.string.happened),
            R.drawable.happened_t_icon, happenedAction(activity), happenedLongClickAction(activity),
        ),
        ToolDataBean(
            7, 4, activity.getString(R.string.simulate_wechat_incoming_call),
            R.drawable.simulate_wechat_incoming_call_t_icon, simulateWechatIncomingCallAction(activity), simulateWechatIncomingCallLongClickAction(activity),
        ),
        ToolDataBean(
            7, 5, activity.getString(R.string.electronic_wooden_fish),
            R.drawable.electronic_wooden_fish_t_icon, electronicWoodenFishAction(activity), electronicWoodenFishLongClickAction(activity),
        ),
    )
}
