/*
 * Persists settings and lists in SharedPreferences: turntable data in the "data_2" file and all
 * other values in "data_1", each under its own key. Each save method starts a new thread that
 * writes the value and calls apply(). Lists are stored as Gson JSON strings. Each get method reads
 * on the calling thread and returns a fixed default when the key is absent; for lists it returns
 * the Gson result, which is null until a save has run. Because the write happens on another
 * thread, a get issued straight after a save can still see the previous value. saveCollect and
 * saveTurntable also call CollectListener.collect() after their write.
 */
package cn.cyroto.bladepoint.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import cn.cyroto.bladepoint.databean.AnniversaryDataBean
import cn.cyroto.bladepoint.databean.StoreToolDataBean
import cn.cyroto.bladepoint.databean.TurntableDataBean
import cn.cyroto.bladepoint.port.CollectListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SPUtils {
    // 储存搜索历史记录
    fun saveSearchHistory(context: Context, list: ArrayList<StoreToolDataBean>) {
        // The list is serialised on the new thread, after this method has returned. Changes the
        // caller makes to list in the meantime can therefore end up in the stored JSON.
        val thread = Thread {
            // 储存搜索历史
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            val gson = Gson()
            val json: String = gson.toJson(list)
            editor.putString("searchHistory", json)
            // apply() puts the value into the in-memory preferences at once and writes the file in
            // the background. No result or error is reported back to the caller.
            editor.apply()
        }
        // Each call starts its own thread. Two quick saves to the same key can run in either
        // order, so the later call is not guaranteed to be the one stored.
        thread.start()
    }

    // 获取搜索历史记录
    fun getSearchHistory(context: Context): ArrayList<StoreToolDataBean>? {
        // 获取历史记录数据
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        val gson = Gson()
        val json: String? = sharedPreferences.getString("searchHistory", null)
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // StoreToolDataBean objects rather than generic maps.
        val type = object : TypeToken<ArrayList<StoreToolDataBean?>?>() {}.type
        // Gson returns null for null JSON, so a caller gets null before the first save.
        return gson.fromJson(json, type)
    }

    // 储存收藏的数据
    fun saveCollect(context: Context, list: ArrayList<StoreToolDataBean>) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            val gson = Gson()
            val json: String = gson.toJson(list)
            // Stored in data_1 like the search history, but under its own key, so the two lists
            // never overwrite each other.
            editor.putString("collectList", json)
            editor.apply()
            // The callback runs on the worker thread, not the main thread. It runs after apply()
            // has put the new list in memory, so a getCollect call made from there returns it.
            CollectListener.collect()
        }
        thread.start()
    }

    // 获取收藏的数据
    fun getCollect(context: Context): ArrayList<StoreToolDataBean>? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        val gson = Gson()
        val json: String? = sharedPreferences.getString("collectList", null)
        val type = object : TypeToken<ArrayList<StoreToolDataBean?>?>() {}.type
        // Reads the key saveCollect writes, with the same TypeToken technique as getSearchHistory.
        return gson.fromJson(json, type)
    }

    // 保存自鸣钟静音设置
    fun saveTimerVolume(context: Context, isSilence: Boolean) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // The flag is stored exactly as passed, and getTimerVolume returns it unchanged.
            editor.putBoolean("timerVolume", isSilence)
            editor.apply()
        }
        thread.start()
    }

    // 获取自鸣钟静音设置
    fun getTimerVolume(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Returns false until saveTimerVolume has stored a value.
        return sharedPreferences.getBoolean("timerVolume", false)
    }

    // 保存计时显示设置
    fun saveTimeDisplayHub(context: Context, isNight: Boolean) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean("timeDisplayHub", isNight)
            editor.apply()
        }
        thread.start()
    }

    // 获取计时显示设置
    fun getTimeDisplayHub(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Returns false until saveTimeDisplayHub has stored a value.
        return sharedPreferences.getBoolean("timeDisplayHub", false)
    }

    // 保存计时显示字体大小设置
    fun saveTimeDisplayTextSize(context: Context, size: Float) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // Stored as a Float, so it must be read back with getFloat, as getTimeDisplayTextSize
            // does.
            editor.putFloat("timeDisplayTextSize", size)
            editor.apply()
        }
        thread.start()
    }

    // 获取计时显示字体大小设置
    fun getTimeDisplayTextSize(context: Context): Float {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Falls back to 130f until a size is saved. The unit is whatever the caller passed to
        // saveTimeDisplayTextSize.
        return sharedPreferences.getFloat("timeDisplayTextSize", 130f)
    }

    // 保存纪念日列表
    fun saveAnniversary(context: Context, list: ArrayList<AnniversaryDataBean>) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            val gson = Gson()
            // Serialised with a fresh Gson using default settings, so getAnniversary must read it
            // with a matching type.
            val json: String = gson.toJson(list)
            editor.putString("anniversary", json)
            editor.apply()
        }
        thread.start()
    }

    // 获取纪念日列表
    fun getAnniversary(context: Context): ArrayList<AnniversaryDataBean?>? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        val gson = Gson()
        val json: String? = sharedPreferences.getString("anniversary", null)
        val type = object : TypeToken<ArrayList<AnniversaryDataBean?>?>() {}.type
        // The declared type allows null elements in the list, and the list itself is null before
        // the first saveAnniversary.
        return gson.fromJson(json, type)
    }

    // 保存纪念日是否第一次打开的标记
    fun saveFirstTimeAnn(context: Context, firstTimeAnn: Boolean) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean("firstTimeAnn", firstTimeAnn)
            editor.apply()
        }
        thread.start()
    }

    // 获取纪念日是否第一次打开的标记
    fun getFirstTimeAnn(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Defaults to true, so reads return true until saveFirstTimeAnn stores false.
        return sharedPreferences.getBoolean("firstTimeAnn", true)
    }

    // 保存转盘的数据
    fun saveTurntable(context: Context, list: ArrayList<TurntableDataBean>) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_2",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            val gson = Gson()
            val json: String = gson.toJson(list)
            editor.putString("turntable", json)
            editor.apply()
            // Calls the same CollectListener.collect() as saveCollect. Whatever that callback
            // triggers therefore also runs when the turntable list is saved.
            CollectListener.collect()
        }
        thread.start()
    }

    // 获取转盘的数据
    fun getTurntable(context: Context): ArrayList<TurntableDataBean?>? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_2",
            MODE_PRIVATE
        )
        val gson = Gson()
        val json: String? = sharedPreferences.getString("turntable", null)
        val type = object : TypeToken<ArrayList<TurntableDataBean?>?>() {}.type
        // Null until saveTurntable has run, because data_2 holds no turntable key before then.
        return gson.fromJson(json, type)
    }

    // 保存已安装应用权限
    fun saveInstalledAppPermission(context: Context, installedAppPermission: Boolean) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean("installedAppPermission", installedAppPermission)
            editor.apply()
        }
        thread.start()
    }

    // 获取已安装应用权限
    fun getInstalledAppPermission(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Returns false until saveInstalledAppPermission has stored a value.
        return sharedPreferences.getBoolean("installedAppPermission", false)
    }

    // 保存摸鱼音效设置
    fun saveFishVolume(context: Context, fishVolume: Boolean) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean("fishVolume", fishVolume)
            editor.apply()
        }
        thread.start()
    }

    // 获取摸鱼音效设置
    fun getFishVolume(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Defaults to true when nothing has been saved.
        return sharedPreferences.getBoolean("fishVolume", true)
    }

    // 保存摸鱼功德总数
    fun saveAllMerits(context: Context, merits: Long) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // Overwrites the stored total rather than adding to it. To increase the total, a
            // caller must read getAllMerits, add, and save the sum.
            editor.putLong("allMerits", merits)
            editor.apply()
        }
        thread.start()
    }

    // 获取摸鱼功德总数
    fun getAllMerits(context: Context): Long {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Returns 0 until the first saveAllMerits.
        return sharedPreferences.getLong("allMerits", 0)
    }

    // 保存是否是第一次打开的标记
    fun saveFirstOpen(context: Context, firstOpen: Boolean) {
        val thread = Thread {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "data_1",
                MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean("firstOpen", firstOpen)
            editor.apply()
        }
        thread.start()
    }

    // 获取是否是第一次打开的标记
    fun getFirstOpen(context: Context): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "data_1",
            MODE_PRIVATE
        )
        // Defaults to true, so reads return true until saveFirstOpen stores false.
        return sharedPreferences.getBoolean("firstOpen", true)
    }
}
