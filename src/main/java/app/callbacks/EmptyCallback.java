package app.callbacks;

import core.Callback;

/**
 * An empty callback that does nothing.
 */
public final class EmptyCallback implements Callback {
}
