package hex

/** The bytes as lower-case hex, two digits each, with no separator. */
fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
