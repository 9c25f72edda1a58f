/*
 * Binder-side callback stub that receives a Street View panorama delegate under transaction code
 * 1. zza rebuilds the delegate from the incoming binder, preferring an object in the same process
 * over a new proxy, and rejects a null result. Any other code is reported as not handled.
 */
package map.fragment;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import mapsinternal.StreetViewPanoramaRemote;

public final class StreetViewPanoramaReadyStub extends zzb {
    public StreetViewPanoramaReadyStub(String str) {
        super(str);
    }

    @Override // com.google.android.gms.internal.maps.zzb
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Transaction 1 delivers the panorama delegate.
        if (i == 1) {
            IBinder binder = parcel.readStrongBinder();
            StreetViewPanoramaRemote streetViewPanoramaRemote;
            if (binder != null) {
                // queryLocalInterface gives back the object itself when it lives in this process;
                // otherwise a StreetViewPanoramaRemote proxy is built over the binder with the
                // same descriptor.
                IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                streetViewPanoramaRemote = queryLocalInterface instanceof StreetViewPanoramaRemote ? (StreetViewPanoramaRemote) queryLocalInterface
                        : new StreetViewPanoramaRemote(binder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            } else {
                // A null binder yields a null delegate, which the checkNotNull below rejects with
                // the message "delegate".
                streetViewPanoramaRemote = null;
            }
            zzc.zzd(parcel);
            Preconditions.checkNotNull(streetViewPanoramaRemote, "delegate");
            throw null;
        }
        // Codes other than 1 are not handled here and report false.
        return false;
    }
}
