/*
 * Shared Compose building blocks for the contact screens: themed buttons, cards, a switch, a
 * header bar, avatars with an initials fallback, and dialogs. The avatar path runs from
 * ContactAvatar to ImageWithPlaceholder, then to either SubcomposeAsyncImage or PlaceholderIcon,
 * with LoadingIndicator shown while a remote image loads. The dialog path starts at ListItem,
 * which turns an OpenAction into display strings with toDisplayString and then picks AlertDialog,
 * ActionCard or InfoCard. The filled buttons share one color rule keyed on ButtonState and take
 * their height from buttonHeight. Colors come from AppDimens, and the only state held here is the
 * interaction source that ThemedSwitch remembers.
 */
package app.ui.contact

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import app.theme.AppDimens
import app.theme.AppTypography
import coil3.compose.SubcomposeAsyncImage
import com.priveno.android.R
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactType
import com.priveno.android.styles.ButtonState
import config.AppConfig
import config.AppVariant
import dimens.buttonHeight
import viewstate.ViewActionParameterless
import actions.ViewStateReducer

/**
 * Text-style button on a transparent background whose content defaults to the text capped at
 * heightIt lines, three unless given. It passes a rectangular shape and the chosen colors on to
 * c_2.h.
 */
@Composable
fun StyledButton(
    modifier: Modifier,
    onClick: () -> Unit,
    state: ButtonState? = ButtonState.Enabled,
    text: String,
    heightIt: Int = 3,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp),
    content: @Composable RowScope.() -> Unit = { Text(text = text, maxLines = heightIt) }
) {
    // Any state other than Enabled, null included, takes the grey palette, while only Disabled
    // sets enabled to false, so a null state is drawn grey yet still responds to clicks.
    val colors = if (state == ButtonState.Enabled) {
        ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = AppDimens.primary,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = AppDimens.disabledContent
        )
    } else {
        ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = AppDimens.disabledContent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = AppDimens.disabledContent
        )
    }

    androidx.compose.material3.c_2.h(
        onClick = onClick,
        modifier = modifier,
        enabled = state != ButtonState.Disabled,
        shape = RectangleShape,
        colors = colors,
        contentPadding = contentPadding,
        content = content
    )
}

/**
 * Renders the avatar of a single contact, displaying the matching icon for call center
 * or emergency contacts, or the contact's image for all other contacts.
 * @param modifier The modifier to apply to the layout.
 * @param contact The Contact data object to display.
 * @param textStyle The style of the initials shown by the placeholder.
 */
