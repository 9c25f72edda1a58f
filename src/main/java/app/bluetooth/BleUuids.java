/*
 * Parses one fixed UUID string when the class is first initialized.
 */
package app.bluetooth;

import java.util.UUID;

public final class BleUuids {
	static {
		UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");
	}
}
