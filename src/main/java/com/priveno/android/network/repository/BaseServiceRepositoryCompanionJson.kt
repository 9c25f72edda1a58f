/*
 * Sets up a kotlinx.serialization JsonBuilder for tolerant decoding: unknown keys are ignored, bad
 * values are replaced by defaults, null fields are omitted and parsing is lenient.
 */
package com.priveno.android.network.repository

import kotlinx.serialization.json.JsonBuilder

object BaseServiceRepositoryCompanionJson : (JsonBuilder) -> Unit {

    override fun invoke(builder: JsonBuilder) {

        builder.apply {

            ignoreUnknownKeys = true

            coerceInputValues = true

            explicitNulls = false

            isLenient = true

        }

    }

}
