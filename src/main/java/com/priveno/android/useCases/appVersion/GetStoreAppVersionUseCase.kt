/*
 * Wraps VersionCheckHelper's store version lookup as a suspend invokable use case.
 */
package com.priveno.android.useCases.appVersion

import com.priveno.android.utils.versionCheck.VersionCheckHelper

class GetStoreAppVersionUseCase {
    suspend operator fun invoke() = VersionCheckHelper.getStoreVersion()
}
