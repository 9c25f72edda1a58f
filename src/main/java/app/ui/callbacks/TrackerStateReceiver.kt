/*
 * Receives tracker broadcasts for MainActivity, and kind selects the behaviour. Kinds 0 and 1 read
 * a TrackerStartResult from the "state" extra and record on the activity whether it differs from
 * the last stored result. They then store the new result and act on its ordinal: they request call
 * or location permission, or show the location dialog, but only when the state changed. Kind 1
 * also reports ordinals 3 and 4 on every broadcast. Any other kind ignores the intent and shows a
 * fixed trial notice.
 */
package app.ui.callbacks

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import app.common.PermissionUtils
import com.priveno.android.R
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.model.TrackerStartResult
import com.priveno.android.ui.MainActivity
import java.io.Serializable

class TrackerStateReceiver : BroadcastReceiver {
    val activity: MainActivity
    /**
     * Fixed at construction, so one receiver instance always follows the same branch.
     */
    val kind: Int

    constructor(activity: MainActivity, kind: Int) {
        this.activity = activity
        this.kind = kind
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                // A null intent or an intent without extras is ignored silently.
                val extras: Bundle? = intent?.extras
                if (extras != null) {
                    // Any exception from reading the extra makes the state null, so the broadcast
                    // is dropped.
                    val serializable: Serializable? = try {
                        // From API 33 the typed getter is used; older releases
                        // use the untyped getSerializable with a safe cast.
                        if (Build.VERSION.SDK_INT >= 33) extras.getSerializable(
                            "state", TrackerStartResult::class.java
                        ) else extras.getSerializable(
                            "state"
                        ) as? TrackerStartResult
                    } catch (e: Exception) {
                        null
                    }
                    val state = serializable as TrackerStartResult?
                    state?.also { newState ->
                        val hasChanged = activity.startResult != newState
                        activity.pendingResume = hasChanged
                        activity.startResult = newState
                        when (newState.ordinal) {
                            0 -> {
                                // The permission is requested only on a change, so repeated
                                // identical broadcasts do not prompt again.
                                if (!PermissionUtils.hasCallPhonePermission(activity) && hasChanged) {
                                    activity.requestCallPermissionForEmergencyLauncher.launch(Manifest.permission.CALL_PHONE)
                                }
                            }
                            1 -> {
                                if (hasChanged && !PermissionUtils.hasLocationPermissions(activity)) {
                                    // Location permissions are requested through
                                    // notificationPermissionLauncher, by the same change-only
                                    // rule.
                                    activity.notificationPermissionLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)
                                }
                            }
                            2 -> {
                                if (hasChanged) {
                                    activity.showLocationDialog()
                                }
                            }
                            // Kind 0 takes no action for these ordinals, but the result is still
                            // stored above.
                            3, 4 -> {

                            }
                            else -> throw NoWhenBranchMatchedException()
                        }

                    }
                }
            }
            1 -> {
                val extras: Bundle? = intent?.extras
                if (extras != null) {
                    val serializable: Serializable? = try {
                        if (Build.VERSION.SDK_INT >= 33) extras.getSerializable(
                            "state", TrackerStartResult::class.java
                        ) else extras.getSerializable("state") as? TrackerStartResult
                    } catch (e: Exception) {
                        null
                    }
                    val state = serializable as TrackerStartResult?

                    state?.also { newState ->
                        val hasChanged = activity.lastStartResult != newState
                        // Same change check as kind 0, but tracked in pendingPause and
                        // lastStartResult.
                        activity.pendingPause = hasChanged
                        activity.lastStartResult = newState

                        when (newState.ordinal) {

                            0 -> {
                                if (!PermissionUtils.hasCallPhonePermission(activity) && hasChanged) {
                                    // Matches kind 0, except that the request goes through the
                                    // footsteps launcher instead of the emergency one.
                                    activity.requestCallPermissionForFootstepsLauncher.launch(Manifest.permission.CALL_PHONE)
                                }
                            }
                            1 -> {
                                if (hasChanged && !PermissionUtils.hasLocationPermissions(activity)) {
                                    activity.notificationPermissionLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)
                                }
                            }
                            2 -> {
                                if (hasChanged) {
                                    activity.showLocationDialog()
                                }
                            }
                            // The toast and dialog for ordinals 3 and 4 are not gated on
                            // hasChanged, so they appear on every matching broadcast.
                            3 -> {
                                val message = activity.getString(R.string.footsteps_no_contact)
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                            }
                            4 -> {
                                val message = activity.getString(R.string.footsteps_started)
                                activity.showMessageDialog(message, "")

                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }

            }

            else -> {
                 // Reached for any kind other than 0 or 1, whatever the intent holds, even when it
                 // is null.
                 val title = "Your trial ends in 24 hours";
                 val message = "The Example App Subscription will auto-renew monthly and will be charged to your Google account." ;
                activity.showMessageDialog(message, title)
            }
        }
    }
}
