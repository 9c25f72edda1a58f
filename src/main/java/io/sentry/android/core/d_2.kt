/*
 * Implements several callback interfaces in one class, and the integer a picks which branch each
 * method runs. e() returns one of three results: whether the process is in the foreground, a
 * read-only map of zeroed counters keyed by every discard reason and data category, or
 * EmojiInitCallback.k(). a(context) reads the package info, application label or application info,
 * and returns null when the lookup throws. k(scope) chooses between two calls on the scope, while
 * invoke and h only cast their receiver.
 */
package io.sentry.android.core

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import b7.EmojiInitCallback
import io.sentry.DataCategory
import io.sentry.T_2
import io.sentry.clientreport.ClientReportKey
import io.sentry.clientreport.DiscardReason
import io.sentry.h1_2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

// Shared implementation of several callbacks; the value of [a] selects which one runs.
class d_2(
    @JvmField val a: Int,
) : io.sentry.util.c_2,
    h1_2,
    e2.i,
    e2.j_2
    {

    // Only a values of 1 and 8 have their own branches; every other value falls to
    // EmojiInitCallback.k().
    override fun e(): Any? {
        when (a) {
            1 -> {
                var z = false
                try {
                    val applicationProcessState = ActivityManager.RunningAppProcessInfo()
                    // Fills the passed RunningAppProcessInfo with the calling process's state,
                    // including its importance.
                    ActivityManager.getMyMemoryState(applicationProcessState)
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so true means the
                    // process is in the foreground.
                    if (applicationProcessState.importance == 100) {
                        z = true
                    }

                } catch (th: Throwable) {
                    // Any failure reports background instead of letting the exception propagate.
                    z = false
                }
                return z
            }

            8 -> {
                // Pre-creates one zero AtomicLong per reason and category pair, for example 3
                // reasons and 4 categories give 12 entries, so later counts only increment
                // existing values.
                val map = ConcurrentHashMap<ClientReportKey, AtomicLong>()
                    for (discardReason in DiscardReason.values()) {
                        for (dataCategory in DataCategory.values()) {
                            map.put(
                                ClientReportKey(
                                    discardReason.reason,
                                    dataCategory.category
                                ), AtomicLong(0L)
                            )
                        }
                    }
                    // The key set is fixed once wrapped, but each AtomicLong value can still be
                    // changed in place.
                    return Collections.unmodifiableMap(map)
            }

            else -> return EmojiInitCallback.k()
        }

    }



    override fun invoke(receiver: Any) {
        val kind = this.a
        // The cast runs before any branch, so a receiver that is not a j2.b_2 throws
        // ClassCastException for every value of a.
        val listener = receiver as j2.b_2
        // Every branch, else included, only reads the listener's class and returns, so a changes
        // nothing here.
        when (kind) {
            11 -> {
                listener.javaClass
                return
            }
            12 -> {
                listener.javaClass
                return
            }
            13 -> {
                listener.javaClass
                return
            }
            14 -> {
                listener.javaClass
                return
            }
            15 -> {
                listener.javaClass
                return
            }
            16 -> {
                listener.javaClass
                return
            }
            17 -> {
                listener.javaClass
                return
            }
            18 -> {
                listener.javaClass
                return
            }
            19 -> {
                listener.javaClass
                return
            }
            20 -> {
                listener.javaClass
                return
            }
            21 -> {
                listener.javaClass
                return
            }
            22 -> {
                listener.javaClass
                return
            }
            23 -> {
                listener.javaClass
                return
            }
            25 -> {
                listener.javaClass
                return
            }
            26 -> {
                listener.javaClass
                return
            }
            27 -> {
                listener.javaClass
                return
            }
            28 -> {
                listener.javaClass
                return

            }
            else -> {
                listener.javaClass
                return


            }
        }
    }

    // Selects a context lookup by a; each branch catches Throwable and yields null when the lookup
    // fails.
    fun a(context: Context): Any? {
        when (a) {
        2 -> {
                var packageInfo: PackageInfo? = null
                try {
                    packageInfo = context.packageManager.getPackageInfo(
                        context.packageName,
                        I.b_2.e()
                    )
                } catch (th: Throwable) {
                }
                return packageInfo
        }

        3 -> {
                var packageInfo: PackageInfo? = null
                try {
                    // Flags of 0 ask for the basic PackageInfo with no optional sections.
                    packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                } catch (e: Throwable) {
                }
                return packageInfo
        }

        4 -> {
                var str: String? = null
                try {
                    val applicationInfo = context.applicationInfo
                    val labelRes = applicationInfo.labelRes
                    // A labelRes of 0 means no string resource, so the non-localized label is used
                    // first and the package manager's label second.
                    if (labelRes == 0) {
                        val nonLocalizedLabel = applicationInfo.nonLocalizedLabel
                        str = if (nonLocalizedLabel != null) {
                            nonLocalizedLabel.toString()
                        } else {
                            context.packageManager.getApplicationLabel(applicationInfo).toString()
                        }

                    } else {
                        // Resolves the label resource in the context's current locale.
                        str = context.getString(labelRes)
                    }

                } catch (e: Throwable) {
                }
                return str
        }

        5 -> {
                var applicationInfo2: android.content.pm.ApplicationInfo? = null
                try {
                    return context.packageManager.getApplicationInfo(
                        context.packageName,
                        I.b_2.d()
                    )
                } catch (th: Throwable) {
                    // applicationInfo2 is never assigned, so a failed lookup returns null.
                    return applicationInfo2
                }

        }
            else -> {
                try {
                    // Every a outside 2 to 5 lands here; 128 is PackageManager.GET_META_DATA, so
                    // the returned ApplicationInfo includes its metaData bundle.
                    return context.packageManager.getApplicationInfo(
                        context.packageName,
                        128
                    )
                } catch (th: Throwable) {
                }
                return null
            }

        }
    }


    // Only casts the receiver, throwing ClassCastException for other types; flags is not read.
    override fun h(receiver: Any, flags: b2.m_2) {
        receiver as j2.b_2
    }


    override fun k(scope: T_2) {
        // An a of 7 passes io.sentry.protocol.s_2.b to scope.i; any other value passes scope.E a
        // new i5.k_2 built from the scope and 13.
        when (a) {
            7 -> {
                scope.i(io.sentry.protocol.s_2.b)
            }
            else -> {
                scope.E(i5.k_2(scope, 13))

            }
        }

    }

}
