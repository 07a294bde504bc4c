/*
 * Lists installed applications as cards in a RecyclerView, one per AppManagementDataBean. A tap on
 * a card opens an options dialog for that package: open it, uninstall it, share its APK, open its
 * system settings page, or show its stored details. onCreateViewHolder attaches the click handling
 * once per holder. onBindViewHolder only fills texts and the icon. Every action that starts an
 * activity goes through the passed-in context and adds FLAG_ACTIVITY_NEW_TASK. Any exception is
 * printed and reported with a short toast instead of being rethrown.
 */
package cn.cyroto.bladepoint.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databean.AppManagementDataBean
import cn.cyroto.bladepoint.databean.IdiomLookupDataBean
import cn.cyroto.bladepoint.databean.OptionsDataBean
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

import java.io.File
import java.util.ArrayList

/**
 * context supplies strings, Glide's lifecycle and every startActivity call. list is the caller's
 * own ArrayList, read by index on every bind and click, so changes to it must be followed by
 * adapter notifications.
 */
class AppManagementAdapter(
    val context: Context, private val list: ArrayList<AppManagementDataBean>
) : RecyclerView.Adapter<AppManagementAdapter.ViewHolder>() {

    /**
     * Looks up each child view once when the card is inflated, so binding a recycled card does no
     * findViewById calls.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bg: MaterialCardView = view.findViewById(R.id.cv_item_app_management_bg)
        val name: TextView = view.findViewById(R.id.tv_item_app_management_name)
        val icon: ImageView = view.findViewById(R.id.iv_item_app_management_icon)
        val packageName: TextView = view.findViewById(R.id.tv_item_app_management_package_name)
        val size: TextView = view.findViewById(R.id.tv_item_app_management_size)
        val version: TextView = view.findViewById(R.id.tv_item_app_management_version)
        val sdkVersion: TextView = view.findViewById(R.id.tv_item_app_management_sdk_version)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_app_management, parent, false)
        val holder = ViewHolder(view)
        // The listener is set at creation rather than in onBindViewHolder, so it reads the
        // holder's position at click time. A recycled card then acts on whatever row it currently
        // shows.
        holder.bg.setOnClickListener {
                val position = holder.adapterPosition
                val data = list[position]
                // Builds five options, shown under the app's name; each trailing lambda runs only
                // when its option is picked. Every lambda reads the same data captured at click
                // time.
                DialogUtils().showOptionsDialog(
                    context = context, list = arrayListOf(
                        OptionsDataBean(
                            icon = R.drawable.black_dot,
                            name = context.getString(R.string.open_application)
                        ) {
                            try {
                                // getLaunchIntentForPackage returns null when the package declares
                                // no launcher activity, which is the case for the toast below.
                                val intent = context.packageManager
                                    .getLaunchIntentForPackage(data.packageName)
                                if (intent != null) {
                                    // Starting an activity from a context that is not an Activity
                                    // requires a new task; the other actions add this flag for the
                                    // same reason.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                } else ToastUtils().showShortToast(
                                    context, context.getString(R.string.unable_to_open_the_app)
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils().showShortToast(
                                    context, context.getString(R.string.please_try_again_hint)
                                )
                            }
                        },
                        OptionsDataBean(
                            icon = R.drawable.black_dot,
                            name = context.getString(R.string.uninstall_application)
                        ) {
                            try {
                                // The package: scheme names which package the system uninstall
                                // screen should act on. The user still confirms in that screen.
                                val uri = Uri.parse("package:${data.packageName}")
                                val intent = Intent(Intent.ACTION_DELETE, uri)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils().showShortToast(
                                    context, context.getString(R.string.please_try_again_hint)
                                )
                            }
                        },
                        OptionsDataBean(
                            icon = R.drawable.black_dot,
                            name = context.getString(R.string.sharing_application)
                        ) {
                            try {
                                // A null path and an empty path both end in the sharing-failed
                                // toast, which is what lets the else branch use path!!.
                                val path = Utils().getPackageApkPath(context, data.packageName)
                                // FileProvider.getUriForFile throws if the authority or the file's
                                // location is not covered by the provider's configuration. That
                                // exception lands in the catch below.
                                if (TextUtils.isEmpty(path)) ToastUtils().showShortToast(
                                    context, context.getString(R.string.sharing_failed_hint)
                                )
                                else {
                                    // Through the app's FileProvider: a file:// Uri is refused from Android 7 on.
                                    val uri = FileProvider.getUriForFile(
                                        context, "cn.cyroto.bladepoint.fileProvider", File(path!!)
                                    )
                                    // ACTION_SEND with the APK MIME type limits the chooser to
                                    // apps that accept that type, and EXTRA_STREAM carries the
                                    // content Uri.
                                    val intent = Intent(Intent.ACTION_SEND)
                                    // Without this grant, the receiving app could not open the
                                    // content Uri handed over in EXTRA_STREAM.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.type = "application/vnd.android.package-archive"
                                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The chooser makes the user pick a target on every share,
                                    // rather than reusing a saved default.
                                    context.startActivity(
                                        Intent.createChooser(
                                            intent, context.getString(R.string.share_to)
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils().showShortToast(
                                    context, context.getString(R.string.please_try_again_hint)
                                )
                            }
                        },
                        OptionsDataBean(
                            icon = R.drawable.black_dot,
                            name = context.getString(R.string.application_details)
                        ) {
                            try {
                                // Opens the system's per-app info screen. It needs the package set
                                // as a package: Uri in data, built below with fromParts.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.data = Uri.fromParts("package", data.packageName, null)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils().showShortToast(
                                    context, context.getString(R.string.please_try_again_hint)
                                )
                            }
                        },
                        OptionsDataBean(
                            icon = R.drawable.black_dot,
                            name = context.getString(R.string.detailed_information)
                        ) {
                            // Shows the bean's stored fields as label/content pairs in one dialog,
                            // with nothing queried again from the system. versionCode is the only
                            // field turned into a string here.
                            DialogUtils().showDetailsDialog(
                                context = context, list = arrayListOf(
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.application_name),
                                        content = data.name
                                    ),
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.uid),
                                        content = data.uid
                                    ),
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.version_number),
                                        content = data.versionCode.toString()
                                    ),
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.first_installation_time),
                                        content = data.firstInstallTime
                                    ),
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.last_update_time),
                                        content = data.lastUpdateTime
                                    ),
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.installation_package_directory),
                                        content = data.sourceDir
                                    ),
                                    IdiomLookupDataBean(
                                        name = context.getString(R.string.data_catalog),
                                        content = data.dataDir
                                    )
                                ), title = context.getString(R.string.application_details)
                            )
                        })
                    , title = data.name
                )
        }
        return holder
    }

    /**
     * Copies display fields into the reused views. The version gets a "V" prefix and the SDK a
     * "targetSdk " prefix, so versionName "1.2" shows as "V1.2".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.name.text = data.name
        // Glide.into replaces any pending load on this ImageView, so a recycled card does not end
        // up showing the previous row's icon.
        Glide.with(context).load(data.icon).into(holder.icon)
        holder.packageName.text = data.packageName
        holder.size.text = data.size
        holder.version.text = "V${data.versionName}"
        holder.sdkVersion.text = "targetSdk ${data.sdkVersion}"
    }

    override fun getItemCount() = list.size
}
