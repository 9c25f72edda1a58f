package b2bprefs

import android.content.Context
import preferences.BasePreference

/** The business edition's own preferences file (package name plus [suffix], ".b2b"), read by B2BHandler. */
class B2BPreferences(context: Context, suffix: String) : BasePreference(context, suffix)
