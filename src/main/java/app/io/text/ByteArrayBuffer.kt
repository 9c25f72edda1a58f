/*
 * Returns the stream's live backing array rather than toByteArray's copy; only the first size()
 * bytes hold written data.
 */
package app.io.text

import java.io.ByteArrayOutputStream

class ByteArrayBuffer : ByteArrayOutputStream {

	constructor() : super()

	constructor(size: Int) : super(size)

	fun getRawBuffer(): ByteArray? {
		return this.buf
	}

	fun getBuffer(): ByteArray {
		val buf1 = this.buf
		return buf1
	}
}
