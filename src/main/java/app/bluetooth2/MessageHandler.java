/*
 * Android Handler whose mode is fixed by the constructor used. The activity constructor gives mode
 * 0, which passes every message to the activity's handleServiceMessage unless the activity is
 * paused. The no-argument constructor gives mode 1, which routes dialog messages by their what
 * code.
 */
package app.bluetooth2;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {
    /**
     * Weak, so a handler held in the service's client list does not by itself keep the activity
     * reachable.
     */
    public WeakReference activity;

    // 0: forwards service messages to the activity, otherwise handles dialog messages
    public final int mode;

    @Override
    public final void handleMessage(Message message) {
        switch (mode) {
            case 0:
                BluetoothServiceActivity bluetoothServiceActivity = (BluetoothServiceActivity) activity.get();
                // Messages arriving while paused are dropped, not queued for later.
                if (!bluetoothServiceActivity.paused) {
                    bluetoothServiceActivity.handleServiceMessage(message);
                    return;
                }
                return;
            default:
                switch (message.what) {
                    // -1, -2 and -3 are DialogInterface's positive, negative and neutral button
                    // codes. The listener in obj is called with the referenced object as the
                    // dialog and the code as the pressed button.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) activity.get(), message.what);
                        return;
                    case 0:
                    default:
                        return;
                    // what 1 dismisses the dialog held in obj; 0 and all unlisted codes are
                    // ignored.
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        return;
                }
        }
    }

    public MessageHandler() {
        this.mode = 1;
    }

    public MessageHandler(BluetoothServiceActivity bluetoothServiceActivity) {
        this.mode = 0;
        this.activity = new WeakReference(bluetoothServiceActivity);
    }
}
