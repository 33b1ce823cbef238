package com.lormevik.ikk.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelLazy
import com.lormevik.ikk.R
import lormevik.com.libp.utils.PermissionManager
import lormevik.com.libp.utils.VersionHelper

/**
 * Launcher. Shows the app's version and, while the storage permission is needed and not granted,
 * asks for it; then opens ProjectsActivity (which sends a user without a token on to
 * LoginActivity) and finishes.
 */
class StartupActivity : AppCompatActivity() {

    val permissionStatusModel: PermissionStatusModel by ViewModelLazy(
        PermissionStatusModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this),
        ActivityCreationExtrasProducer(null, this)
    )

    // Whatever the user answers, the app goes on; without the grant, images cannot be stored.
    private val storagePermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            openProjects()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)

        val content = StartupContent(VersionHelper.versionString(this), this)
        findViewById<ComposeView>(R.id.compose_permissions_dialog).setContent {
            content()
        }

        // From API 30 on no storage permission is needed, and the check is always true.
        if (PermissionManager.isWritingToExternalStorageAllowedFor(this)) {
            openProjects()
        } else {
            permissionStatusModel.showPermissionRequestInfo = true
        }
    }

    fun requestStorageAccess() {
        storagePermissionRequest.launch(PermissionManager.storagePermissions)
    }

    fun denyStorageAccess() {
        permissionStatusModel.denyStorageAccess()
        openProjects()
    }

    private fun openProjects() {
        startActivity(Intent(this, ProjectsActivity::class.java))
        finish()
    }
}
