/*
 * Applies the system-bar top inset as top padding on the home fragment's content view, so the
 * content starts below the status bar, and keeps the view's other padding. It returns CONSUMED, so
 * child views receive no further insets.
 */
package home

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.priveno.android.ui.home.HomeFragment

class HomeWindowInsetsListener(private val fragment: HomeFragment): OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets =
            insets.getInsets(WindowInsetsCompat.Type.systemBars())
        fragment.binding.contentView.setPadding(
            fragment.binding.contentView.paddingLeft,
            safeInsets.top,
            fragment.binding.contentView.paddingRight,
            fragment.binding.contentView.paddingBottom
        )
        return WindowInsetsCompat.CONSUMED
    }
}
