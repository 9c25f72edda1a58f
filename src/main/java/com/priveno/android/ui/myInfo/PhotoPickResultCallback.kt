/*
 * Receives the photo picker's result and passes the chosen content Uri to the fragment's view
 * model for handling.
 */
package com.priveno.android.ui.myInfo

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class PhotoPickResultCallback(private val fragment: MyInfoFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val resultCode = result.resultCode
        val data = result.data

        // Cancelled picks, a missing Intent and a missing Uri are all ignored without notice.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val photoUrl = data.data
            if (photoUrl != null) {
                fragment.viewModel.handleNewPhoto(photoUrl)
            }
        }
    }
}
