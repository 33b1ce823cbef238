/*
 * Wraps the activity's default view model factory as a zero-argument function that reads it anew
 * on each call.
 */
package com.lormevik.ikk.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(val activity: ComponentActivity):()-> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        return activity.defaultViewModelProviderFactory

    }
}
