package dfu

/** The parsed V1 firmware file: its segments in file order. */
class FirmwareData {
    var segments: ArrayList<FirmwareSegment>? = null

    companion object {
        /** CRC-32 table (reflected polynomial 0xEDB88320) for the image checksum the start command carries. */
        @JvmField
        val crcTable: IntArray = IntArray(256) { n ->
            var c = n
            repeat(8) { c = if (c and 1 != 0) (c ushr 1) xor 0xEDB88320.toInt() else c ushr 1 }
            c
        }
    }
}