@Composable
fun ContactAvatar(
    modifier: Modifier,
    contact: Contact,
    textStyle: TextStyle
) {
    // CallCenter and Emergency contacts always show a bundled drawable and never load imageUrl;
    // every other type goes through the remote-image path with the full name for the initials.
    if (contact.type == ContactType.CallCenter) {
        Image(
            painter = painterResource(R.drawable.ic_call_center),
            contentDescription = "Call Center Icon",
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    } else if (contact.type == ContactType.Emergency) {
        Image(
            painter = painterResource(R.drawable.ic_emergency),
            contentDescription = "911 Icon",
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    } else {
        // The name is joined as first and last with a single space, which PlaceholderIcon splits
        // to get at most two initials.
        ImageWithPlaceholder(
            modifier,
            contact.imageUrl,
            "${contact.firstName} ${contact.lastName}",
            textStyle
        )
    }
}

/**
 * An image display component that tries to load an image from a URL but
 * falls back to an initials placeholder if the URL is null/invalid,
 * in inspection mode, or if the image fails to load.
 * @param modifier Modifier to apply.
 * @param imageUrl The URL string for the image.
 * @param nameForPlaceholder The full name used to generate the initials placeholder.
 * @param textStyle The style of the initials shown by the placeholder.
 */
@Composable
fun ImageWithPlaceholder(
    modifier: Modifier,
    imageUrl: String?,
    nameForPlaceholder: String,
    textStyle: TextStyle
) {
    // Remote images are not loaded in inspection mode
    val isFallback = imageUrl.isNullOrBlank() || imageUrl == "null" || LocalInspectionMode.current

    // Blank URLs and the literal text "null" count as a missing URL, so such values never reach
    // the image loader and the initials placeholder is drawn at once.
    if (isFallback) {
        PlaceholderIcon(modifier, nameForPlaceholder, textStyle)
    } else {
        // The circle clip applies only to the loaded image; the loading indicator and the error
        // placeholder receive the unclipped modifier, so the spinner takes the avatar's size.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier.clip(CircleShape),
            loading = {
                LoadingIndicator(modifier)
            },
            error = {
                // Show the local placeholder if the remote image fails to load
                PlaceholderIcon(modifier, nameForPlaceholder, textStyle)
            },
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Draws the variant's placeholder drawable filling the box, with the initials overlaid on top. For
 * "North Desk Team" the parts give N, D and T, and take(2) keeps "ND"; doubled spaces give empty
 * parts whose firstOrNull is null, which mapNotNull drops, and an empty name yields no text.
 */
@Composable
fun PlaceholderIcon(
    modifier: Modifier,
    name: String,
    textStyle: TextStyle
) {
    // At most two initials, taken from the space-separated parts of the name
    val initials = name.split(" ")
        .mapNotNull { it.trim().firstOrNull() }
        .take(2)
        .joinToString("")

    // The main variant uses the shield drawable; every other AppVariant value gets the heart
    // drawable.
    val placeholderIcon =
        if (AppConfig.variant == AppVariant.main) R.drawable.user_shield else R.drawable.user_heart

    // The same fixed label is read out whatever the variant or contact.
    val accessibilityLabel = "Avatar Shield"

    // The box takes the caller's modifier, and the image and the column both fill it, so they
    // share the same bounds and the text sits over the drawable.
    Box(
        modifier = modifier
    ) {
        Image(
            painter = painterResource(
                placeholderIcon
            ),
            contentDescription = accessibilityLabel,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The two weights split the free height 0.3 to 0.65, so about 32% lies above the
            // initials and 68% below, placing them in the upper part of the icon rather than at
            // its center.
            Spacer(modifier = Modifier.weight(0.3f))
            Text(
                text = initials,
                style = textStyle
            )
            Spacer(modifier = Modifier.weight(0.65f))
        }
    }
}

/**
 * Dialog whose dismissals, by back press or a tap outside, are sent to the reducer as
 * DismissAlertDialog instead of closing it directly; it stays on screen as long as it is composed.
 */
@Composable
fun AlertDialog(viewOwner: ViewStateReducer) {
    // usePlatformDefaultWidth set to false lets AlertDialogContent choose its own width, and
    // SecureFlagPolicy.Inherit takes the secure flag from the parent window.
    Dialog(
        onDismissRequest = {
            viewOwner.reduceViewState(ViewActionParameterless.DismissAlertDialog)
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            securePolicy = SecureFlagPolicy.Inherit,
            usePlatformDefaultWidth = false
        )
    ) {
        AlertDialogContent(viewOwner)
    }
}

/**
 * Single-button dialog in which onClick serves both the button and any dismissal. body is shown as
 * the button's label and subtitle fills the text slot.
 */
@Composable
fun InfoCard(
    title: String?,
    subtitle: String,
    body: String,
    expanded: Boolean,
    onClick: () -> Unit,
)
{
    // RoundedCornerShape with an Int takes a percentage of the shorter side, so a dialog 280dp
    // wide and 200dp tall gets 20dp corners.
    val shape = RoundedCornerShape(10)

    // A null title passes null to the title slot, so the dialog leaves out the title area instead
    // of drawing empty text.
    val titleComposable: (@Composable () -> Unit)? = if (title != null) {
        { Text(text = title) }
    } else {
        null
    }

    // expanded decides whether back press and outside taps call onClick; when it is false the
    // dialog can be closed only with its button.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onClick,
        confirmButton = {
            TextButton(onClick = onClick) {
                Text(text = body)
            }
        },
        title = titleComposable,
        text = { Text(text = subtitle) },
        shape = shape,
        properties = DialogProperties(dismissOnBackPress = expanded, dismissOnClickOutside = expanded)
    )
}

/**
 * Two-button dialog: onClick belongs only to the confirm button, while onLongClick is wired to the
 * dismiss button and also to back press and outside taps when expanded is true.
 */
@Composable
fun ActionCard(
    title: String?,
    subtitle: String,
    expanded: Boolean,
    confirmText: String,
    dismissText: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10)

    val titleComposable: (@Composable () -> Unit)? = if (title != null) {
        { Text(text = title) }
    } else {
        null
    }

    androidx.compose.material3.AlertDialog(
        onDismissRequest = onLongClick,
        confirmButton = {
            TextButton(onClick = onClick) {
                Text(text = confirmText)
            }
        },
        dismissButton = {
            TextButton(onClick = onLongClick) {
                Text(text = dismissText)
            }
        },
        title = titleComposable,
        text = { Text(text = subtitle) },
        shape = shape,
        properties = DialogProperties(dismissOnBackPress = expanded, dismissOnClickOutside = expanded)
    )
}

/**
 * Filled rounded button at the height from buttonHeight with the caller's content. It shares the
 * color rule and the elevations of 6, 3 and 0 dp (rest, pressed, disabled) with TextActionButton
 * and PrimaryButton.
 */
@Composable
fun ConfirmButton(
    modifier: Modifier,
    onClick: () -> Unit,
    state: ButtonState? = ButtonState.Enabled,
    content: @Composable RowScope.() -> Unit
) {
    // As in StyledButton, a null state leaves the button enabled but drawn with the
    // disabledContainer colors.
    Button(
        onClick = onClick,
        modifier = modifier.height(buttonHeight()),
        enabled = state != ButtonState.Disabled,
        shape = RoundedCornerShape(10),
        colors = if (state == ButtonState.Enabled) {
            ButtonDefaults.buttonColors(
                containerColor = AppDimens.primary,
                contentColor = AppDimens.onPrimary,
                disabledContainerColor = AppDimens.disabledContainer,
                disabledContentColor = AppDimens.onPrimary
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = AppDimens.disabledContainer,
                contentColor = AppDimens.onPrimary,
                disabledContainerColor = AppDimens.disabledContainer,
                disabledContentColor = AppDimens.onPrimary
            )
        },
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 6.dp,
            pressedElevation = 3.dp,
            disabledElevation = 0.dp
        ),
        content = content
    )
}

/**
 * Same look and color rule as ConfirmButton, but state cannot be null and the content is fixed to
 * a single Text.
 */
@Composable
fun TextActionButton(
    modifier: Modifier,
    onClick: () -> Unit,
    state: ButtonState,
    text: String
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(buttonHeight()),
        enabled = state != ButtonState.Disabled,
        shape = RoundedCornerShape(10),
        colors = if (state == ButtonState.Enabled) {
            ButtonDefaults.buttonColors(
                containerColor = AppDimens.primary,
                contentColor = AppDimens.onPrimary,
                disabledContainerColor = AppDimens.disabledContainer,
                disabledContentColor = AppDimens.onPrimary
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = AppDimens.disabledContainer,
                contentColor = AppDimens.onPrimary,
                disabledContainerColor = AppDimens.disabledContainer,
                disabledContentColor = AppDimens.onPrimary
            )
        },
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 6.dp,
            pressedElevation = 3.dp,
            disabledElevation = 0.dp
        )
    ) {
        Text(
            text = text
        )
    }
}

