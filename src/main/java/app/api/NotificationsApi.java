/*
 * Declares the notification endpoints: emergency start and end, push footsteps alerts, SMS nudges,
 * test messages, password reminders and a low-battery SMS. Most calls post a free-form string map
 * whose keys the caller must build. The footsteps calls use a typed request, and the password
 * reminders and the low-battery SMS post no body at all. Every call returns Response<Unit>, so
 * success is judged by status code rather than by a decoded body.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import com.priveno.android.network.model.notification.SendPushFootstepsNotificationRequestDto;

import java.util.Map;

public interface NotificationsApi {
    @POST("/notificationsV1/endEmergencyNotification/")
    Object endEmergencyNotification(
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * Same path as NotificationDispatchApi.sendEmergencyNotificationToDispatcher, but with a
     * string map instead of a HalRequestDto body.
     */
    @POST("/notificationsV1/sendEmergencyNotificationToDispatcher/")
    Object sendEmergencyNotificationToDispatcher(
            @Body Map<String, String> map,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/smsTestNudge/")
    Object smsTestNudge(
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendPushFootstepsNotification/")
    Object sendPushFootstepsNotification(
            @Body SendPushFootstepsNotificationRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendEmergencyNotification/")
    Object sendEmergencyNotification(
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * No body or parameter is sent, so the caller does not choose whom to remind.
     */
    @POST("/notificationsV1/emailPasswordReminder/")
    Object emailPasswordReminder(
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/smsNudge/")
    Object smsNudge(
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendPushEmergencyNotification/")
    Object sendPushEmergencyNotification(
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/smsPasswordReminder/")
    Object smsPasswordReminder(
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * Dispatcher variant of smsNudge: the same map-shaped body goes to a separate endpoint.
     */
    @POST("/notificationsV1/smsNudgeToDispatcher/")
    Object smsNudgeToDispatcher(
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendPushFootstepsNotificationToDispatcher/")
    Object sendPushFootstepsNotificationToDispatcher(
            @Body SendPushFootstepsNotificationRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/emailTestEmergency/")
    Object emailTestEmergency(
            @Body Map<String, String> map,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * Like the password reminders, sends nothing but the request itself.
     */
    @POST("/notificationsV1/smsLowBattery/")
    Object smsLowBattery(
            Continuation<? super Response<Unit>> continuation2
    );
}
