package app.api;

import Cd.r_2;

import De.S_2;

import Ee.f_2;
import Ee.o_2;
import Ee.t_2;

import Gd.c_2;

import organization.DispatcherGroupsDataModel;
import organization.OrganizationDataModel;

import java.util.List;

public interface OrganizationApi {
    /**
     * orgUid goes under the key "organizationId"; renaming the Java parameter leaves that key
     * unchanged.
     */
    @o_2("/privateV1/userRapidSync/")
    Object userRapidSync(
            @t_2("organizationId") String orgUid,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * Unlike its two siblings, this call takes no organization id.
     */
    @f_2("/privateV1/myOrganizations/")
    Object getMyOrganizations(
            c_2<? super List<OrganizationDataModel>> continuation2
    );

    @f_2("/privateV1/userDispatchersGroups/")
    Object getUserDispatchersGroups(
            @t_2("organizationId") String orgUid,
            c_2<? super DispatcherGroupsDataModel> continuation2
    );
}
