package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.b_2;
import Ee.f_2;
import Ee.n_2;
import Ee.o_2;

import Gd.c_2;

import user.CustomTokenResponse;
import user.RegistrationRequest;
import user.RegistrationRequestV2;
import user.UserExistsRequest;
import user.UserExistsResponse;
import user.VerificationRequest;
import user.VerifyUserRequest;

import profile.MyDetailsRequest;
import profile.MyDetailsUpdateRequest;

import java.util.List;
import java.util.Map;

/**
 * Public calls sit under /publicV1/ and the rest under /privateV1/; keep the prefix when editing a
 * path.
 */
public interface UserApi {
    @o_2("/privateV1/registration/")
    Object registration(
            @a_2 RegistrationRequest registrationRequest,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * updateMyDetails, both request-object variants and deleteMyDetails share
     * /privateV1/myDetails/ and differ only in annotation and body type.
     */
    @n_2("/privateV1/myDetails/")
    Object updateMyDetails(
            @a_2 Map<String, String> data,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/privateV1/generateCustomToken/")
    Object generateCustomToken(
            c_2<? super CustomTokenResponse> continuation2
    );

    @o_2("/publicV1/verificationRequest/")
    Object requestVerification(
            @a_2 VerificationRequest request,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * Returns CustomTokenResponse, the same type generateCustomToken yields.
     */
    @o_2("/publicV1/verifyUser/")
    Object verifyUser(
            @a_2 VerifyUserRequest request,
            c_2<? super CustomTokenResponse> continuation2
    );

    @o_2("/publicV1/checkJidExistence/")
    Object checkJidExistence(
            @a_2 UserExistsRequest request,
            c_2<? super UserExistsResponse> continuation2
    );

    @n_2("/privateV1/myDetails/")
    Object updateMyDetailsWithRequest(
            @a_2 MyDetailsRequest request,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * Same path as registration; only the request class differs.
     */
    @o_2("/privateV1/registration/")
    Object registrationV2(
            @a_2 RegistrationRequestV2 registrationRequest,
            c_2<? super S_2<r_2>> continuation2
    );

    @n_2("/privateV1/myDetails/")
    Object updateMyDetailsWithUpdateRequest(
            @a_2 MyDetailsUpdateRequest request,
            c_2<? super S_2<r_2>> continuation2
    );

    @f_2("/privateV1/getAlertMembersForBeaconHolder/")
    Object getAlertMembersForBeaconHolder(
            c_2<? super List<String>> continuation2
    );

    @b_2("/privateV1/myDetails/")
    Object deleteMyDetails(
            c_2<? super S_2<r_2>> continuation2
    );
}