/**
 * Uses the secondary color when enabled and shows only a forward arrow with no content
 * description, so it carries no spoken label.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier,
    onClick: () -> Unit,
    state: ButtonState
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(buttonHeight()),
        enabled = state != ButtonState.Disabled,
        shape = RoundedCornerShape(10),
        colors = if (state == ButtonState.Enabled) {
            ButtonDefaults.buttonColors(
                containerColor = AppDimens.secondary,
                contentColor = AppDimens.onPrimary,
                disabledContainerColor = AppDimens.disabledContainer,
                disabledContentColor = AppDimens.onPrimary
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = AppDimens.disabledContainer,
                contentColor = AppDimens.onPrimary,
                disabledContainerColor = AppDimens.disabledContainer,
                disabledContentColor = AppDimens.onPrimary
            )
        },
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 6.dp,
            pressedElevation = 3.dp,
            disabledElevation = 0.dp
        )
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null
        )
    }
}

/**
 * Card whose shadow comes from withPadding plus a 2dp card elevation; its colors come from
 * buttonColors, which builds card colors.
 */
@Composable
fun SurfaceContainer(
    modifier: Modifier,
    containerColor: Color = AppDimens.cardBackground,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier.withPadding(),
        shape = RoundedCornerShape(10),
        colors = buttonColors(containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        content = content
    )
}

/**
 * Turns an OpenAction into one of three dialogs. The FilterClearEvent check comes first, so such
 * events always use AlertDialog whatever labels they carry.
 */
@Composable
fun ListItem(p: OpenAction) {
    // b is the confirm label; the two-button dialog needs both it and onConfirm to be non-null,
    // otherwise InfoCard is used with dismissLabel as its button text.
    val b = p.confirmLabel

    // title stays null through the safe call, so both cards can drop the title slot; message and
    // dismissLabel go straight through toDisplayString, where a null would become the text "null".
    val title = p.title?.toDisplayString()
    val subtitle = p.message.toDisplayString()
    val footer = p.dismissLabel.toDisplayString()

    if (p is FilterClearEvent) {
        AlertDialog(p.viewStateReducer)
    } else if (b != null && p.onConfirm != null) {
        // Dialog with a confirm and a dismiss button
        ActionCard(title, subtitle, p.dismissible, b.toDisplayString(), footer, p.onConfirm, p.onDismiss)
    } else {
        // Dialog with a single button
        InfoCard(title, subtitle, footer, p.dismissible, p.onDismiss)
    }
}

