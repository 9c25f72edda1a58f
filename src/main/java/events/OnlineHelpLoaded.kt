package events

import com.priveno.android.model.config.LinkConfigItem

/** The device config's rows tagged "online_help", for the support list. */
data class OnlineHelpLoaded(val onlineHelp: List<LinkConfigItem>) : SupportEventBase
