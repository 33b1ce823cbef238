/*
 * Holds Compose-observable permission UI state in a ViewModel; denyStorageAccess hides the request
 * info and sets the denial flag, which stays null until decided.
 */
package com.lormevik.ikk.activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class PermissionStatusModel : ViewModel() {
    var showPermissionRequestInfo by mutableStateOf(false)

    var storageAccessDenied by mutableStateOf<Boolean?>(null)
        private set

    fun denyStorageAccess() {
        this.showPermissionRequestInfo = false
        this.storageAccessDenied = true
    }
}
