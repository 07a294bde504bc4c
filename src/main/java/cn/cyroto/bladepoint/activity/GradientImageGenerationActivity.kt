/*
 * Builds a gradient image from colours the user picks: it shows a live 300x300 preview and saves a
 * full-size copy to storage. Three pieces of state drive both outputs: colorList, direction and
 * the corner-radius slider value. Adding a colour, deleting one through deleteColor, choosing a
 * direction or moving the slider each changes that state and then calls reloadGradient, which
 * rebuilds the preview from scratch. Saving checks the width and height fields and requires at
 * least one colour. It then renders on a worker thread and either saves at once or, if storage
 * permission is missing, closes the progress dialog and asks for permission first.
 */
package cn.cyroto.bladepoint.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.GradientImageGenerationAdapter
import cn.cyroto.bladepoint.utils.CheckerboardBackground
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.GradientBitmapBuilder
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.litao.slider.NiftySlider

/**
 * 渐变图生成页面
 */
class GradientImageGenerationActivity : AppCompatActivity() {

    /**
     * Colour strings in the order they were picked, and they reach GradientBitmapBuilder.addColor
     * in that order. The adapter holds this same list instance, so any change here must be
     * followed by notifyDataSetChanged.
     */
    private val colorList = ArrayList<String>()

    /**
     * Null until initView runs, hence the safe calls elsewhere.
     */
    private var adapter: GradientImageGenerationAdapter? = null

    /**
     * Current gradient direction, starting as LEFT_TO_RIGHT. Both the preview and the saved image
     * read it, so they always agree on direction.
     */
    private var direction: GradientBitmapBuilder.GradientDirection =
        GradientBitmapBuilder.GradientDirection.LEFT_TO_RIGHT

