/*
 * Draws a placeholder avatar: an icon bitmap scaled to the bounds height and centered, drawn
 * through a paint whose color comes from the name's hash, with the name's first character over it.
 * The constructor does all setup once (shared Styler, icon choice, text paint from a named style,
 * background paint), so draw only works out positions from the current bounds.
 */
package app.account

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue
import com.priveno.android.R
import com.pelreno.Styler
import androidx.core.content.res.ResourcesCompat
import style.FontIdResolver

class PlaceholderAvatarDrawable(context: Context, fullName: String, style: String) : Drawable() {
    /**
     * An empty name yields a space, so draw always has one character to measure and draw.
     */
    val initial: String = if (fullName.isNotEmpty()) fullName[0].toString() else " "
    val placeholderBitmap: Bitmap
    val textPaint: TextPaint
    val backgroundPaint: Paint

    init {
        // Initialize Styler instance if not already done
        if (Styler.instance == null) {
            // Styler.instance is shared: the first drawable creates it from its context, and later
            // ones reuse it.
            Styler.instance = Styler(context)
        }

        // A missing leading dot is added, so "title" and ".title" find the same style. A null
        // style leaves the paint at its defaults.
        val styler = Styler.instance!!
        // Look up the text style for the given style name
        val textStyle = styler.getStyle(
            if (style.startsWith(".")) style
            else ".$style"
        )


        // Load placeholder icon
        val placeholderResId = if (NormalApp.instance!!.equals(BusinessApp.instance))
            // The business icon is used only when NormalApp.instance equals BusinessApp.instance,
            // and NormalApp.instance must be non-null here.
            R.drawable.ic_placeholder_business
        else
            R.drawable.ic_placeholder_normal
        placeholderBitmap = BitmapFactory.decodeResource(context.resources, placeholderResId)

        // Configure text paint
        textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

        // Apply text style attributes

        textStyle?.allAttributes?.forEach { (key, value) ->
            when (key) {
                "textColor" -> {
                    // A non-string or unparseable value falls back to black, because runCatching
                    // catches both the cast failure and the parse failure.
                    textPaint.color = runCatching { Color.parseColor(value as String) }.getOrNull()
                        ?: Color.BLACK
                }

                "fontSize" -> {
                    if (value is Number) {
                        // Numeric sizes are read as sp and converted to pixels with the system
                        // display metrics, not the context's.
                        textPaint.textSize = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            value.toFloat(),
                            Resources.getSystem().displayMetrics
                        )
                    }
                }

                "fontName" -> {
                    if (value is String) {
                        val fontId = FontIdResolver.resolveFontId(value)
                        // A zero id means the name did not resolve, and the typeface stays as it
                        // was.
                        if (fontId != 0) {
                            ResourcesCompat.getFont(context, fontId)?.let { typeface ->
                                textPaint.typeface = typeface
                            }
                        }
                    }
                }
            }
        }
        if (textPaint.typeface == null) textPaint.typeface = Typeface.DEFAULT

        // Generate color based on full name
        val colorValue = fullName.hashCode() and 0xFFFFFF
        // Only the low 24 bits of the hash are kept, with alpha 0x99 in front, so a hash of 0x12AB
        // gives #990012AB.
        val hexColor = String.format("#99%06X", colorValue) // Add alpha to color

        // Initialize background paint
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor(hexColor)
            this.style = Paint.Style.FILL
        }
    }

    override fun draw(canvas: Canvas) {
        // Draw the placeholder icon
        val bitmapWidth = placeholderBitmap.width.toFloat()
        val bitmapHeight = placeholderBitmap.height.toFloat()
        // A 100x200 bitmap in 300x100 bounds gives scale 0.5, scaled width 50 and left 125, so the
        // icon fills the height and sits centered.
        val scale = bounds.height().toFloat() / bitmapHeight
        val scaledWidth = bitmapWidth * scale
        val left = (bounds.width() - scaledWidth) / 2

        val destRect = RectF(left, 0f, left + scaledWidth, bounds.height().toFloat())
        canvas.drawBitmap(
            placeholderBitmap,
            Rect(0, 0, placeholderBitmap.width, placeholderBitmap.height),
            destRect,
            backgroundPaint
        )

        // Draw the initial, centered horizontally
        val xPos = bounds.width() / 2f - textPaint.measureText(initial) / 2f
        // Subtracting half of ascent plus descent puts the text's vertical middle, not its
        // baseline, at 40% of the height.
        val yPos = bounds.height() * 0.4f - (textPaint.ascent() + textPaint.descent()) / 2f
        canvas.drawText(initial, xPos, yPos, textPaint)

    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int {
        return android.graphics.PixelFormat.OPAQUE
    }
}
