package settings

import androidx.compose.ui.graphics.Color

/**
 * One toggle of a contact's alert channels: [key] is the server's setting name, [nameRes] and
 * [descRes] its text, [enabled] whether it is on and [isAvailable] whether the plan offers it.
 */
sealed class SettingItem {
    abstract val key: String
    abstract val nameRes: Int
    abstract val descRes: Int
    abstract val enabled: Boolean
    abstract val isAvailable: Boolean
}

/** The contact that is called in an emergency; [statusRes] labels the chosen one. */
data class CallNumberSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
    val statusRes: Int,
) : SettingItem()

data class BeaconAlertSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
) : SettingItem()

data class NudgeSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
) : SettingItem()

data class FootstepsSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
) : SettingItem()

data class LowBatterySetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
) : SettingItem()

/** Text messages; [statusColor] marks a pending or declined opt-in. */
data class TextMessageSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
    val statusColor: Color,
) : SettingItem()

data class EmailNotificationSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
) : SettingItem()

/** Push notifications; [statusRes] tells when the contact has no app. */
data class PushNotificationSetting(
    override val key: String,
    override val nameRes: Int,
    override val descRes: Int,
    override val enabled: Boolean,
    override val isAvailable: Boolean,
    val statusRes: Int,
) : SettingItem()
