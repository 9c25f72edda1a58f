package app.api;

import Ee.o_2;

import Gd.c_2;

import app.network.checkin.DeviceCheckInDto;

public interface DeviceApi {
    /**
     * No body or key is declared, and the path has no trailing slash.
     */
    @o_2("/privateV1/deviceCheckIn")
    Object deviceCheckIn(
            c_2<? super DeviceCheckInDto> continuation2
    );
}
