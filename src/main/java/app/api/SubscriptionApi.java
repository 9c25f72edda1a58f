package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.o_2;

import Gd.c_2;

import subscription.ConfirmSubscriptionRequest;

public interface SubscriptionApi {
    /**
     * The path includes an "android" segment and has no trailing slash; keep it verbatim.
     */
    @o_2("/privateV1/subscriptions/android/confirmSubscription")
    Object confirmSubscription(
            @a_2 ConfirmSubscriptionRequest requestBody,
            c_2<? super S_2<r_2>> continuation
    );
}
