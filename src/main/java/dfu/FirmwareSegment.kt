package dfu

/** One block of the V1 firmware file: its load [address] and the first [size] bytes of [buffer]. */
class FirmwareSegment {
    var address: Int = 0
    var size: Int = 0
    var buffer: ByteArray = ByteArray(0)
}
