package extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.priveno.android.model.home.homeTab.AlertStatus

/** Runs [listener] with the clicked view when [view] is clicked. */
fun attachClickListener(listener: (View) -> Unit, view: View) {
    view.setOnClickListener { listener(it) }
}

/**
 * Shows the first letter of [name] in a circle on [image]; [subtitle] and [styleName] name what
 * the row shows beside it and are not drawn.
 */
fun bindLetterLabel(image: ImageView, subtitle: String?, name: String, styleName: String) {
    val size = 96
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x1F, 0x5F, 0xD6) }
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
    paint.color = Color.WHITE
    paint.textSize = size / 2f
    paint.textAlign = Paint.Align.CENTER
    val letter = name.trim().take(1).uppercase()
    canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    image.setImageBitmap(bitmap)
    image.contentDescription = name
}

/**
 * Shows the alert [status] with its icon: its current text while [isRecent], its past-tense text
 * after that. No status hides the view.
 */
fun bindStatus(view: TextView, status: AlertStatus?, isRecent: Boolean) {
    if (status == null) {
        view.visibility = View.GONE
        return
    }
    view.visibility = View.VISIBLE
    view.setText(if (isRecent) status.textRes else status.subtitleRes)
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(status.iconRes, 0, 0, 0)
}
