package app.config

import com.priveno.android.model.config.AlertHistoryConfig
import kotlinx.serialization.Serializable

/** The alert_history entry of device_config: days of past alerts per plan; a missing plan gets 0. */
@Serializable
data class AlertHistoryConfigDto(
    val free: Int? = null,
    val basic: Int? = null,
    val international: Int? = null,
    val plus: Int? = null,
    val pro: Int? = null,
) {
    fun toAlertHistoryConfig() = AlertHistoryConfig(free ?: 0, basic ?: 0, international ?: 0, plus ?: 0, pro ?: 0)
}
