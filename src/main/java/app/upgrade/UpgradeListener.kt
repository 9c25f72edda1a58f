package app.upgrade

/** The host of the OTA options screen (UpgradeActivity): its two buttons. */
interface UpgradeListener {
    fun startUpdate()

    fun updateCanceled()
}
