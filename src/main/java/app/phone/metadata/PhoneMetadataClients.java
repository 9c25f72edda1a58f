/*
 * Creates two PhoneSource instances at construction: primary wraps a new BleRequestCallback, and
 * secondary wraps an OnMapReadyCallbackStub built with 5.
 */
package app.phone.metadata;

import callback.BleRequestCallback;

import common.OnMapReadyCallbackStub;

import source.PhoneSource;

public final class PhoneMetadataClients implements MetadataSources {
    public final PhoneSource primary = new PhoneSource(new BleRequestCallback());
    public final PhoneSource secondary = new PhoneSource(new OnMapReadyCallbackStub(5));
}
