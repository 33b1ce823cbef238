package com.lormevik.ikk.activity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lormevik.ikk.R

/**
 * The version line, and while PermissionStatusModel.showPermissionRequestInfo is set, the storage
 * request with a grant and a refuse button; after a refusal, a line saying access was refused.
 */
@Composable
fun StartupScreen(versionApp: String, activity: StartupActivity) {
    val model = activity.permissionStatusModel
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = stringResource(R.string.app_version_titel, versionApp))

        if (model.showPermissionRequestInfo) {
            Text(text = stringResource(R.string.storage_permission_info))
            Button(onClick = { activity.requestStorageAccess() }) {
                Text(text = stringResource(R.string.storage_permission_grant))
            }
            Button(onClick = { activity.denyStorageAccess() }) {
                Text(text = stringResource(R.string.storage_permission_refuse))
            }
        }

        if (model.storageAccessDenied == true) {
            Text(text = stringResource(R.string.storage_access_denied))
        }
    }
}
