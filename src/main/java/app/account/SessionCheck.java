/*
 * Collects flow values for a subscription manager, and the kind field decides how each value is
 * read. Kind 0 treats values as device configs and stores them. Any other kind treats them as
 * login timestamps and compares each one with the timestamp kept in shared preferences. Both paths
 * act only while the manager's loginObserverJob exists and is active, so values that arrive before
 * it starts or after it ends are dropped.
 */
package app.account;

import android.content.SharedPreferences;

import com.priveno.android.utils.SubscriptionManager;

import app.config.DeviceConfigDto;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class SessionCheck implements FlowCollector {
    public final SubscriptionManager sessionManager;
    /**
     * 0 selects the device config path. Every other value selects the timestamp path.
     */
    public final int kind;

    public SessionCheck(SubscriptionManager subscriptionManager, int kind) {
        this.kind = kind;
        this.sessionManager = subscriptionManager;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int kind = this.kind;
        SubscriptionManager subscriptionManager = this.sessionManager;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                DeviceConfigDto deviceConfigDto = (DeviceConfigDto) obj;
                kotlinx.coroutines.Job observerJob = subscriptionManager.loginObserverJob;
                // A null config is skipped, so this path never clears a config that is already
                // stored.
                if (observerJob != null && observerJob.isActive() && deviceConfigDto != null) {
                    subscriptionManager.preferences.saveDeviceConfig(deviceConfigDto);
                }
                return unit;

            default:
                String str = (String) obj;
                kotlinx.coroutines.Job activeJob = subscriptionManager.loginObserverJob;
                if (activeJob != null && activeJob.isActive()) {
                    // The stored value is read with a null default, so a missing key and a blank
                    // stored value both lead to the save branch below.
                    String loggedTimestamp = ((SharedPreferences) subscriptionManager.preferences.getSharedPreferences()).getString("logged_in_timestamp", null);

                    // The incoming timestamp differs from the stored one: report it through loggedInState
                    if (str != null && !StringsKt.isBlank(str) &&
                            loggedTimestamp != null && !StringsKt.isBlank(loggedTimestamp) &&
                            !str.equals(loggedTimestamp)) {

                        // The incoming timestamp is not stored here. This path only signals TRUE.
                        subscriptionManager.loggedInState.emit(Boolean.TRUE, continuation);
                    }
                    // No timestamp stored yet: save the login timestamp
                    else if (loggedTimestamp == null || StringsKt.isBlank(loggedTimestamp)) {
                        Object result = subscriptionManager.saveLoginTimestamp(continuation);
                        // COROUTINE_SUSPENDED must be passed back so the caller suspends and
                        // resumes later. Any other result falls through to Unit.
                        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return result;
                        }
                    }
                }
                // This is reached with no effect when both timestamps are present and equal, or
                // when the incoming one is blank while one is already stored.
                return unit;
        }
    }
}
