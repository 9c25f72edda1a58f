package app.io.text

import io.ReaderHolder
import java.io.BufferedReader
import java.util.NoSuchElementException

class LineIterator(val source: ReaderHolder) : Iterator<String> {
	// This field will contain the next line, or null if
	// either we have not looked ahead, or there are no more lines.
	private var pendingLine: String? = null
	/**
	 * Set once readLine returns null, so the reader is never read again after its end.
	 */
	private var endReached = false



	override fun hasNext(): Boolean {
		if (pendingLine == null && !endReached) {
			pendingLine = (source.reader as BufferedReader).readLine()
			if (pendingLine == null) {
				endReached = true
			}
		}
		return pendingLine != null
	}

	/**
	 * Lines come without terminators; throws NoSuchElementException once the reader is exhausted.
	 */
	override fun next(): String {
		if (!hasNext()) {
			throw NoSuchElementException()
		}
		val answer = pendingLine
		pendingLine = null
		return answer!!
	}

}
