package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.f_2;
import Ee.o_2;

import Gd.c_2;

import app.network.phonelimits.PhoneLimitsDto;

import java.util.Map;

public interface PhoneLimitApi {
    @o_2("/privateV1/selfCall/")
    Object selfCall(
            @a_2 Map<String, String> body,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * Unlike every other path in these interfaces, this value is a full URL with its own host.
     */
    @f_2("https://phonelimits.example/PhoneLimit.json")
    Object getPhoneLimits(
            c_2<? super PhoneLimitsDto> continuation2
    );
}
