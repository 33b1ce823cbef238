/*
 * Decides, by Android API level, which runtime permissions camera and gallery image picking need,
 * asks for missing ones, and resumes the pick once the user answers. isCameraAllowedFor and
 * isPhotosAllowedFor fire requestPermissions with REQUEST_CAMERA or REQUEST_PHOTO_FILES and return
 * false. The activity must then forward its onRequestPermissionsResult here, which matches the
 * request code and starts ImagePickerUtil with the camera or gallery source. From API 30 on,
 * storage permissions are treated as not needed, so only the camera is checked.
 */
package lormevik.com.libp.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionManager {
    private val cameraPermissionsBelow30 = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )

    private val cameraPermissionsAbove30 = listOf(
            Manifest.permission.CAMERA
    )

    private val imagePermissionsBelow30 = listOf(
            // Android 10 and below
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val storagePermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * This list is empty from API 30 (SDK above Q). isPhotosAllowedFor returns before using it on
     * those versions, so the empty array is not passed to requestPermissions from there.
     */
    val imagePermissions: List<String>
        get() {
            return when {
                // Android 11 +
                Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                    listOf()
                }
                // Android 10 and below
                else -> {
                    imagePermissionsBelow30
                }
            }
        }

    /**
     * Uses the same split as isCameraAllowedFor: up to API 29 (Q) it holds storage plus camera,
     * and from API 30 only the camera.
     */
    val cameraPermissions: List<String>
        get() {
            // Android 10 and below
            return when {
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                    cameraPermissionsBelow30
                }

                // Android 11+ (API 30+)
                else -> {
                    cameraPermissionsAbove30
                }
            }
        }

    /**
     * These request codes come back into onRequestPermissionsResult and tell camera requests apart
     * from gallery requests. They must stay different for that dispatch to work.
     */
    const val REQUEST_CAMERA : Int = 2
    const val REQUEST_PHOTO_FILES : Int = 3

    @JvmStatic
    fun isPhotosAllowedFor(activity: Activity) : Boolean{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return true
        }
        // Only WRITE_EXTERNAL_STORAGE is checked, but the request asks for both read and write. A
        // false result means a dialog is pending, and the gallery opens later from
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, imagePermissions.toTypedArray(), REQUEST_PHOTO_FILES)
            return false
        }
        return true
    }

    @JvmStatic
    fun isWritingToExternalStorageAllowedFor(activity: Activity) : Boolean{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return true
        }
        // This only checks and never fires a request, so callers such as isCameraAllowedFor decide
        // whether to ask. From API 30 it reports true without looking at the grant.
        return (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
    }

    @JvmStatic
    fun isCameraAllowedFor(activity: Activity) : Boolean{
        // If the camera, or up to API 29 the storage, is missing, a request is fired and false is
        // returned. The caller must wait for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || !isWritingToExternalStorageAllowedFor(activity)) {
            // Android 10 and below
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(activity, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ), REQUEST_CAMERA)
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(
                        Manifest.permission.CAMERA
                ), REQUEST_CAMERA)
            }
            return false
        }

        // On API 29 and below the storage is granted by now, so this gives true.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Android 10 and below
            // Camera + storage
            isPhotosAllowedFor(activity)
        } else {
            // Android 11+ - hence always return true as "storage permissions" aren't required
            true
        }
    }

    /**
     * Opens this app's system details screen, where the user can grant permissions by hand after
     * denying them. The requestCode comes back through the activity's onActivityResult.
     */
    private fun sendUserToSettings(activity: Activity, requestCode: Int) {
        val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.packageName)
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, activity: Activity?){
        // The request code picks camera or gallery. The camera needs every permission it asked for
        // (up to API 29 the storage too, which isCameraAllowedFor would ask for again), the gallery
        // the grant of its storage.
        if(requestCode == REQUEST_CAMERA && permissions.contains(Manifest.permission.CAMERA) && grantResults.all { it == PackageManager.PERMISSION_GRANTED }){
            ImagePickerUtil.pickImage(ImagePickerUtil.ImageSource.Camera, activity)
        } else if(requestCode == REQUEST_PHOTO_FILES && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)] == PackageManager.PERMISSION_GRANTED) {
            ImagePickerUtil.pickImage(ImagePickerUtil.ImageSource.Gallery, activity)
        } else Toast.makeText(activity, "Vennligst gi tilgang til appen for offline tilgang", Toast.LENGTH_SHORT).show()
    }

    /**
     * Accepts any Context rather than only an Activity, and never fires a request.
     */
    private fun hasAccess(permission: String, context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
