package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/** Navigation helpers shared by the screens: each acts on the fragment's NavController. */
fun Fragment.navigate(directions: NavDirections) {
    findNavController().navigate(directions)
}

fun Fragment.navigateTo(directions: NavDirections) = navigate(directions)

/** Opens an `sbapp://` deep link of the current graph. */
fun Fragment.navigateTo(deepLink: String) {
    findNavController().navigate(Uri.parse(deepLink))
}

fun Fragment.navigateToDeepLink(deepLink: String) = navigateTo(deepLink)

/** Navigates [fragment]'s controller to the destination [destinationId]. */
fun Fragment.navigateTo(destinationId: Int, fragment: Fragment) {
    fragment.findNavController().navigate(destinationId)
}

/** Navigates only when the current destination knows the action, so a double tap can't crash. */
fun Fragment.navigateSafe(directions: NavDirections) {
    val controller = findNavController()
    val destination = controller.currentDestination ?: return
    if (destination.getAction(directions.actionId) != null || destination.id == directions.actionId) {
        controller.navigate(directions)
    }
}

fun Fragment.navigateSafely(directions: NavDirections) = navigateSafe(directions)

fun Fragment.navigateBack() {
    findNavController().popBackStack()
}

fun Fragment.navigateUp() {
    findNavController().navigateUp()
}

/** Hands [value] under [key] to the previous screen's saved state, then goes back to it. */
fun Fragment.putBooleanAndNavigateBack(key: String, value: Boolean) {
    val controller = findNavController()
    controller.previousBackStackEntry?.savedStateHandle?.set(key, value)
    controller.popBackStack()
}

fun Context.openAppSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Places a call to [phone]; the caller has checked CALL_PHONE. */
fun Context.callPhone(phone: String) {
    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Calls the contact [name] at [phone]. */
fun Fragment.callContact(name: String, phone: String) {
    requireContext().callPhone(phone)
}
