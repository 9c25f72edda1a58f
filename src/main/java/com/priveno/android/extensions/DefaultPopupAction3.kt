/*
 * Singleton no-argument function whose invoke does nothing; a no-op callback.
 */
package com.priveno.android.extensions

object DefaultPopupAction3 : () -> Unit {

    override fun invoke() {

    }

}
