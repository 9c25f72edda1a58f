package app.gaia2

import android.os.Binder
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService

/** The binder GAIAGATTBLEService hands to bound activities, so they can reach the service. */
class GaiaBinder(val service: GAIAGATTBLEService) : Binder()
