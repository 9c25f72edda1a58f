/*
 * Forwards each lifecycle callback of a SupportStreetViewPanoramaFragment to a remote Street View
 * fragment object, using the same scheme of request parcels and integer transaction codes as the
 * map delegate. Bundle arguments are copied into a fresh Bundle, sent, and copied back.
 * onCreateView unwraps the returned binder into a View, and h reads an optional Bundle from the
 * reply. Unlike the map delegate, onInflate sends null in the options slot, onCreateView leaves
 * the thread policy untouched, and j adds a StreetViewPanoramaOptions entry. Every RemoteException
 * becomes a RuntimeRemoteException.
 */
package map.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import dynamic.LifecycleDelegate;
import mapsinternal.BundleUtil;
import mapsinternal.StreetViewFragmentRemote;

public final class StreetViewFragmentDelegate implements LifecycleDelegate {
    /**
     * Remote object that receives every call; it is checked for null before it is stored.
     */
    public final StreetViewFragmentRemote delegate;
    /**
     * Host fragment; j reads its f bundle to find a StreetViewPanoramaOptions entry.
     */
    public final androidx.fragment.app.Fragment fragment;

    public StreetViewFragmentDelegate(SupportStreetViewPanoramaFragment supportStreetViewPanoramaFragment, StreetViewFragmentRemote streetViewFragmentRemote) {
        // Both arguments must be non-null; each checkNotNull throws before its field is assigned.
        Preconditions.checkNotNull(streetViewFragmentRemote);
        this.delegate = streetViewFragmentRemote;
        Preconditions.checkNotNull(supportStreetViewPanoramaFragment);
        this.fragment = supportStreetViewPanoramaFragment;
    }

    @Override
    public final void a() {
        try {
            // Sends code 14, where the map delegate's a sends 16. Codes belong to each remote
            // interface and have to match what that side expects.
            this.delegate.zzc(14, this.delegate.zza());
        } catch (RemoteException e) {
            // Each RemoteException is rethrown unchecked; the same wrapping recurs in every
            // method.
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        try {
            // The remote call works on a fresh copy of the bundle; the copy after the call writes
            // the results back into bundle2.
            Bundle bundle3 = new Bundle();
            BundleUtil.copy(bundle2, bundle3);
            StreetViewFragmentRemote streetViewFragmentRemote = this.delegate;
            dynamic.ObjectWrapper objectWrapper = new dynamic.ObjectWrapper(activity);
            Parcel parcel = streetViewFragmentRemote.zza();
            zzc.zzg(parcel, objectWrapper);
            // A null fills the options slot, which keeps the same three-slot layout of wrapper,
            // options and bundle that the map delegate's onInflate sends.
            zzc.zze(parcel, null);
            zzc.zze(parcel, bundle3);
            // Transaction code 2; no reply is read.
            streetViewFragmentRemote.zzc(2, parcel);
            BundleUtil.copy(bundle3, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void c() {
        try {
            this.delegate.zzc(8, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void d() {
        try {
            // Sends code 13, where the map delegate's d sends 15.
            this.delegate.zzc(13, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void e() {
        try {
            this.delegate.zzc(5, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            // No StrictMode change is made around this remote call, so the thread's current policy
            // applies throughout.
            BundleUtil.copy(bundle, bundle2);
            StreetViewFragmentRemote streetViewFragmentRemote = this.delegate;
            dynamic.ObjectWrapper objectWrapper = new dynamic.ObjectWrapper(layoutInflater);
            dynamic.ObjectWrapper objectWrapper2 = new dynamic.ObjectWrapper(viewGroup);
            Parcel parcel = streetViewFragmentRemote.zza();
            zzc.zzg(parcel, objectWrapper);
            zzc.zzg(parcel, objectWrapper2);
            zzc.zze(parcel, bundle2);
            // Transaction 4 returns a reply whose strong binder is rebuilt into a wrapper handle
            // and then unwrapped into the View.
            Parcel reply = streetViewFragmentRemote.zzJ(4, parcel);
            dynamic.ObjectWrapperHandle wrapper = dynamic.ObjectWrapper.a(reply.readStrongBinder());
            reply.recycle();
            // The bundle is copied back only after the reply is read and recycled; a
            // RemoteException before this point skips the copy-back.
            BundleUtil.copy(bundle2, bundle);
            return (View) dynamic.ObjectWrapper.unwrap(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void g() {
        try {
            this.delegate.zzc(6, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void h(Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            BundleUtil.copy(bundle, bundle2);
            StreetViewFragmentRemote streetViewFragmentRemote = this.delegate;
            Parcel parcel = streetViewFragmentRemote.zza();
            zzc.zze(parcel, bundle2);
            // A nonzero leading int in the reply means a Bundle follows and is loaded into
            // bundle2; on zero, bundle2 keeps the caller's copied data.
            Parcel reply = streetViewFragmentRemote.zzJ(10, parcel);
            if (reply.readInt() != 0) {
                bundle2.readFromParcel(reply);
            }
            reply.recycle();
            BundleUtil.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void i() {
        try {
            this.delegate.zzc(7, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void j(Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            BundleUtil.copy(bundle, bundle2);
            Bundle bundle3 = this.fragment.f;
            // The entry is added only when the fragment's f bundle exists and has this key;
            // otherwise the outgoing bundle carries just the caller's data.
            if (bundle3 != null && bundle3.containsKey("StreetViewPanoramaOptions")) {
                BundleUtil.putParcelable(bundle2, "StreetViewPanoramaOptions", bundle3.getParcelable("StreetViewPanoramaOptions"));
            }
            StreetViewFragmentRemote streetViewFragmentRemote = this.delegate;
            Parcel parcel = streetViewFragmentRemote.zza();
            zzc.zze(parcel, bundle2);
            // Transaction code 3, sent with the bundle that may include the added options.
            streetViewFragmentRemote.zzc(3, parcel);
            BundleUtil.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            this.delegate.zzc(9, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void k() {
        try {
            StreetViewFragmentRemote streetViewFragmentRemote = this.delegate;
            // Unlike the map delegate's k, no listener object is passed in; the stub gets only the
            // callback descriptor string, which it hands to its base class zzb.
            StreetViewPanoramaReadyStub readyStub = new StreetViewPanoramaReadyStub("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
            Parcel parcel = streetViewFragmentRemote.zza();
            zzc.zzg(parcel, readyStub);
            // The stub is sent as a binder under code 12; nothing comes back in this call.
            streetViewFragmentRemote.zzc(12, parcel);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
