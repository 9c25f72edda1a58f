/*
 * Builds the guidelines screen in code as a padded vertical stack: title, text, then an accept and
 * a cancel button. Both buttons are wired to ReportGuidelinesClickListener, with indexes 0 and 1.
 * Navigation comes back from the view model's effects: non-null directions open the next screen,
 * and null goes back.
 */
package com.priveno.android.ui.createEvent.reportGuidelines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.navigation.ReportGuidelinesClickListener
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import navigation.navigateTo

/** The report guidelines, between picking a category and adding the event's media. */
@AndroidEntryPoint
class ReportGuidelinesFragment : Hilt_ReportGuidelinesFragment() {

    @JvmField
    val viewModel: Lazy<ReportGuidelinesViewModel> = viewModels()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 24 dp in pixels: at density 2.0 this is 48, truncated by toInt.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // textSize is in sp.
        root.addView(TextView(context).apply { setText(R.string.report_guidelines_title); textSize = 20f })
        root.addView(TextView(context).apply { setText(R.string.report_guidelines_text) })
        root.addView(Button(context).apply {
            setText(R.string.report_guidelines_accept)
            setOnClickListener(ReportGuidelinesClickListener(this@ReportGuidelinesFragment, 0))
        })
        root.addView(Button(context).apply {
            setText(R.string.cancel)
            setOnClickListener(ReportGuidelinesClickListener(this@ReportGuidelinesFragment, 1))
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading value here creates the view model if it doesn't exist yet; collection is bound
        // to the view's lifecycle, not the fragment's.
        viewModel.value.effects.onEach { directions ->
            if (directions != null) navigateTo(directions) else navigateBack()
        }.collectWithLifecycle(viewLifecycleOwner)
    }
}
