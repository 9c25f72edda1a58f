/*
 * Accepts only names that contain a dot, case-sensitively; for example "a.B" passes and "B" is
 * rejected.
 */
package com.pelreno.utils

object ConnectedClassNameFilter : (String) -> Boolean {

    override fun invoke(className: String): Boolean {
        return className.contains(".", false)
    }
}
