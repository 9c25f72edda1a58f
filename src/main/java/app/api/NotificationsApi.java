package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.o_2;

import Gd.c_2;

import app.network.footsteps.FootstepsNotificationRequest;

import java.util.Map;

/**
 * Four of these paths also appear in NotificationDispatchApi with HalRequestDto bodies.
 */
public interface NotificationsApi {
    /**
     * Most calls here take Map<String, String>, so missing or misspelled keys are not caught by
     * the compiler.
     */
    @o_2("/notificationsV1/endEmergencyNotification/")
    Object endEmergencyNotification(
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendEmergencyNotificationToDispatcher/")
    Object sendEmergencyNotificationToDispatcher(
            @a_2 Map<String, String> map,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/smsTestNudge/")
    Object smsTestNudge(
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendPushFootstepsNotification/")
    Object sendPushFootstepsNotification(
            @a_2 FootstepsNotificationRequest request,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendEmergencyNotification/")
    Object sendEmergencyNotification(
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * This call and the other reminders and smsLowBattery take no body at all.
     */
    @o_2("/notificationsV1/emailPasswordReminder/")
    Object emailPasswordReminder(
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/smsNudge/")
    Object smsNudge(
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendPushEmergencyNotification/")
    Object sendPushEmergencyNotification(
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/smsPasswordReminder/")
    Object smsPasswordReminder(
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/smsNudgeToDispatcher/")
    Object smsNudgeToDispatcher(
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/sendPushFootstepsNotificationToDispatcher/")
    Object sendPushFootstepsNotificationToDispatcher(
            @a_2 FootstepsNotificationRequest request,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/emailTestEmergency/")
    Object emailTestEmergency(
            @a_2 Map<String, String> map,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/notificationsV1/smsLowBattery/")
    Object smsLowBattery(
            c_2<? super S_2<r_2>> continuation2
    );
}
