/*
 * Forwards the profilePhoto string and the cropped Bitmap together to userUseCases.uploadPhoto and
 * returns its result.
 */
package com.priveno.android.useCases.user

import android.graphics.Bitmap

class UploadPhotoUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke(profilePhoto: String, croppedImage: Bitmap) =
        userUseCases.uploadPhoto(profilePhoto, croppedImage)
}
