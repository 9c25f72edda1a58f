// Stand-in for the Qualcomm GAIA library's byte helper (outside code that no registry serves):
// it reads back the byte the caller points at, unsigned.
package bytes

object ByteReader {
    @JvmStatic
    fun readFrom(offset: Int, bytes: ByteArray): Int = bytes[offset].toInt() and 0xFF
}
