/*
 * Reacts to a view being attached to or detached from a window by adding or removing accessibility
 * listeners, releasing a composition, cancelling a task or removing a layout listener, with `kind`
 * choosing the target type. Kinds 0 and 1 register on attach and remove the same listeners on
 * detach. Kinds 3, 4, 5 and the default remove this listener on detach, and the default also
 * removes it after its first attach.
 */
package app.dispatch

import accessibility.TouchExplorationListenerWrapper
import android.view.View
import app.view.pooling.PoolingContainer
import coroutines.CancellableTask
import viewcompat.ViewRegistry

// Attach-state listener whose behaviour depends on `kind` and the type of `target`.
class ViewAttachListener(val target: Any?, val kind: Int) : View.OnAttachStateChangeListener {
    public override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val layout = target as FilterFromDateEvent
                val accessibilityManager = layout.accessibilityManager
                // Registration needs a listener, an accessibility manager and the layout being
                // attached to a window; if any is missing, nothing is added.
                if (layout.touchExplorationListener != null && accessibilityManager != null) {
                    val views = ViewRegistry.views
                    if (layout.isAttachedToWindow()) {
                        val listener = layout.touchExplorationListener
                        // A new wrapper is created here and another on detach, so removal relies
                        // on two wrappers around the same listener comparing equal.
                        accessibilityManager.addTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(listener))
                    }
                }
            }
            1 -> {
                val delegate = target as androidx.compose.ui.platform.c_2
                val accessibilityManager = delegate.g
                // The same pair of listeners, `i_2` and `j`, is removed from `g` on detach.
                accessibilityManager.addAccessibilityStateChangeListener(delegate.i_2)
                accessibilityManager.addTouchExplorationStateChangeListener(delegate.j)
            }
            2, 3, 4, 5 -> {}
            else -> {
                // Removing this listener right after adding the draw listener means the draw
                // listener is added at most once, however often the view attaches again.
                view.getViewTreeObserver().addOnDrawListener(target as io.sentry.android.core.internal.util.g_2)
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }

    public override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val layout = target as FilterFromDateEvent
                val listener = layout.touchExplorationListener
                if (listener != null) {
                    val accessibilityManager = layout.accessibilityManager
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(listener))
                    }
                }
            }
            1 -> {
                val delegate = target as androidx.compose.ui.platform.c_2
                // The pending callback M is taken off `l` before the accessibility listeners are
                // removed.
                delegate.l.removeCallbacks(delegate.M)
                val accessibilityManager = delegate.g
                accessibilityManager.removeAccessibilityStateChangeListener(delegate.i_2)
                accessibilityManager.removeTouchExplorationStateChangeListener(delegate.j)
            }
            2 -> {
                // The composition is released unless some ancestor is tagged as a pooling container.
                val composeView = target as androidx.compose.ui.platform.a_2
                val listenerTag = PoolingContainer.a
                var inPoolingContainer = false
                // Only View ancestors are checked. A tag that is missing or not a Boolean counts
                // as false, and the search stops at the first ancestor tagged true.
                for (parent in androidx.core.view.a_2.b(composeView)) {
                    if (parent !is View) {
                        continue
                    }
                    val tag = parent.getTag(PoolingContainer.b) as? Boolean
                    if (tag == true) {
                        inPoolingContainer = true
                        break
                    }
                }
                if (!inPoolingContainer) {
                    composeView.c()
                }
            }
            3 -> {
                // This listener is removed before the task is cancelled with a null argument.
                view.removeOnAttachStateChangeListener(this)
                (target as CancellableTask).cancel(null)
            }
            4 -> {
                val menuPopup = target as androidx.appcompat.view.menu.h_2
                val viewTreeObserver = menuPopup.P
                if (viewTreeObserver != null) {
                    // If the stored observer is no longer alive, it is replaced with the view's
                    // current observer before A is removed. A null stored observer skips the
                    // removal but still unregisters this listener.
                    if (!viewTreeObserver.isAlive()) {
                        menuPopup.P = view.getViewTreeObserver()
                    }
                    menuPopup.P.removeGlobalOnLayoutListener(menuPopup.A)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            5 -> {
                val menuPopup = target as androidx.appcompat.view.menu.E_2
                val viewTreeObserver = menuPopup.G
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        menuPopup.G = view.getViewTreeObserver()
                    }
                    menuPopup.G.removeGlobalOnLayoutListener(menuPopup.A)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            else -> {
                // Any other kind only removes this listener.
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }
}
