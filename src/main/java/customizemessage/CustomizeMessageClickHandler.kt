package customizemessage

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.priveno.android.R
import com.priveno.android.model.MessageType
import navigation.navigateBack

/**
 * The customize-message list's clicks: [index] 0 is the toolbar's back, 1 to 3 open the email,
 * check-in (nudge) and text message cards.
 */
class CustomizeMessageClickHandler(private val fragment: Fragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val type = when (index) {
            1 -> MessageType.Email
            2 -> MessageType.Nudge
            3 -> MessageType.Text
            else -> return fragment.navigateBack()
        }
        fragment.findNavController().navigate(
            R.id.action_customizeMessageList_to_customizeMessage,
            bundleOf("messageType" to type)
        )
    }
}
