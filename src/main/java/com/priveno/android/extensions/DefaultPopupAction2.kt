/*
 * Singleton no-argument function whose invoke does nothing; a no-op callback.
 */
package com.priveno.android.extensions

object DefaultPopupAction2 : () -> Unit {

    override fun invoke() {

    }

}
