/*
 * Collects facts about the device on a worker thread and shows them as label/value rows in eight
 * RecyclerView sections: basic build data, memory and storage, CPU, display, cameras, battery,
 * sensors, and network/SIM status. initData builds one list of IdiomLookupDataBean per section,
 * using the private helpers below to read Build constants, system services, sysfs and /proc files,
 * StatFs, the sticky battery broadcast and a reflective call. Only after every list is filled does
 * it switch to the main thread, give each list its own DeviceDetailsAdapter and close the loading
 * dialog. onCreate must set the layout before initView, onClick and initData, because all three
 * look views up in it. The overridden finish adds a slide transition to every finish call.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.euicc.EuiccManager
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.DeviceDetailsAdapter
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.port.GLSurface
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.GpuInfoUtil
import com.gyf.immersionbar.ImmersionBar
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.Date

/**
 * 设备详情 Activity。
 * 展示基础信息、存储、CPU、显示、相机、电池、传感器与网络等设备信息。
 * 数据获取放在后台线程，更新 UI 时切回主线程。
 */
class DeviceDetailsActivity : AppCompatActivity() {

    /**
     * The three init calls run in this order on the main thread. initData returns at once because
     * its work runs on a new Thread, so onCreate does not wait for the device data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_details)
        // 初始化 View
        initView()
        // 点击 View
        onClick()
        // 初始化数据
        initData()
    }

    // 初始化 View，设置沉浸式状态栏配色，并短暂显示一个承载 GLSurface 的弹窗
    private fun initView() {
        // The status bar gets the transparent colour and dark icons, and v_device_details_bar is
        // handed to ImmersionBar as the view that fills the status bar area.
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_device_details_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // A GLSurface is created with this Activity as its context and set as the whole content of
        // a Dialog themed by SurfaceDialogTheme, which is shown at once.
        GLSurface(this).apply {
            Dialog(this@DeviceDetailsActivity, R.style.SurfaceDialogTheme).run {
                setContentView(this@apply)
                show()
                // post resolves to the GLSurface view, because Dialog has no post method. So
                // dismiss is queued on the main thread and runs after the current message, letting
                // the surface be attached and shown before the dialog closes.
                post {
                    dismiss()
                }
            }
        }
    }

    // 初始化数据，在后台线程中获取
    private fun initData() {
        // 显示加载弹窗
        val dialog = DialogUtils().showLoadingDialog(this)
        // 新建线程获取设备信息
        Thread {
            // 基础信息
            val baseInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            // Rows are added in the order they appear on screen. Every list built in this thread
            // is local to the lambda and is handed to the main thread only through runOnUiThread
            // after all lists are complete.
            baseInformation.run {
                // 设备品牌
                add(IdiomLookupDataBean(getString(R.string.equipment_brand), Build.BRAND))
                // 设备代号
                add(IdiomLookupDataBean(getString(R.string.device_name), Build.DEVICE))
                // 设备型号
                add(IdiomLookupDataBean(getString(R.string.equipment_type), Build.MODEL))
                // 主板名称
                add(IdiomLookupDataBean(getString(R.string.motherboard_name), Build.BOARD))
                // 硬件名称
                add(IdiomLookupDataBean(getString(R.string.hardware_name), Build.HARDWARE))
                // 设备制造商
                add(IdiomLookupDataBean(getString(R.string.manufacturer), Build.MANUFACTURER))
                // 构建 ID
                add(IdiomLookupDataBean(getString(R.string.build_id), Build.ID))
                // 编译时间
                add(IdiomLookupDataBean(getString(R.string.build_time), Date(Build.TIME).toString()))
                // 系统版本
                add(IdiomLookupDataBean(getString(R.string.system_version), Build.VERSION.RELEASE))
                // api 版本
                add(IdiomLookupDataBean(getString(R.string.api_level), Build.VERSION.SDK_INT.toString()))
                // 内核版本，注意check for null
                var kernelVersion = System.getProperty("os.version")
                // os.version is a JVM system property that can be absent, in which case the
                // literal unknown is shown instead of null.
                kernelVersion =  kernelVersion ?: "unknown"
                add(IdiomLookupDataBean(getString(R.string.kernel_version), kernelVersion))
            }
            // 存储信息
            val StorageInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            StorageInformation.run {
                // 运行内存
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                // getMemoryInfo fills this object in place. totalMem and availMem are byte counts,
                // so 3221225472 available bytes formats to 3.00 GB.
                val memoryInfo = ActivityManager.MemoryInfo()
                // 获取可用内存
                activityManager.getMemoryInfo(memoryInfo)
                val totalMemoryApp = formatSize(memoryInfo.totalMem) //最大内存大小
                val availableMemoryApp = formatSize(memoryInfo.availMem) //可用内存大小
                // The row reads available before total, for example "3.00 GB/7.50 GB".
                add(IdiomLookupDataBean(getString(R.string.running_memory), "${availableMemoryApp}/${totalMemoryApp}"))
                // 机身内存
                val avail = getTotalMemory()
                // getTotalMemory returns "available&total" in MiB. Splitting at the last '&' gives
                // the two numbers. For example, "51200&120000" gives 51200 and 120000.
                val separatorIndex = avail.lastIndexOf("&")
                // Each MiB figure is scaled by 1024*1024 back to bytes for formatSize, so 51200
                // becomes 50.00 GB.
                val availableMemory = formatSize(avail.substring(0, separatorIndex).toLong() * 1024 * 1024)
                val totalMemory = formatSize(avail.substring(separatorIndex + 1).toLong() * 1024 * 1024)
                add(IdiomLookupDataBean(getString(R.string.airframe_storage), "$availableMemory/$totalMemory"))
                // 可利用的最大内存
                add(IdiomLookupDataBean(getString(R.string.maximum_physical_memory), formatSize(Runtime.getRuntime().maxMemory())))
            }
            // CPU 信息
            val CPUInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            // SUPPORTED_ABIS lists ABIs in order of preference, so index 0 is the one the device
            // prefers, such as arm64-v8a.
            CPUInformation.run {
                // 架构
                add(IdiomLookupDataBean(getString(R.string.architecture), Build.SUPPORTED_ABIS[0]))
                // 核心数
                add(IdiomLookupDataBean(getString(R.string.number_of_cores), Runtime.getRuntime().availableProcessors().toString()))
                // 型号
                add(IdiomLookupDataBean(getString(R.string.model_number), getCPUModel(readCpuInfo()) ?: "unknown"))
                // CPU 支持的 ABI 列表
                add(IdiomLookupDataBean(getString(R.string.supported_abi), Build.SUPPORTED_ABIS.joinToString(", ")))
                // 最大频率
                val cpuMaxFreqLine = getFileLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")
                // cpufreq files hold kHz, so dividing by 1000 gives MHz: "2841600" becomes 2841.6.
                // If the file can't be read or isn't numeric, the chain yields null, and toString
                // turns that into the text null.
                val cpuMaxFreq = cpuMaxFreqLine?.trim()?.toDoubleOrNull()?.div(1000)
                add(IdiomLookupDataBean(getString(R.string.frequency), cpuMaxFreq.toString()))
                // CPU 频率
                val currentCpuFreqLine = getFileLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")
                // Only cpu0 is read, so this is the speed of core 0 alone, sampled once when the
                // thread runs.
                val currentCpuFreq = currentCpuFreqLine?.trim()?.toDoubleOrNull()?.div(1000)
                add(IdiomLookupDataBean(getString(R.string.current_frequency), currentCpuFreq.toString()))
            }
            // 显示信息
            val displayInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            displayInformation.run {
                // 渲染器
                add(IdiomLookupDataBean(getString(R.string.gpu_renderer), GpuInfoUtil.getGlRenderer().toString()))
                // gpu供应商
                add(IdiomLookupDataBean(getString(R.string.gpu_vendor), GpuInfoUtil.getGlVendor().toString()))
                // gpu版本
                add(IdiomLookupDataBean(getString(R.string.gpu_version), GpuInfoUtil.getGlVersion().toString()))
                // 分辨率
                val metrics = DisplayMetrics()
                // getMetrics fills metrics with the default display's pixel size, giving text such
                // as 1080*2340.
                windowManager.defaultDisplay.getMetrics(metrics)
                val width = metrics.widthPixels
                val height = metrics.heightPixels
                add(IdiomLookupDataBean(getString(R.string.resolution), "$width*$height"))
                // dpi、密度、显示尺寸
                val displayMetrics = resources.displayMetrics
                // densityDpi is dots per inch, and density is that value divided by 160, so 440
                // dpi gives 2.75.
                val dpi = displayMetrics.densityDpi
                val density = displayMetrics.density
                // smallestScreenWidthDp is the shorter screen side in dp, so it stays the same
                // when the device rotates.
                val smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
                add(IdiomLookupDataBean(getString(R.string.dpi), dpi.toString()))
                add(IdiomLookupDataBean(getString(R.string.density), density.toString()))
                add(IdiomLookupDataBean(getString(R.string.smallest_width), smallestScreenWidthDp.toString()))
                // 界面方向
                val orientationValue = when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        getString(R.string.landscape)
                    }

                    Configuration.ORIENTATION_PORTRAIT -> {
                        getString(R.string.portrait)
                    }

                    else -> {
                        "unknown"
                    }
                }
                add(IdiomLookupDataBean(getString(R.string.screen_orientation), orientationValue))
            }
            // 相机信息
            val cameraInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            // Each camera check sits in its own run block, so return@run leaves only that block. A
            // missing back camera, map or size skips the back row but still lets the front camera
            // be tried.
            cameraInformation.run {
                // 后置摄像头
                val cameraManager = (getSystemService(CAMERA_SERVICE) as CameraManager)
                // The first camera reporting LENS_FACING_BACK is used. Each id's characteristics
                // are queried in turn until one matches. Without one, the row is skipped.
                run {
                // find stops at the first matching id. getCameraCharacteristics is called again
                // for that id below to read its stream configuration map.
                val backCameraId = cameraManager.cameraIdList.find {
                    cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
                } ?: return@run
                val backMap = cameraManager.getCameraCharacteristics(backCameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return@run
                // Of the JPEG output sizes, the one with the largest pixel area is taken as the
                // camera's size.
                val backSupportedSizes = backMap.getOutputSizes(ImageFormat.JPEG)
                val backLargestSize = backSupportedSizes.maxByOrNull { it.width * it.height } ?: return@run
                // The area is shown in units of 10,000 pixels with one decimal: 4000x3000 is
                // 12,000,000 pixels, which divides to 1200.0 and is shown as 1200.0万.
                add(IdiomLookupDataBean(getString(R.string.rear_camera), "%.1f".format((backLargestSize.width * backLargestSize.height) / 10000.0) + "万"))
                }
                // 前置摄像头
                run {
                // Same steps as the back camera but for LENS_FACING_FRONT, so each row appears
                // only when its camera, its map and a JPEG size all exist.
                val frontCameraId = cameraManager.cameraIdList.find {
                    cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                } ?: return@run
                val frontMap = cameraManager.getCameraCharacteristics(frontCameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return@run
                val frontSupportedSizes = frontMap.getOutputSizes(ImageFormat.JPEG)
                val frontLargestSize = frontSupportedSizes.maxByOrNull { it.width * it.height } ?: return@run
                add(IdiomLookupDataBean(getString(R.string.front_camera), "%.1f".format((frontLargestSize.width * frontLargestSize.height) / 10000.0) + "万"))
                }
            }
            // 电池信息
            val batteryInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            // Each battery helper reads the sticky battery intent on its own, so the five rows
            // come from separate reads. Voltage arrives in mV and is divided by 1000 (3850 gives
            // 3.85V). Temperature arrives in tenths of a degree and is divided by 10 (305 gives
            // 30.5℃). A missing intent gives -1 before that scaling.
            batteryInformation.run {
                // 获得电池容量
                add(IdiomLookupDataBean(getString(R.string.capacity), "${getBatteryCapacity()} mAh"))
                // 电池技术
                add(IdiomLookupDataBean(getString(R.string.technology), getBatteryTechnology()))
                // 电池电压
                add(IdiomLookupDataBean(getString(R.string.voltage), "${getBatteryVoltage()}V"))
                // 当前电量
                add(IdiomLookupDataBean(getString(R.string.electric_quantity), "${getBatteryLevel()}%"))
                // 电池温度
                add(IdiomLookupDataBean(getString(R.string.temperature), "${getBatteryTemperature()}℃"))
            }
            // 传感器
            val sensorInformation: MutableList<IdiomLookupDataBean> = ArrayList()
            sensorInformation.run {
                // TYPE_ALL returns every sensor the device reports, including several of the same
                // type.
                val sensorManager = (getSystemService(SENSOR_SERVICE) as SensorManager)
                val sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL)
                // Known types map to localized labels, and any other type keeps the sensor's own
                // name. Two sensors of the same type give the same label twice in the joined text.
                val names = sensorList.map {sensor ->
                    when (sensor.type) {
                        Sensor.TYPE_ACCELEROMETER -> getString(R.string.acceleration_sensor)
                        Sensor.TYPE_MAGNETIC_FIELD -> getString(R.string.magnetic_field_sensor)
                        Sensor.TYPE_ORIENTATION -> getString(R.string.direction_sensor)
                        Sensor.TYPE_GYROSCOPE -> getString(R.string.gyroscope)
                        Sensor.TYPE_LIGHT -> getString(R.string.optical_sensor)
                        Sensor.TYPE_PRESSURE -> getString(R.string.pressure_sensor)
                        Sensor.TYPE_TEMPERATURE -> getString(R.string.temperature_sensor)
                        Sensor.TYPE_PROXIMITY -> getString(R.string.distance_sensor)
                        Sensor.TYPE_GRAVITY -> getString(R.string.gravity_sensor)
                        Sensor.TYPE_LINEAR_ACCELERATION -> getString(R.string.linear_acceleration_sensor)
                        Sensor.TYPE_ROTATION_VECTOR -> getString(R.string.rotation_vector_sensor)
                        Sensor.TYPE_RELATIVE_HUMIDITY -> getString(R.string.relative_humidity_sensor)
                        Sensor.TYPE_AMBIENT_TEMPERATURE -> getString(R.string.ambient_temperature_sensor)
                        Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> getString(R.string.uncalibrated_magnetic_field_sensor)
                        Sensor.TYPE_GAME_ROTATION_VECTOR -> getString(R.string.game_rotation_vector_sensor)
                        Sensor.TYPE_GYROSCOPE_UNCALIBRATED -> getString(R.string.uncalibrated_gyroscope)
                        Sensor.TYPE_SIGNIFICANT_MOTION -> getString(R.string.significant_activity_detection_sensor)
                        Sensor.TYPE_STEP_DETECTOR -> getString(R.string.step_detection_sensor)
                        Sensor.TYPE_STEP_COUNTER -> getString(R.string.step_counting_sensor)
                        Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR -> getString(R.string.geomagnetic_rotation_vector_sensor)
                        Sensor.TYPE_HEART_RATE -> getString(R.string.heart_rate_sensor)
                        Sensor.TYPE_HEART_BEAT -> getString(R.string.heartbeat_sensor)
                        else -> sensor.name
                    }
                }
                // Names are joined with a full-width comma into one row rather than one row per
                // sensor.
                add(IdiomLookupDataBean(getString(R.string.supported_sensors), names.joinToString("，")))
            }
            // 状态与消息
            val statusMessages: MutableList<IdiomLookupDataBean> = ArrayList()
            statusMessages.run {
                // 网络情况
                val netWorkInfo = getNetWorkInfo()
                // getNetWorkInfo returns 0 for Wi-Fi, 1 for mobile data and -1 otherwise, so -1
                // and any other code both show as not online.
                val netWorkData = when(netWorkInfo) {
                    0 -> getString(R.string.wifi)
                    1 -> getString(R.string.cellular_network)
                    else -> getString(R.string.not_online)
                }
                add(IdiomLookupDataBean(getString(R.string.network_mode), netWorkData))
                val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                // 设备标准
                val phoneType = telephonyManager.phoneType
                // PHONE_TYPE_NONE and PHONE_TYPE_SIP both fall through to unknown.
                val equipmentStandard = when(phoneType) {
                    TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                    TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                    else -> "unknown"
                }
                add(IdiomLookupDataBean(getString(R.string.equipment_standard), equipmentStandard))
                // 是否支持 esim
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // EuiccManager exists only from API 28, hence the version check. isEnabled
                    // reports whether eUICC is available, and on older versions no eSIM row is
                    // added.
                    val euiccManager = getSystemService(EUICC_SERVICE) as EuiccManager
                    val isEsimEnabled = if (euiccManager.isEnabled) getString(R.string.support) else getString(R.string.nonsupport)
                    add(IdiomLookupDataBean("eSIM", isEsimEnabled))
                }
                // 通信服务管理
                val subscriptionManager = getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                // 读取卡槽 0 中 SIM 卡的运营商信息
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // This reads the subscriptions in slot index 0, which is available from API
                    // 30. Only the first id is used; with none, the operator rows are skipped.
                    val selectedSubscriptionId = subscriptionManager.getSubscriptionIds(0)
                    selectedSubscriptionId?.firstOrNull()?.let {
                        // createForSubscriptionId returns a TelephonyManager bound to that
                        // subscription, so the three reads below describe that SIM rather than the
                        // default one.
                        val telephonyManagers = telephonyManager.createForSubscriptionId(it)
                        // 运营商
                        val simOperator = telephonyManagers.networkOperatorName
                        add(IdiomLookupDataBean(getString(R.string.operator), simOperator))
                        // 运营商代码
                        val mobileNetworkCode = telephonyManagers.networkOperator
                        // networkOperator is the MCC followed by the MNC, five or six digits, and
                        // can be empty when the device is not registered.
                        add(IdiomLookupDataBean(getString(R.string.carrier_code), mobileNetworkCode))
                        // 国家/地区
                        val simRegionCode = telephonyManagers.simCountryIso
                        // simCountryIso is the SIM's two-letter ISO country code in lower case,
                        // such as cn.
                        add(IdiomLookupDataBean(getString(R.string.nation), simRegionCode))
                    }
                }
            }
            // 在主线程更新 UI
            runOnUiThread {
                // 基础信息
                findViewById<RecyclerView>(R.id.rv_device_details_basic_information).apply {
                    // A one-column vertical StaggeredGridLayoutManager lays rows out as a plain
                    // list. Each of the eight sections gets its own layout manager and its own
                    // adapter over its own list, and the loading dialog is dismissed only after
                    // all eight are bound.
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(baseInformation)
                }
                // 存储信息
                findViewById<RecyclerView>(R.id.rv_device_details_storage).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(StorageInformation)
                }
                // CPU 信息
                findViewById<RecyclerView>(R.id.rv_device_details_cpu).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(CPUInformation)
                }
                // 显示信息
                findViewById<RecyclerView>(R.id.rv_device_details_display).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(displayInformation)
                }
                // 相机信息
                findViewById<RecyclerView>(R.id.rv_device_details_camera).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(cameraInformation)
                }
                // 电池信息
                findViewById<RecyclerView>(R.id.rv_device_details_battery).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(batteryInformation)
                }
                // 传感器
                findViewById<RecyclerView>(R.id.rv_device_details_sensor).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(sensorInformation)
                }
                // 状态消息
                findViewById<RecyclerView>(R.id.rv_device_details_status_messages).apply {
                    layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    adapter = DeviceDetailsAdapter(statusMessages)
                }
                // 关闭弹窗
                dialog.dismiss()
            }
        }.start()
    }

    /* 点击 View 设置方法 */
    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_device_details_back).setOnClickListener {
            // This calls the overridden finish below, so leaving through the back card plays the
            // right_in/right_out transition.
            finish()
        }
    }

    /**
     * 把字节数格式化为 KB/MB/GB 等便于阅读的单位字符串。
     * 参数 size 单位 byte
     */
    private fun formatSize(size: Long): String {
        // Each step divides by 1024, and the units are checked from GB down, so the first one
        // whose value is at least 1 wins. For 1536 bytes, kb is 1.5 and mb is under 1, giving 1.50
        // KB, while 5368709120 gives 5.00 GB.
        val kb = size / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        // The #.00 pattern always prints two decimals but no leading zero, so 512 bytes becomes
        // .50 KB. The decimal separator follows the default locale.
        val decimalFormat = DecimalFormat("#.00")
        return if (gb >= 1) {
            "${decimalFormat.format(gb)} GB"
        } else if (mb >= 1) {
            "${decimalFormat.format(mb)} MB"
        } else {
            "${decimalFormat.format(kb)} KB"
        }
    }

    /**
     * 获取数据目录所在磁盘的状态，返回格式为：可用空间&总空间（单位 MB）
     */
    private fun getTotalMemory(): String {
        // The data directory is the internal partition that holds app data, and its size is what
        // the storage row reports.
        val sdcardDir = Environment.getDataDirectory()
        val sf = StatFs(sdcardDir.path)
        val blockCount = sf.blockCountLong
        val blockSize = sf.blockSizeLong
        val availCount = sf.availableBlocksLong
        // Both figures use integer division, so fractions of a MiB are dropped. For example,
        // 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes, which yields 3906 rather
        // than 3906.25.
        return "${availCount * blockSize / 1024 / 1024}&${blockCount * blockSize / 1024 / 1024}"
    }

    /**
     * 读取 /proc/cpuinfo 获取 cpu 信息
     */
    private fun readCpuInfo(): String? {
        val returnString: String?
        try {
            // 执行我们需要在命令行上使用的命令
            val p = Runtime.getRuntime().exec("cat /proc/cpuinfo")
            val br = BufferedReader(InputStreamReader(p.inputStream))
            val builder = StringBuilder()
            // 按块读取全部输出
            val temp = CharArray(4096)
            // Positive counts are appended and the loop reads again. read returns -1 at the end of
            // the stream, which ends the loop.
            while (true) {
                val read = br.read(temp)
                if (read > 0) {
                    builder.append(temp, 0, read)
                    continue
                }
                if (read < 0) {
                    break
                }
            }
            br.close()
            returnString = builder.toString()
        } catch (ex: IOException) {
            ex.printStackTrace()
            // Any IOException from starting the process or reading its output yields null, which
            // getCPUModel passes on.
            return null
        }
        return returnString
    }

    /**
     * 解析 /proc/cpuinfo 从而获取 cpu 型号
     */
    private fun getCPUModel(cpuInfo: String?): String? {
        // A null from readCpuInfo, caused by an IOException, carries through as null.
        if (cpuInfo == null) return null
        // Lines are split on \n only, and matching uses startsWith, so a key must begin at the
        // first character of its line.
        val lines = cpuInfo.split("\n")
        for (line in lines) {
            // The value of the first "model name" line (x86, 32-bit ARM) or "Hardware" line (the
            // chip, on ARM phones) is returned, e.g. "model name\t: AMD EPYC" gives "AMD EPYC". If
            // no line matches, the result is null and is shown as "unknown".
            if (line.startsWith("model name") || line.startsWith("Hardware")) {
                return line.substringAfter(":").trim()
            }
        }
        return null
    }

    /**
     * 用于获取文件中的一行数据
     */
    private fun getFileLine(file: String): String? {
        // Only the first line is read. An empty file makes readLine return null, and a missing or
        // unreadable file throws FileNotFoundException, which is an IOException, so both cases
        // return null.
        return try {
            val reader = FileReader(file)
            val br = BufferedReader(reader)
            val line = br.readLine()
            br.close()
            line
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取 mAh 电池规格
     */
    @SuppressLint("PrivateApi")
    private fun getBatteryCapacity(): String {
        // PowerProfile is an internal framework class reached by reflection. It is built with this
        // Activity as its Context, and its getBatteryCapacity result is cast to Double.
        val mPowerProfile: Any?
        var batteryCapacity = 0.0
        val powerProfileClass = "com.android.internal.os.PowerProfile"
        try {
            mPowerProfile = Class.forName(powerProfileClass).getConstructor(Context::class.java).newInstance(this)
            batteryCapacity = Class.forName(powerProfileClass).getMethod("getBatteryCapacity").invoke(mPowerProfile) as Double
        } catch (e: Exception) {
            // Any failure, whether a missing class, a missing method or a failed cast, is caught
            // here, and batteryCapacity stays 0.0.
            e.printStackTrace()
        }
        // The Double is printed as is, so a 4500 mAh battery reads 4500.0.
        return batteryCapacity.toString()
    }

    /**
     * 获得电池技术
     */
    private fun getBatteryTechnology(): String {
        // 读取电池信息
        val bat = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // A null receiver with ACTION_BATTERY_CHANGED returns the last sticky battery intent
        // without registering anything. A null intent or a missing extra gives an empty string.
        return bat?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
    }

    /**
     * 获得电池电压
     */
    private fun getBatteryVoltage(): Float {
        // 读取电池信息
        val bat = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // 获取电池当前的电压，返回的单位为mV
        return (bat?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: -1) / 1000.0f
    }

    /**
     * 获得电池电量
     */
    private fun getBatteryLevel(): Int {
        // 读取电池信息
        val bat = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // 获取电池当前电量
        return bat?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    }

    /**
     * 获得电池温度
     */
    private fun getBatteryTemperature(): Float {
        // 读取电池信息
        val bat = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // 获取电池当前温度
        return (bat?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1) / 10.0f
    }

    /**
     * 获取当前手机网络连接类型
     * @return -1 无网络 0 wifi情况 1 移动网络
     */
    private fun getNetWorkInfo(): Int {
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which leads to -1.
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            // Only TYPE_WIFI and TYPE_MOBILE return codes. Other types, such as Ethernet, fall
            // through to -1.
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    return 0
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    return 1
                }
            }
        }
        return -1
    }

    /**
     * super.finish runs first and the transition is set right after it, so it applies to this
     * Activity's exit on every finish call, including the one from the back card.
     */
    override fun finish() {
        super.finish()
        // 关闭当前 Activity 过渡动效
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
