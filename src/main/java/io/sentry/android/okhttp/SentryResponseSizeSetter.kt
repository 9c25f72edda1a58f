/*
 * Copies a numeric value into a Sentry response's body size, widened to a long.
 */
package io.sentry.android.okhttp

import io.sentry.protocol.Response

internal class SentryResponseSizeSetter(private val sentryResponse: Response) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A null or non-Number value throws here; Int 2048 becomes 2048L.
        sentryResponse.bodySize = (value as Number).toLong()
    }
}
