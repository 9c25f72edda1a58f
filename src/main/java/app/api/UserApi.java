/*
 * Declares account endpoints: verification request and code check under publicV1, and
 * registration, profile edits, custom token creation, beacon alert members and account deletion
 * under privateV1. verifyUser and generateCustomToken both decode a CustomTokenResponse. myDetails
 * is one resource reached four ways: three PATCH methods with different body types and a DELETE.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import user.CustomTokenResponse;
import user.RegistrationRequest;
import user.RegistrationRequestV2;
import user.CheckJidExistenceRequestDto;
import user.UserExistsResponse;
import user.VerificationRequest;
import user.VerifyUserRequest;

import usermodel.ChangePinCodeRequestDto;
import usermodel.UpdateUserProfileRequestDto;

import java.util.List;
import java.util.Map;

public interface UserApi {
    @POST("/privateV1/registration/")
    Object registration(
            @Body RegistrationRequest registrationRequest,
            Continuation<? super Response<Unit>> continuation2
    );

    @PATCH("/privateV1/myDetails/")
    Object updateMyDetails(
            @Body Map<String, String> data,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/privateV1/generateCustomToken/")
    Object generateCustomToken(
            Continuation<? super CustomTokenResponse> continuation2
    );

    /**
     * Returns only the status; verifyUser is the call that yields a CustomTokenResponse.
     */
    @POST("/publicV1/verificationRequest/")
    Object requestVerification(
            @Body VerificationRequest request,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/publicV1/verifyUser/")
    Object verifyUser(
            @Body VerifyUserRequest request,
            Continuation<? super CustomTokenResponse> continuation2
    );

    @POST("/publicV1/checkJidExistence/")
    Object checkJidExistence(
            @Body CheckJidExistenceRequestDto request,
            Continuation<? super UserExistsResponse> continuation2
    );

    /**
     * Sends a PIN change through the same PATCH as updateMyDetails; Retrofit serializes whichever
     * body type the chosen method declares.
     */
    @PATCH("/privateV1/myDetails/")
    Object updateMyDetailsWithRequest(
            @Body ChangePinCodeRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * registration and registrationV2 post to the same path; the V2 name marks only the request
     * type, not a different endpoint.
     */
    @POST("/privateV1/registration/")
    Object registrationV2(
            @Body RegistrationRequestV2 registrationRequest,
            Continuation<? super Response<Unit>> continuation2
    );

    @PATCH("/privateV1/myDetails/")
    Object updateMyDetailsWithUpdateRequest(
            @Body UpdateUserProfileRequestDto request,
            Continuation<? super Response<Unit>> continuation2
    );

    @GET("/privateV1/getAlertMembersForBeaconHolder/")
    Object getAlertMembersForBeaconHolder(
            Continuation<? super List<String>> continuation2
    );

    /**
     * A bodiless DELETE on the same path that the three PATCH methods update.
     */
    @DELETE("/privateV1/myDetails/")
    Object deleteMyDetails(
            Continuation<? super Response<Unit>> continuation2
    );
}
