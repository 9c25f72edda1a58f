/*
 * Declares one bodiless POST, the device check-in, whose reply decodes into a DeviceCheckInDto.
 */
package app.api;

import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import app.network.checkin.DeviceCheckInDto;

public interface DeviceApi {
    @POST("/privateV1/deviceCheckIn")
    Object deviceCheckIn(
            Continuation<? super DeviceCheckInDto> continuation2
    );
}