/**
 * Fades a LoadingIndicator in and out with the default fade specs; the modifier goes to the
 * indicator, not to the animated container.
 */
@Composable
fun AnimatedVisibilityBox(
    modifier: Modifier,
    isVisible: Boolean
) {
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(animationSpec = tween())
    ) {
        LoadingIndicator(modifier)
    }
}

/**
 * Without a progress value the spinner animates indefinitely, tinted with the primary color.
 */
@Composable
fun LoadingIndicator(modifier: Modifier) {
    CircularProgressIndicator(
        modifier = modifier,
        color = AppDimens.primary
    )
}

/**
 * Material3 switch with white thumbs and transparent borders; only the track changes, using
 * trackColor when checked and switchTrack when not. The default thumb content is a check icon
 * sized to SwitchDefaults.IconSize, and a null onCheckedChange leaves the switch without a change
 * handler.
 */
@Composable
fun ThemedSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(SwitchDefaults.IconSize)
        )
    },
    enabled: Boolean,
    trackColor: Color = AppDimens.primary,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = Color.White,
        checkedTrackColor = trackColor,
        checkedBorderColor = Color.Transparent,
        uncheckedThumbColor = Color.White,
        uncheckedTrackColor = AppDimens.switchTrack,
        uncheckedBorderColor = Color.Transparent,
        disabledCheckedBorderColor = Color.Transparent,
        disabledUncheckedBorderColor = Color.Transparent
    )

    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = thumbContent,
        enabled = enabled,
        colors = switchColors,
        interactionSource = interactionSource
    )
}

/**
 * Header bar 62dp tall laid out in a Box, with a back arrow at the start, screenName centered and
 * a text button at the end that is shown only when showBack is true.
 */
@Composable
fun ScreenHeader(
    modifier: Modifier = Modifier,
    screenName: String,
    onBackClicked: () -> Unit,
    enabled: Boolean = true,
    showBack: Boolean = false,
    subtitle: String = "",
    trailing: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp)
    ) {
        // RoundedCornerShape(50) gives fully round ends, since each corner is half the shorter
        // side of the button.
        androidx.compose.material3.c_2.h(
            onClick = onBackClicked,
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterStart),
            enabled = true,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = AppDimens.primary,
                disabledContentColor = AppDimens.disabledContent
            ),
            shape = RoundedCornerShape(50),
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        )
        // The title is centered on the full width of the bar, whichever buttons are present.
        Text(
            text = screenName,
            modifier = Modifier.align(Alignment.Center),
            style = AppTypography.title
        )
        // trailing serves as this button's click handler, and subtitle is its label, which
        // defaults to an empty string.
        if (showBack) {
            androidx.compose.material3.c_2.h(
                onClick = trailing,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterEnd),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = AppDimens.primary,
                    disabledContentColor = AppDimens.disabledContent
                ),
                shape = RectangleShape,
                content = {
                    Text(text = subtitle)
                }
            )
        }
    }
}

/**
 * Transparent button at the height from buttonHeight that draws the caller's icon slot in the
 * primary color.
 */
@Composable
fun IconActionButton(
    modifier: Modifier,
    onClick: () -> Unit,
    icon: @Composable RowScope.() -> Unit
) {
    androidx.compose.material3.c_2.h(
        onClick = onClick,
        modifier = modifier
            .height(buttonHeight()),
        shape = RoundedCornerShape(10),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = AppDimens.primary,
            disabledContentColor = AppDimens.disabledContent
        ),
        content = icon
    )
}

/**
 * Returns CardColors for a Card with only the container color set; the other card colors keep
 * their CardDefaults values.
 */
@Composable
fun buttonColors(
    containerColor: Color = AppDimens.cardBackground
): CardColors {
    return CardDefaults.cardColors(
        containerColor = containerColor
    )
}

/**
 * Adds a 2dp shadow with 10% rounded corners and no padding; the shape matches SurfaceContainer's
 * card shape, so the shadow follows the card's outline.
 */
fun Modifier.withPadding(): Modifier {
    return shadow(
        elevation = 2.dp,
        shape = RoundedCornerShape(10)
    )
}

/**
 * Strings pass through unchanged, an Int is looked up with stringResource, which throws if no such
 * resource exists, and anything else uses toString, so null becomes "null".
 */
@Composable
fun Any?.toDisplayString(): String {
    return when (this) {
        is String -> this
        // Integers are string resource ids
        is Int -> stringResource(this)
        else -> this.toString()
    }
}
