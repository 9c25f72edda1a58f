/*
 * A Binder subclass whose field a holds the service object passed to its constructor.
 */
package e9;

import android.os.Binder;

import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService;

public final class b_2 extends Binder {
    public final GAIAGATTBLEService a;

    public b_2(GAIAGATTBLEService service) {
        a = service;
    }
}
