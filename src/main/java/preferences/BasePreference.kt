/*
 * Reads and writes one private SharedPreferences file. Each put method queues the save with apply
 * and then emits the written key on changes, so collectors hear about the write before it reaches
 * disk.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The app's SharedPreferences file, named after the package plus [suffix], with typed helpers;
 * [changes] carries the key of each value changed through [notifyChanged].
 */
open class BasePreference(context: Context, suffix: String) {

    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + suffix, Context.MODE_PRIVATE)

    private val changedKeys = MutableSharedFlow<String>(extraBufferCapacity = 64)
    val changes: SharedFlow<String> get() = changedKeys

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defaultValue)

    fun getString(key: String, defaultValue: String? = null): String? = sharedPreferences.getString(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
        notifyChanged(key)
    }

    fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
        notifyChanged(key)
    }

    fun notifyChanged(key: String) {
        // tryEmit never suspends. With no collector the key is simply dropped, and once 64 keys
        // are waiting on a slow collector it returns false and this key is lost.
        changedKeys.tryEmit(key)
    }
}
