package dfu

/** The parsed V1 firmware file: its segments in file order. */
class FirmwareData {
    var segments: ArrayList<FirmwareSegment>? = null

    companion object {
        /** CRC-32 table (reflected polynomial 0xEDB88320) for the image checksum the start command carries. */
        @JvmField
        val crcTable: IntArray = IntArray(256).also { table ->
            for (n in 0 until 256) {
                var c = n
                for (k in 0 until 8) c = if (c and 1 != 0) (c ushr 1) xor 0xEDB88320.toInt() else c ushr 1
                table[n] = c
            }
        }
    }
}
