/*
 * Copies a numeric value into a Sentry request's body size, widened to a long.
 */
package io.sentry.android.okhttp

import io.sentry.protocol.Request

internal class SentryRequestSizeSetter(private val sentryRequest: Request) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A null or non-Number value throws here; Int 512 becomes 512L.
        sentryRequest.bodySize = (value as Number).toLong()
    }
}
