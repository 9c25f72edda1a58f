/*
 * Takes an object name as a key in the wrapped JSON object and returns its string value; getString
 * throws when the key is missing.
 */
package com.pelreno.utils

import org.json.JSONObject

class ClassNameLookup(private val json: JSONObject) : (String) -> String {

    override fun invoke(objectName: String): String {
        return json.getString(objectName)
    }
}
