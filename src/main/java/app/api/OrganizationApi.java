/*
 * Declares organization calls: listing organizations, and, for one organization id, fetching
 * dispatcher groups or triggering a rapid sync. The id travels as the organizationId query
 * parameter, even on the POST, which has no body.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

import pa.OrganizationDto;
import pa.UserDispatchersGroupsDto;

import java.util.List;

public interface OrganizationApi {
    @POST("/privateV1/userRapidSync/")
    Object userRapidSync(
            @Query("organizationId") String orgUid,
            Continuation<? super Response<Unit>> continuation2
    );

    @GET("/privateV1/myOrganizations/")
    Object getMyOrganizations(
            Continuation<? super List<OrganizationDto>> continuation2
    );

    @GET("/privateV1/userDispatchersGroups/")
    Object getUserDispatchersGroups(
            @Query("organizationId") String orgUid,
            Continuation<? super UserDispatchersGroupsDto> continuation2
    );
}
