/*
 * Sets up a kotlinx.serialization JsonBuilder so that keys it does not know in the input are
 * ignored.
 */
package com.priveno.android.extensions

import kotlinx.serialization.json.JsonBuilder

object JsonExceptionParser : (JsonBuilder) -> Unit {

    override fun invoke(jsonBuilder: JsonBuilder) {

        jsonBuilder.ignoreUnknownKeys = true

    }

}
