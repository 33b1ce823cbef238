/*
 * Exposes the activity's ViewModelStore through a zero-argument function that reads it on each
 * call.
 */
package com.lormevik.ikk.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(val activity: ComponentActivity):()->ViewModelStore {

    override fun invoke(): ViewModelStore {

        return activity.viewModelStore

    }
}
