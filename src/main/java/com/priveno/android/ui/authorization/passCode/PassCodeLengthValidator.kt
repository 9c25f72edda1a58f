package com.priveno.android.ui.authorization.passCode

// A pass code is valid only when it has exactly four characters.
object PassCodeLengthValidator : (String?) -> Boolean {

    /**
     * Null fails instead of throwing; length counts UTF-16 chars, not digits.
     */
    override fun invoke(passCode: String?): Boolean =
        passCode != null && passCode.length == 4
}
