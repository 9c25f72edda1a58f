package app.api;

import Ee.f_2;
import Ee.t_2;

import Gd.c_2;

import location.LocationData;

import java.util.List;
import java.util.Map;

public interface ContactsLocationsApi {
    /**
     * timestampFilter is a String here, whereas ContactsApi declares it as a long.
     */
    @f_2("/privateV1/contactsLocations/")
    Object getContactsLocations(
            @t_2("timestampFilter") String timestampFilter,
            c_2<? super List<? extends Map<String, LocationData>>> continuation2
    );
}
