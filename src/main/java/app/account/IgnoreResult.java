/*
 * A singleton flow collector that takes each emitted value as a User and returns Unit at once,
 * without suspending. A non-null value of any other type fails the cast.
 */
package app.account;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import app.user.User;

public final class IgnoreResult implements FlowCollector {
    public static final IgnoreResult instance = new IgnoreResult();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        User user = (User) obj;
        return Unit.INSTANCE;
    }
}
