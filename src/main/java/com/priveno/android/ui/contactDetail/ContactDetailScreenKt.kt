/*
 * Builds the contact-detail screen from a view model that exposes a state flow and an effect flow.
 * When it first enters composition, it starts collecting effects through
 * ContactDetailEffectCollector and triggers the contact load. It also creates the state the
 * collector writes to: the dialog state, the snackbar host and the permission launcher. The shared
 * content composable then renders the state inside a Scaffold.
 */
package com.priveno.android.ui.contactDetail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewmodel.compose.viewModel
import app.contact.detail.CallPermissionCallback
import detail.ContactDetailEvent
import dialog.DialogState
import dialog.ListItem
import detail.ContactDetailEffect
import app.theme.AppDimens

@Composable
fun ContactDetailScreen(
	navigationEffectHandler: (ContactDetailEffect) -> Unit
) {
	// viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
	// reuses the same view model.
	val viewModel: ContactDetailViewModel = viewModel()
	val viewState = viewModel.stateFlow.collectAsState()

	val coroutineScope = rememberCoroutineScope()

	// dialog properties
	val dialogState: MutableState<DialogState?> = remember { mutableStateOf(null) }

	// manage permissions
	val context = LocalContext.current
	val snackbarHostState = remember { SnackbarHostState() }

	// The permission result is passed to CallPermissionCallback together with the view model and
	// context. The collector uses this launcher to request CALL_PHONE.
	val locationPermissionRequest =
		rememberLauncherForActivityResult(
			ActivityResultContracts.RequestPermission()
		) { granted ->
			CallPermissionCallback(viewModel, context, 0)(granted)
		}

	// start collecting effects of viewModel
	LaunchedEffect(Unit) {
		// This runs once per entry into composition. collect suspends for as long as the flow
		// stays active, which is why the data load runs in its own effect below.
		viewModel.effectFlow.collect(
			ContactDetailEffectCollector(
				navigationEffectHandler,
				coroutineScope,
				locationPermissionRequest,
				context,
				dialogState,
				viewModel,
				snackbarHostState
			)
		)
	}

	LaunchedEffect(Unit) {
		viewModel.loadContactData()
	}

	// A dialog is drawn whenever the collector stores a state. It disappears when any of its
	// callbacks sets the state back to null.
	dialogState.value?.ListItem()

	val scrollState = rememberScrollState()

	// The Scaffold hosts the snackbars shown by the collector and passes its padding to the shared
	// screen.
	Scaffold(
		modifier = Modifier.fillMaxSize(),
		snackbarHost = { SnackbarHost(snackbarHostState) },
		containerColor = AppDimens.default,
		content = { paddingValues ->
			app.contact.detail.ContactDetailScreen(
				paddings = paddingValues,
				onBack = { viewModel.onEvent(ContactDetailEvent.Back) },
				viewModel = viewModel,
				scrollState = scrollState,
				viewContent = viewState,
				context = context
			)
		}
	)
}
