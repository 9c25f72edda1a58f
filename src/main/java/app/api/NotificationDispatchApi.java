/*
 * Declares four notification calls, each posting a HalRequestDto and returning the raw Response so
 * callers can read the status. The paths repeat ones in NotificationsApi, which posts different
 * body types to the same endpoints, so the server receives whichever body shape the chosen
 * interface serializes.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import network.model.HalRequestDto;

public interface NotificationDispatchApi {
    @POST("/notificationsV1/sendPushFootstepsNotification/")
    Object sendPushFootstepsNotification(
         @Body HalRequestDto request,
         Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendEmergencyNotification/")
    Object sendEmergencyNotification(
            @Body HalRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendEmergencyNotificationToDispatcher/")
    Object sendEmergencyNotificationToDispatcher(
            @Body HalRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/notificationsV1/sendPushFootstepsNotificationToDispatcher/")
    Object sendPushFootstepsNotificationToDispatcher(
            @Body HalRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );
}
