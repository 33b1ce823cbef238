/*
 * Builds the startup screen's Compose content, wrapping StartupScreen in AppCompatTheme so its
 * theme comes from the current context.
 */
package com.lormevik.ikk.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.appcompattheme.AppCompatTheme

class StartupContent(val versionApp: String, val activity: StartupActivity){
    @Composable
     operator fun invoke() {
        AppCompatTheme(LocalContext.current) {
            StartupScreen(versionApp, activity)
        }
    }
}
