package io

import java.io.Reader

/**
 * Holds the reader that a LineIterator reads its lines from.
 */
interface ReaderHolder {
    val reader: Reader
}
