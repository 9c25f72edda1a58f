package b9;

/**
 * A GAIA packet as last sent to the device: f holds its bytes, kept so that GAIAGATTBLEService can
 * send it again (e9.a_2, kind 0) while no answer has arrived.
 */
public final class c_2 {
    public final byte[] f;

    public c_2(byte[] bytes) {
        f = bytes;
    }
}
