/*
 * The three tabs of the home screen: Home, Beacon and Contacts.
 */
package com.priveno.android.model.home;

public enum HomeTab {
    Home, Beacon, Contacts,
}
