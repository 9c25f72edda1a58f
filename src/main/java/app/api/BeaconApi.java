package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.o_2;

import Gd.c_2;

import beacon.BeaconConnectionResponse;

import java.util.Map;

/**
 * Every path here ends with a slash; keep each string verbatim, since it alone ties a method to
 * its endpoint.
 */
public interface BeaconApi {
    @o_2("/privateV1/removeBeacon/")
    Object removeBeacon(
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/privateV1/addBeacon/")
    Object addBeacon(
            @a_2 Map<String, String> body,
            c_2<? super BeaconConnectionResponse> continuation2
    );
}
