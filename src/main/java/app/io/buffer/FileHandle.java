/*
 * Shares one RandomAccessFile among several sources opened at given offsets. A ReentrantLock
 * guards the closed flag and the count of open sources, while direct file access runs under the
 * object's monitor. Closing the handle marks it closed at once, but the file itself is closed only
 * once no sources remain open.
 */
package app.io.buffer;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
    public boolean closed;
    public final RandomAccessFile file;
    /**
     * Number of sources handed out by openAt; close only closes the file when this is zero.
     */
    public int openCount;
    public final ReentrantLock lock = new ReentrantLock();

    public FileHandle(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }

    public final FileHandleSource openAt(long offset) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // Once the handle is closed, no new sources can be opened; this throws
            // IllegalStateException instead.
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            // The count goes up under the lock before the source is built, so a concurrent close
            // sees the new source and leaves the file open.
            this.openCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new FileHandleSource(this, offset);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // A second close returns at once, so close can be called more than once.
            if (this.closed) {
                return;
            }
            this.closed = true;
            // While sources are still open, close returns without closing the file.
            if (this.openCount != 0) {
                return;
            }
        } finally {
            reentrantLock.unlock();
        }
        // The file is closed outside the lock but under the monitor that size also holds, so it
        // cannot close during a length read.
        synchronized (this) {
            try {
                this.file.close();
            } catch (IOException e) {
                // IOException is rethrown without being wrapped, even though close declares no
                // checked exception.
                throw sneakyThrow(e);
            }
        }
    }

    public final long size() throws IOException {
        long length;
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        // The closed check and the length read happen under different locks.
        synchronized (this) {
            length = this.file.length();
        }
        return length;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
