package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.o_2;

import Gd.c_2;

import network.model.HalRequestDto;

/**
 * All four paths are also declared in NotificationsApi with map or FootstepsNotificationRequest
 * bodies; here each takes HalRequestDto, so keep both interfaces in step.
 */
public interface NotificationDispatchApi {
    @o_2("/notificationsV1/sendPushFootstepsNotification/")
    Object sendPushFootstepsNotification(
         @a_2 HalRequestDto request,
         c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendEmergencyNotification/")
    Object sendEmergencyNotification(
            @a_2 HalRequestDto request,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendEmergencyNotificationToDispatcher/")
    Object sendEmergencyNotificationToDispatcher(
            @a_2 HalRequestDto request,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendPushFootstepsNotificationToDispatcher/")
    Object sendPushFootstepsNotificationToDispatcher(
            @a_2 HalRequestDto request,
            c_2<? super S_2<r_2>> continuation2
    );
}
