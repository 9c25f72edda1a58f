/*
 * Import-contact action that carries an Android Context; data-class equality compares that
 * Context.
 */
package app.contacts.intent

import android.content.Context

data class LoadContacts(val context: Context) : ImportContactAction
