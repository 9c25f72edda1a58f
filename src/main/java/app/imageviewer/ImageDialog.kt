/*
 * Shows one image from a URL in a full-screen, black, untitled dialog. onCreate inflates the
 * layout, requires its close button and image view, and stores both in binding. It then wires the
 * close button to dismiss and starts a Glide bitmap load whose target puts the result into the
 * image view. binding is assigned before the load starts because BitmapTarget reads it.
 */
package app.imageviewer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ImageDialogBinding
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.priveno.android.R
import util.ViewLookup

class ImageDialog(
    context: Context,
    private val imageUrl: String,
) : Dialog(
    context,
    android.R.style.Theme_Black_NoTitleBar
) {

    lateinit var binding: ImageDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the dialog layout and look up its close button and image view.
        val view = layoutInflater.inflate(R.layout.dialog_image, null, false)
        // missingId is advanced just before each lookup, so the exception below names the first
        // required view that was not found.
        var missingId = R.id.closeButton
        val closeButton = ViewLookup.findChildView(R.id.closeButton, view) as AppCompatImageView?
        if (closeButton != null) {
            missingId = R.id.imageView
            val imageView = ViewLookup.findChildView(R.id.imageView, view) as SubsamplingScaleImageView?
            if (imageView != null) {
                val layout = view as ConstraintLayout
                binding = ImageDialogBinding(layout, closeButton, imageView)
                setContentView(layout)

                binding.closeButton.setOnClickListener { dismiss() }

                Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(BitmapTarget(this))
                return
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
