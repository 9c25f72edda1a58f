package application

import android.content.Context

/** Hands the application context to the bindings that need one. */
class ApplicationModule(@JvmField val context: Context)