    /**
     * setContentView must come first, because initView and onClick look up every view by ID.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gradient_image_generation)

        initView()

        onClick()
    }

    private fun initView() {

        // Makes the status bar transparent with dark icons and uses the given layout view for the
        // status bar area.
        ImmersionBar
            .with(this)
            .statusBarView(findViewById(R.id.v_gradient_image_generation_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // The adapter gets colorList itself, not a copy, which is why later mutations only need a
        // notify call.
        adapter = GradientImageGenerationAdapter(this, colorList)

        findViewById<RecyclerView>(R.id.rv_gradient_image_generation_color).also {

            // A staggered grid with one span in horizontal orientation lays the colour chips out
            // as a single horizontally scrolling row.
            it.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            it.adapter = adapter
        }

        // Every integer change updates the thumb label and re-renders the preview, so the image
        // follows the slider while it is being dragged.
        findViewById<NiftySlider>(R.id.ns_gradient_image_generation_radius).also { slider ->

            slider.setOnIntValueChangeListener { _, value, _ ->

                findViewById<NiftySlider>(R.id.ns_gradient_image_generation_radius).setThumbText(value.toString())
                reloadGradient()
            }
        }

        // 设置生成的图片的网格背景
        CheckerboardBackground.create(
            tileSize = 25,
            color1 = Color.parseColor("#A0FFFFFF"), // 浅色部分
            color2 = Color.parseColor("#A0E0E0E0"),   // 深色部分
        ).applyTo(findViewById(R.id.iv_gradient_image_generation))
    }

    /**
     * Wires the back, add-colour, direction and save controls; it runs once from onCreate.
     */
    private fun onClick() {

        // 返回
        findViewById<CardView>(R.id.cv_gradient_image_generation_back).setOnClickListener {

            // Goes through the overridden finish below, so leaving by this card also plays the
            // slide animation.
            finish()
        }

        // 选择颜色
        findViewById<MaterialCardView>(R.id.cv_gradient_image_generation_select_picture).setOnClickListener {

            // The picker callback may deliver null or an empty string. Only a non-empty value is
            // appended and triggers a refresh.
            DialogUtils().showColorPickerDialog(this) { color ->

                if (!TextUtils.isEmpty(color)) {

                    // TextUtils.isEmpty returns true for null, so color is non-null at this point.
                    colorList.add(color!!)

                    adapter?.notifyDataSetChanged()
                    reloadGradient()
                }
            }
        }

        // 切换方向
        findViewById<CardView>(R.id.cv_gradient_image_generation_add_color).setOnClickListener {

            // A new popup is inflated on every tap, so its listeners always capture the current
            // popupWindow instance.
            val view = LayoutInflater.from(this).inflate(R.layout.pop_gradient_image_generation_direction, null)

            // The fourth argument makes the popup focusable, so the back key and taps outside it
            // close it.
            val popupWindow = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)

            popupWindow.isOutsideTouchable = true

            // Every direction entry follows the same steps: store the enum, update the visible
            // label, dismiss the popup, then re-render the preview with the new direction.
            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_left_to_right).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.LEFT_TO_RIGHT

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.left_to_right)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_top_to_bottom).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.TOP_TO_BOTTOM

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.top_to_bottom)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_right_to_left).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.RIGHT_TO_LEFT

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.right_to_left)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_bottom_to_top).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.BOTTOM_TO_TOP

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.bottom_to_top)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_top_right_to_bottom_left).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.top_right_to_bottom_left)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_bottom_right_to_top_left).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.bottom_right_to_top_left)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_bottom_left_to_top_right).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.bottom_left_to_top_right)

                popupWindow.dismiss()

                reloadGradient()
            }

            view.findViewById<LinearLayout>(R.id.ly_pop_gradient_image_generation_direction_top_left_to_bottom_right).setOnClickListener {

                direction = GradientBitmapBuilder.GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT

                findViewById<TextView>(R.id.tv_gradient_image_generation_direction).text = getString(R.string.top_left_to_bottom_right)

                popupWindow.dismiss()

                reloadGradient()
            }

            // Anchors the popup just below the tapped card.
            popupWindow.showAsDropDown(it)
        }

        // 保存
        findViewById<MaterialCardView>(R.id.cv_gradient_image_generation_save).setOnClickListener {

            // Width and height are read as raw text and must be non-empty before parsing.
            val tempWidth =
                findViewById<EditText>(R.id.et_gradient_image_generation_width).text.toString()
            val tempHeight =
                findViewById<EditText>(R.id.et_gradient_image_generation_height).text.toString()

            if (!TextUtils.isEmpty(tempWidth) && !TextUtils.isEmpty(tempHeight)) {

                // For example, "1080" and "1920" become 1080 and 1920 and pass the positive check
                // below.
                val width = tempWidth.toInt()
                val height = tempHeight.toInt()

                // Zero or negative sizes fall through to the width_more_than_zero toast.
                if (width > 0 && height > 0) {

                    // The colour check comes after the size checks, so valid dimensions with no
                    // colours produce no_color_set instead.
                    if (colorList.size == 0) {

                        ToastUtils().showShortToast(this, getString(R.string.no_color_set))
                        return@setOnClickListener
                    }

                    // Shown on the main thread before the worker starts. Every branch below
                    // dismisses it on the main thread.
                    val processDialog = DialogUtils().showProcessDialog(this)

                    // The full-size bitmap can be much larger than the preview, so building and
                    // saving happen off the main thread.
                    Thread {

                        // A fresh builder at the requested size, separate from the 300x300 preview
                        // builder, but with the same colours, direction and radius.
                        val builder = GradientBitmapBuilder()

                        colorList.map { c ->

                            builder.addColor(c)
                        }

                        val bitmap = builder
                            .setDirection(direction)
                            .setSize(width, height)
                            .setCornerRadius(findViewById<NiftySlider>(R.id.ns_gradient_image_generation_radius).value)
                            .build()

                        // If build returns null, the save_error branch runs instead of any save.
                        if (bitmap != null) {

                            // 判断权限
                            if (!XXPermissions.isGranted(
                                    this,
                                    Permission.MANAGE_EXTERNAL_STORAGE
                                )
                            ) {

                                // Dialogs can only be shown from the main thread, so the worker
                                // hands off here.
                                runOnUiThread {
                                    processDialog.dismiss()

                                    DialogUtils().showAffirmDialog(
                                    this,
                                    getString(R.string.apply_for_permission),
                                    getString(R.string.apply_storage),
                                    true
                                ) {

                                    Utils().applyPermission(
                                        this,
                                        getString(R.string.apply_storage_hint),
                                        Permission.MANAGE_EXTERNAL_STORAGE
                                    ) {

                                        // Saving runs only after the user confirms and the
                                        // permission callback fires; processDialog is already
                                        // closed before asking, so a refusal leaves no spinner.
                                        Utils().savePicture(this, bitmap)

                                        // Toasts must happen on the main thread, so the result goes
                                        // through runOnUiThread.
                                        runOnUiThread {

                                            ToastUtils().showShortToast(
                                                this,
                                                getString(R.string.saved_album)
                                            )
                                        }
                                    }
                                } }
                            } else {

                                // When permission is already granted, the save runs on the worker
                                // thread. The progress dialog closes only after it finishes, in
                                // the same main-thread block as the success toast.
                                Utils().savePicture(this, bitmap)

                                runOnUiThread {

                                    ToastUtils().showShortToast(
                                        this,
                                        getString(R.string.saved_album)
                                    )

                                    processDialog.dismiss()
                                }
                            }
                        } else {

                            // Failure path: it reports save_error and clears the progress dialog.
                            runOnUiThread {

                                ToastUtils().showShortToast(
                                    this,
                                    getString(R.string.save_error)
                                )

                                processDialog.dismiss()
                            }
                        }
                    }.start()
                } else {

                    ToastUtils().showShortToast(this, getString(R.string.width_more_than_zero))
                }
            } else {

                ToastUtils().showShortToast(this, getString(R.string.edit_not_empty))
            }
        }
    }

    /**
     * 重新加载渐变效果
     */
    private fun reloadGradient() {

        // With no colours, the image is cleared so a stale preview does not remain after the last
        // colour is deleted.
        if (colorList.size == 0) {

            findViewById<ImageView>(R.id.iv_gradient_image_generation).setImageBitmap(null)
        } else {

            // The preview is always 300x300, whatever the width and height fields hold.
            val builder = GradientBitmapBuilder()

            colorList.map {

                builder.addColor(it)
            }

            val bitmap = builder
                .setDirection(direction)
                .setSize(300, 300)
                .setCornerRadius(findViewById<NiftySlider>(R.id.ns_gradient_image_generation_radius).value)
                .build()

            findViewById<ImageView>(R.id.iv_gradient_image_generation).setImageBitmap(bitmap)
        }
    }

    /**
     * Removes a colour by index and then refreshes both the list and the preview. position must be
     * a valid index in colorList, or removeAt throws IndexOutOfBoundsException.
     */
    fun deleteColor(position: Int) {

        colorList.removeAt(position)
        adapter?.notifyDataSetChanged()
        reloadGradient()
    }

    /**
     * The transition is set after super.finish, so every way of closing this activity uses
     * right_in and right_out.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
