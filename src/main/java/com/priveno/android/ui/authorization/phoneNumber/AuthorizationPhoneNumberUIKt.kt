/*
 * Builds the phone-number authorization screen: it gets the screen's own view model and the
 * activity-scoped authorization view model, renders the view state, and wires UI callbacks to
 * model events. Three launched effects run on entry: one copies the selected country into the
 * activity-level model whenever it changes, one collects the effect flow while the screen is
 * composed, and one sends ScreenLoaded with the authorization model's flow. Dialogs appear by
 * drawing whatever DialogState sits in the remembered state that the effect collector writes. The
 * content and field composables below hold no state of their own and only pass values and
 * callbacks along.
 */
@file:JvmName("AuthorizationPhoneNumberUIKt")

package com.priveno.android.ui.authorization.phoneNumber

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel as hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dialogs.DialogState
import dialogs.Field
import extensions.ContextUtils
import app.account.MaxLengthDashTransformation
import app.authorization.phonenumber.AuthPhoneNumberViewState as AuthorizationPhoneNumberViewState
import app.authorization.phonenumber.ContinueClicked
import app.authorization.phonenumber.CountryCardClicked
import app.authorization.phonenumber.PhoneNumberEvent as AuthorizationPhoneNumberEvent
import app.authorization.phonenumber.ScreenLoaded
import app.theme.AppTypography
import app.theme.AccentColor
import app.theme.AppColors

@Composable
fun AuthorizationPhoneNumberScreen(navigationEffectHandler: (Any) -> Unit) {
    val context = LocalContext.current
    // The cast throws if the context does not lead to an AppCompatActivity. That activity scopes
    // the shared authorization model, so every screen that resolves it with the same activity gets
    // the same instance.
    val authorizationActivity = ContextUtils.findActivity(context) as AppCompatActivity
    val ownerState = LocalViewModelStoreOwner.current
    // Fails fast with an explicit message instead of passing null to the view-model lookup.
    val requireViewModelStoreOwnerProvided = ownerState
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val model: AuthorizationPhoneNumberViewModel = hiltViewModel(
        viewModelStoreOwner = requireViewModelStoreOwnerProvided,
    )
    val authorizationModel: AuthorizationViewModel = hiltViewModel(authorizationActivity)
    // Collecting as state recomposes the screen on each new view state.
    val phoneEntry by model.stateFlow.collectAsState()
    val uiState: MutableState<DialogState?> = remember { mutableStateOf(null) }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Keyed on the country, so the copy runs again only when the selected country changes.
    LaunchedEffect(phoneEntry.country) {
        authorizationModel.country = phoneEntry.country
    }
    // Keyed on Unit, so one collector is created each time the screen enters composition, and
    // collection is cancelled when the screen leaves it.
    LaunchedEffect(Unit) {
        model.effectFlow.collect(
            collector = AuthorizationPhoneNumberEffectCollector(
                focusManager = focusManager,
                context = context,
                navigationEffectHandler = navigationEffectHandler,
                model = model,
                uiState = uiState,
                focusRequester = focusRequester
            )
        )
    }
    // Runs once each time the screen enters composition, in its own coroutine next to the
    // collector.
    LaunchedEffect(Unit) {
        model.handleEvent(ScreenLoaded(authorizationModel.flow))
    }
    // Draws the current dialog, if any; setting uiState to null removes it on the next
    // recomposition.
    uiState.value?.Field()
    // Policy clicks do nothing here; country and continue clicks become model events, and all
    // other events go straight to the model.
    AuthorizationPhoneNumberContent(
        onPolicyClick = {},
        onCountryClick = { model.handleEvent(CountryCardClicked) },
        onContinueClick = { model.handleEvent(ContinueClicked) },
        onEvent = model::handleEvent,
        viewState = phoneEntry,
        focusRequester = focusRequester
    )
}

@Composable
fun AuthorizationPhoneNumberContent(
    onPolicyClick: () -> Unit,
    onCountryClick: () -> Unit,
    onContinueClick: () -> Unit,
    onEvent: (AuthorizationPhoneNumberEvent) -> Unit,
    viewState: AuthorizationPhoneNumberViewState,
    focusRequester: FocusRequester
) {
    val scrollState = rememberScrollState()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = AppColors.background
    ) { paddingValues ->
        AuthorizationPhoneNumberScreenBody(
            viewState = viewState,
            scrollState = scrollState,
            paddingValues = paddingValues,
            focusRequester = focusRequester,
            onPolicyClick = onPolicyClick,
            onCountryClick = onCountryClick,
            onContinueClick = onContinueClick,
            onEvent = onEvent,
        )
    }
}

@Composable
fun AuthorizationPhoneNumberField(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    maxLength: Int
) {
    // Remembered per maxLength, so the transformation is rebuilt only when the limit changes.
    val visualTransformation by remember(maxLength) { mutableStateOf(MaxLengthDashTransformation(maxLength)) }
    val textStyle = AppTypography.bodyBase18
    val placeholderStyle = AppTypography.captionFill16
    // Transparent containers and indicators leave only the text, the accent cursor and selection,
    // and the placeholder visible, and the text keeps one colour in every state.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = textStyle.color,
        unfocusedTextColor = textStyle.color,
        disabledTextColor = textStyle.color,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        cursorColor = AccentColor,
        selectionColors = TextSelectionColors(AccentColor, AccentColor),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        focusedPlaceholderColor = placeholderStyle.color,
        unfocusedPlaceholderColor = placeholderStyle.color,
        disabledPlaceholderColor = placeholderStyle.color
    )
    // The visual transformation changes only what is displayed, so onValueChange receives the
    // untransformed text, and the phone keyboard type picks the soft keyboard layout.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle.copy(textAlign = TextAlign.Center),
        placeholder = { Text(text = "Phone number", style = placeholderStyle) },
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true,
        colors = colors
    )
}
