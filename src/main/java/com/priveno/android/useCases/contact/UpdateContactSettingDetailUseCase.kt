/*
 * Passes a contact name and a setting value to the delegate's updateContactSettingDetail,
 * returning any failure as a Result rather than throwing.
 */
package com.priveno.android.useCases.contact

class UpdateContactSettingDetailUseCase(
    private val delegate: ContactUseCases
) {
    suspend operator fun invoke(
        contactName: String,
        settingValue: String
    ) = runCatching {
        delegate.updateContactSettingDetail(
            contactName,
            settingValue
        )
    }
}
