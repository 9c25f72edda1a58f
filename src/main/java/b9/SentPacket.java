package b9;

/**
 * A GAIA packet as last sent to the device: bytes holds its bytes, kept so that GAIAGATTBLEService can
 * send it again (e9.GaiaLinkTask, kind 0) while no answer has arrived.
 */
public final class SentPacket {
    public final byte[] bytes;

    public SentPacket(byte[] bytes) {
        this.bytes = bytes;
    }
}
