/*
 * Gives Robolectric tests picture storage that the album screen can read. It sets up a public
 * Pictures folder under an external storage root, and a MediaStore provider backed by an in-memory
 * SQLite table. setUpPictureStorage must run first in a test. putPicture then writes image files
 * and, unless told not to, adds matching rows that queries on the MediaStore image URI return.
 * pickFromAlbum answers the album request a screen made, and savedPictures lists what a screen
 * wrote to the Pictures folder.
 */
package cn.cyroto.bladepoint

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The device's media store as the album reads it: an images table in SQLite behind the
 * MediaStore authority. Robolectric has no media provider of its own.
 */
class TestMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) opens a database in memory, so each registered provider starts with an
        // empty table.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, _display_name TEXT, title TEXT, mime_type TEXT, date_modified INTEGER)")
        return true
    }

    /**
     * The uri is ignored. Every query reads the one images table, passing the caller's projection,
     * selection and sort order straight through.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * The new row id is appended to the given uri. delete and update change nothing and report 0
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("images", null, values))
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/**
 * Storage as on a device: the public folders (Pictures, …) inside the external storage root, which
 * Robolectric keeps apart, and the media store. Call once per test before pictures are added.
 */
fun setUpPictureStorage() {
    // The parent of the public Pictures folder is made the external storage root, so paths under
    // the root and under the Pictures folder agree.
    val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!
    ShadowEnvironment.setExternalStorageDirectory(root.toPath())
    ShadowEnvironment.addExternalDir(root.path)
    // Registered under the MediaStore authority, so the app's content resolver queries reach
    // TestMediaProvider.
    Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
}

/** Writes a picture into the public Pictures folder (and the media store when set up), returns it. */
fun putPicture(name: String, bitmap: Bitmap, modified: Long = System.currentTimeMillis() / 1000, register: Boolean = true): File {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
    val file = File(dir, name)
    // The format follows the extension: a .png name gives PNG, and any other name gives JPEG at
    // quality 90. The MIME type set below matches.
    val png = name.endsWith(".png")
    file.outputStream().use { bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it) }
    // With register = false, the file is on disk but absent from the media store.
    if (register) {
        RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.path)
            put(MediaStore.Images.Media.SIZE, file.length())
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            // The title is the name without its last extension, so "cat.png" becomes "cat".
            put(MediaStore.Images.Media.TITLE, name.substringBeforeLast('.'))
            put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
            // DATE_MODIFIED is in seconds, which is why the default divides the clock's
            // milliseconds by 1000.
            put(MediaStore.Images.Media.DATE_MODIFIED, modified)
        })
    }
    return file
}

/** A bitmap of one colour. */
fun solid(width: Int, height: Int, color: Int): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

/** Answers the album this screen opened last as if the user had picked [path]. */
fun Activity.pickFromAlbum(path: String) {
    // Takes the next activity started for a result, and fails with a message if it is not the
    // album.
    val started = shadowOf(this).nextStartedActivityForResult
    check(started.intent.component?.className == "cn.cyroto.bladepoint.activity.AlbumActivity") { "the album was not opened" }
    // The result carries RESULT_OK and the picked path in the extra "path".
    shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("path", path))
}

/** The files in the public Pictures folder whose names start with [prefix]. */
fun savedPictures(prefix: String = ""): List<File> =
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()
        .orEmpty().filter { it.name.startsWith(prefix) }
