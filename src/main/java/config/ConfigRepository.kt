package config

import app.config.DeviceConfigDto
import kotlinx.coroutines.flow.Flow

/**
 * The device configuration kept under "device_config" in the realtime database.
 * ConfigServiceRepositoryImpl implements it.
 */
interface ConfigRepository {
    suspend fun loadDeviceConfig(): DeviceConfigDto

    fun observeDeviceConfigChanges(): Flow<DeviceConfigDto?>
}
