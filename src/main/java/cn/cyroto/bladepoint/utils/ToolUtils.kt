package cn.cyroto.bladepoint.utils

import android.app.Activity
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.ToolDataBean

/**
 * Holds no state, so any instance returns the same catalogue. The list is rebuilt on every call to
 * getAllTool.
 */
class ToolUtils {
    fun getAllTool(activity: Activity): ArrayList<ToolDataBean> = arrayListOf(
        ToolDataBean(
            0, 1, activity.getString(R.string.ruler),
            R.drawable.ruler_t_icon, toolAction1(activity), toolAction2(activity),
        ),
        ToolDataBean(
            0, 2, activity.getString(R.string.canvas),
            R.drawable.canvas_t_icon, toolAction3(activity), toolAction4(activity),
        ),
        ToolDataBean(
            0, 3, activity.getString(R.string.protractor),
            R.drawable.protractor_t_icon, toolAction5(activity), toolAction6(activity),
        ),
        ToolDataBean(
            0, 4, activity.getString(R.string.scoreboard),
            R.drawable.scoreboard_t_icon, toolAction7(activity), toolAction8(activity),
        ),
        ToolDataBean(
            0, 5, activity.getString(R.string.timer),
            R.drawable.timer_t_icon, toolAction9(activity), toolAction10(activity),
        ),
        ToolDataBean(
            0, 6, activity.getString(R.string.anniversary),
            R.drawable.anniversary_t_icon, toolAction11(activity), toolAction12(activity),
        ),
        ToolDataBean(
            0, 7, activity.getString(R.string.time_display),
            R.drawable.time_display_t_icon, toolAction13(activity), toolAction14(activity),
        ),
        ToolDataBean(
            0, 8, activity.getString(R.string.handheld_bullet_screen),
            R.drawable.handheld_bullet_screen_t_icon, toolAction15(activity), toolAction16(activity),
        ),
        ToolDataBean(
            0, 9, activity.getString(R.string.color_scheme_assistant),
            R.drawable.color_scheme_assistant_t_icon, toolAction17(activity), toolAction18(activity),
        ),
        ToolDataBean(
            0, 10, activity.getString(R.string.make_a_choice),
            R.drawable.make_a_choice_t_icon, toolAction19(activity), toolAction20(activity),
        ),
        ToolDataBean(
            0, 11, activity.getString(R.string.bing_wallpaper),
            R.drawable.bing_wallpaper_t_icon, toolAction21(activity), toolAction22(activity),
        ),
        ToolDataBean(
            0, 12, activity.getString(R.string.on_this_day_in_history),
            R.drawable.on_this_day_in_history_t_icon, toolAction23(activity), toolAction24(activity),
        ),
        ToolDataBean(
            1, 1, activity.getString(R.string.postal_code_lookup),
            R.drawable.postcode_t_icon, toolAction25(activity), toolAction26(activity),
        ),
        ToolDataBean(
            1, 2, activity.getString(R.string.package_tracking),
            R.drawable.expressage_t_icon, toolAction27(activity), toolAction28(activity),
        ),
        ToolDataBean(
            1, 3, activity.getString(R.string.idiom_lookup),
            R.drawable.idiom_t_icon, toolAction29(activity), toolAction30(activity),
        ),
        ToolDataBean(
            1, 4, activity.getString(R.string.idiom_solitaire),
            R.drawable.idiom_solitaire_t_icon, toolAction31(activity), toolAction32(activity),
        ),
        ToolDataBean(
            1, 5, activity.getString(R.string.location_lookup),
            R.drawable.location_t_icon, toolAction33(activity), toolAction34(activity),
        ),
        ToolDataBean(
            1, 6, activity.getString(R.string.synonyms_and_antonyms),
            R.drawable.synonyms_and_antonyms_t_icon, toolAction117(activity), toolAction118(activity),
        ),
        ToolDataBean(
            1, 7, activity.getString(R.string.waste_classification),
            R.drawable.garbage_t_icon, toolAction35(activity), toolAction36(activity),
        ),
        ToolDataBean(
            2, 1, activity.getString(R.string.calculator),
            R.drawable.calculator_t_icon, toolAction37(activity), toolAction38(activity),
        ),
        ToolDataBean(
            2, 2, activity.getString(R.string.currency_converter),
            R.drawable.exchange_rate_t_icon, toolAction39(activity), toolAction40(activity),
        ),
        ToolDataBean(
            2, 3, activity.getString(R.string.unit_converter),
            R.drawable.unit_converter_t_icon, toolAction41(activity), toolAction42(activity),
        ),
        ToolDataBean(
            2, 4, activity.getString(R.string.date_calculation),
            R.drawable.date_calculation_t_icon, toolAction43(activity), toolAction44(activity),
        ),
        ToolDataBean(
            2, 5, activity.getString(R.string.mortgage_calculator),
            R.drawable.mortgage_calculator_t_icon, toolAction45(activity), toolAction46(activity),
        ),
        ToolDataBean(
            2, 6, activity.getString(R.string.number_base_conversion),
            R.drawable.number_base_conversion_t_icon, toolAction47(activity), toolAction48(activity),
        ),
        ToolDataBean(
            2, 7, activity.getString(R.string.md5_hash),
            R.drawable.md5_hash_t_icon, toolAction49(activity), toolAction50(activity),
        ),
        ToolDataBean(
            2, 8, activity.getString(R.string.color_code_conversion),
            R.drawable.color_code_conversion_t_icon, toolAction51(activity), toolAction52(activity),
        ),
        ToolDataBean(
            2, 9, activity.getString(R.string.relative_title_calculation),
            R.drawable.relative_title_calculation_t_icon, toolAction53(activity), toolAction54(activity),
        ),
        ToolDataBean(
            2, 10, activity.getString(R.string.body_mass_calculation),
            R.drawable.body_mass_calculation_t_icon, toolAction55(activity), toolAction56(activity),
        ),
        ToolDataBean(
            3, 1, activity.getString(R.string.morse_code),
            R.drawable.morse_code_t_icon, toolAction57(activity), toolAction58(activity),
        ),
        ToolDataBean(
            3, 2, activity.getString(R.string.word_split_and_selection),
            R.drawable.word_split_and_selection_t_icon, toolAction59(activity), toolAction60(activity),
        ),
        ToolDataBean(
            3, 6, activity.getString(R.string.number_to_chinese),
            R.drawable.number_to_chinese_t_icon, toolAction61(activity), toolAction62(activity),
        ),
        ToolDataBean(
            3, 7, activity.getString(R.string.chinese_to_pinyin),
            R.drawable.chinese_to_pinyin_t_icon, toolAction63(activity), toolAction64(activity),
        ),
        ToolDataBean(
            3, 9, activity.getString(R.string.numbers_to_superscript),
            R.drawable.numbers_to_superscript_t_icon, toolAction65(activity), toolAction66(activity),
        ),
        ToolDataBean(
            3, 10, activity.getString(R.string.rc4_cipher),
            R.drawable.rc4_cipher_t_icon, toolAction67(activity), toolAction68(activity),
        ),
        ToolDataBean(
            3, 11, activity.getString(R.string.base64_encoding),
            R.drawable.base64_encoding_t_icon, toolAction69(activity), toolAction70(activity),
        ),
        ToolDataBean(
            3, 12, activity.getString(R.string.password_generator),
            R.drawable.password_generator_t_icon, toolAction71(activity), toolAction72(activity),
        ),
        ToolDataBean(
            4, 1, activity.getString(R.string.color_picker),
            R.drawable.color_picker_t_icon, toolAction73(activity), toolAction74(activity),
        ),
        ToolDataBean(
            4, 3, activity.getString(R.string.image_compression),
            R.drawable.image_compression_t_icon, toolAction75(activity), toolAction76(activity),
        ),
        ToolDataBean(
            4, 6, activity.getString(R.string.reverse_image_search),
            R.drawable.reverse_image_search_t_icon, toolAction77(activity), toolAction78(activity),
        ),
        ToolDataBean(
            4, 7, activity.getString(R.string.qr_code_tool),
            R.drawable.qr_code_tool_t_icon, toolAction79(activity), toolAction80(activity),
        ),
        ToolDataBean(
            4, 10, activity.getString(R.string.phantom_tank_image),
            R.drawable.phantom_tank_hidden_image_t_icon, toolAction81(activity), toolAction82(activity),
        ),
        ToolDataBean(
            4, 11, activity.getString(R.string.image_metadata_editing),
            R.drawable.image_metadata_editing_t_icon, toolAction83(activity), toolAction84(activity),
        ),
        ToolDataBean(
            4, 12, activity.getString(R.string.gradient_image_generation),
            R.drawable.gradient_image_generation_t_icon, toolAction85(activity), toolAction86(activity),
        ),
        ToolDataBean(
            4, 13, activity.getString(R.string.image_to_base64),
            R.drawable.image_to_base64_t_icon, toolAction87(activity), toolAction88(activity),
        ),
        ToolDataBean(
            5, 1, activity.getString(R.string.metal_detector),
            R.drawable.metal_detector_t_icon, toolAction89(activity), toolAction90(activity),
        ),
        ToolDataBean(
            5, 2, activity.getString(R.string.device_details),
            R.drawable.device_details_t_icon, toolAction91(activity), toolAction92(activity),
        ),
        ToolDataBean(
            5, 3, activity.getString(R.string.app_management),
            R.drawable.app_management_t_icon, toolAction93(activity), toolAction94(activity),
        ),
        ToolDataBean(
            5, 4, activity.getString(R.string.compass),
            R.drawable.compass_t_icon, toolAction95(activity), toolAction96(activity),
        ),
        ToolDataBean(
            5, 5, activity.getString(R.string.level),
            R.drawable.level_t_icon, toolAction97(activity), toolAction98(activity),
        ),
        ToolDataBean(
            5, 6, activity.getString(R.string.vibrator),
            R.drawable.vibrator_t_icon, toolAction99(activity), toolAction100(activity),
        ),
        ToolDataBean(
            5, 7, activity.getString(R.string.noise_measurement),
            R.drawable.noise_measurement_t_icon, toolAction101(activity), toolAction102(activity),
        ),
        ToolDataBean(
            6, 1, activity.getString(R.string.package_cleanup),
            R.drawable.package_cleanup_t_icon, toolAction103(activity), toolAction104(activity),
        ),
        ToolDataBean(
            6, 2, activity.getString(R.string.large_file_cleanup),
            R.drawable.large_file_cleanup_t_icon, toolAction105(activity), toolAction106(activity),
        ),
        ToolDataBean(
            6, 3, activity.getString(R.string.empty_folder_cleanup),
            R.drawable.empty_folder_cleanup_t_icon, toolAction107(activity), toolAction108(activity),
        ),
        ToolDataBean(
            7, 1, activity.getString(R.string.web_page_source_retrieval),
            R.drawable.web_page_source_retrieval_t_icon, toolAction109(activity), toolAction110(activity),
        ),
        ToolDataBean(
            7, 2, activity.getString(R.string.happened),
            R.drawable.happened_t_icon, toolAction111(activity), toolAction112(activity),
        ),
        ToolDataBean(
            7, 4, activity.getString(R.string.simulate_wechat_incoming_call),
            R.drawable.simulate_wechat_incoming_call_t_icon, toolAction113(activity), toolAction114(activity),
        ),
        ToolDataBean(
            7, 5, activity.getString(R.string.electronic_wooden_fish),
            R.drawable.electronic_wooden_fish_t_icon, toolAction115(activity), toolAction116(activity),
        ),
    )
}
