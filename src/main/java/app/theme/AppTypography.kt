/*
 * A small set of Compose text styles and two icon backgrounds, all made through the private style
 * helper, so every style differs only in font size, weight and colour. The top-level values serve
 * captions, small text buttons and status rows; AppTypography groups the rest. Colours are read
 * from AppColors and AppDimens when these values are first built, so a later change to those
 * objects' values changes every style that names them.
 */
package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Turns an integer size into sp and fills in Normal weight and AppColors.textPrimary when they are
 * left out; for example style(12, FontWeight.Medium) gives 12 sp medium text in textPrimary. Line
 * height stays Unspecified, so the text uses the default line height of the surrounding style.
 */
private fun style(size: Int, weight: FontWeight = FontWeight.Normal, color: Color = AppColors.textPrimary): TextStyle =
    TextStyle(fontSize = size.sp, fontWeight = weight, color = color, lineHeight = TextUnit.Unspecified)

/** The small medium-weight caption, also used as a span style. */
val CaptionMedium12: TextStyle = style(12, FontWeight.Medium)

/** The label of a small text button; callers set its colour. */
val ButtonTextStyle: TextStyle = style(14, FontWeight.SemiBold)

/** The text of a contact's status row. */
val StatusTextStyle: TextStyle = style(14, FontWeight.Medium)

/**
 * The app's text styles; a number at the end of a name is its font size in sp.
 */
object AppTypography {
    /** A text style for a button's label. */
    class ButtonStyle(val text: TextStyle)

    /** The modifier that draws an icon's background. */
    class Background(val modifier: Modifier)

    // Many names below carry equal values, such as display and displayDeep24 (both 24 sp bold).
    // Each is a separate TextStyle, so changing one leaves the others as they are.
    val display32 = style(32, FontWeight.Bold)
    val displayDeep24 = style(24, FontWeight.Bold)
    val displayHeavy20 = style(20, FontWeight.Bold)
    val displayLarge18 = style(18, FontWeight.Bold)
    val display = style(24, FontWeight.Bold)
    val headline = style(16, FontWeight.SemiBold)
    val headerNarrow18 = style(18, FontWeight.SemiBold)
    val headingBright16 = style(16, FontWeight.SemiBold)
    val headingPure16 = style(16, FontWeight.SemiBold)
    val title = style(18, FontWeight.SemiBold)
    val titleCrisp18 = style(18, FontWeight.SemiBold)
    val titleSharp18 = style(18, FontWeight.SemiBold)
    val titleFirm16 = style(16, FontWeight.SemiBold)
    val titleMedium16 = style(16, FontWeight.Medium)
    val titleSteady16 = style(16, FontWeight.Medium)
    val titleWide12 = style(12, FontWeight.Medium)
    val body = style(16)
    val bodyRegular = style(16)
    val bodyBase18 = style(18)
    val bodyGlow18 = style(18)
    // bodyShade18 and bodyDim18 are the only 18 sp styles coloured with AppDimens.disabledContent;
    // the other 18 sp body styles keep textPrimary.
    val bodyShade18 = style(18, color = AppDimens.disabledContent)
    val bodyHalo18 = style(18)
    val bodyDim18 = style(18, color = AppDimens.disabledContent)
    val bodyPlain18 = style(18)
    val bodyLarge16 = style(16, FontWeight.Medium)
    val bodyMedium16 = style(16)
    val bodyTight14 = style(14)
    val label = style(14)
    val labelSlim14 = style(14, color = AppDimens.disabledContent)
    val caption = style(12, color = AppDimens.disabledContent)
    val captionNote = style(12, color = AppDimens.disabledContent)
    // Despite the caption prefix these two are 16 sp, as the number at the end of the name says.
    val captionSlim16 = style(16, FontWeight.Medium)
    val captionFill16 = style(16, color = AppDimens.disabledContent)
    val captionWide14 = style(14)
    val footnote = style(12, color = AppDimens.disabledContent)
    // Both spacer values are 18 sp semi-bold text styles, differing only in colour: onPrimary for
    // the large one, primary for the medium one.
    val spacerLarge18 = style(18, FontWeight.SemiBold, AppDimens.onPrimary)
    val spacerMedium18 = style(18, FontWeight.SemiBold, AppDimens.primary)
    val button = style(16, FontWeight.SemiBold, AppDimens.onPrimary)
    val avatarText = style(18, FontWeight.SemiBold, AppDimens.onPrimary)
    // Wrapped in ButtonStyle, so callers read redButton.text to get the 16 sp semi-bold style in
    // the emergency colour.
    val redButton = ButtonStyle(style(16, FontWeight.SemiBold, AppColors.emergency))
    // Each Background holds a modifier that fills a circle behind the icon: divider colour
    // normally, primaryContainer when highlighted. Callers chain further modifiers onto .modifier.
    val iconBackground = Background(Modifier.background(AppColors.divider, CircleShape))
    val iconBackgroundHighlighted = Background(Modifier.background(AppColors.primaryContainer, CircleShape))
}
