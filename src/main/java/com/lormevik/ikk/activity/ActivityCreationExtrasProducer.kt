/*
 * Yields the CreationExtras for building a view model: the caller's producer when one is given,
 * otherwise the activity's defaults.
 */
package com.lormevik.ikk.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) :() -> CreationExtras {

    override fun invoke(): CreationExtras {

        // A null producer goes straight to the activity's default extras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
