/*
 * Forwards each lifecycle callback of a SupportMapFragment to a remote map fragment object. Each
 * call writes its arguments into a request parcel and sends it under a fixed integer transaction
 * code. Methods without arguments send an empty parcel. Methods that take a Bundle copy it into a
 * fresh Bundle, send that copy, then copy its possibly changed contents back into the caller's
 * Bundle. onCreateView and h also read a reply parcel: onCreateView gets a binder it unwraps into
 * a View, and h gets a flag followed by an optional Bundle. Every RemoteException is rethrown as
 * an unchecked RuntimeRemoteException.
 */
package map.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapsinternal.BundleUtil;

public final class MapFragmentDelegate implements dynamic.LifecycleDelegate {

    /**
     * Remote object that every call is sent to. zza supplies each request parcel, and zzc or zzJ
     * sends it under a transaction code; only zzJ hands back a reply parcel.
     */
    public final mapsinternal.MapFragmentRemote delegate;

    /**
     * Host fragment; j reads its f bundle to look up a stored MapOptions entry.
     */
    public final androidx.fragment.app.Fragment fragment;

    public MapFragmentDelegate(SupportMapFragment supportMapFragment, mapsinternal.MapFragmentRemote mapFragmentRemote) {
        this.delegate = mapFragmentRemote;
        // checkNotNull throws on a null fragment before the field is assigned, so a delegate is
        // never built without a host fragment.
        Preconditions.checkNotNull(supportMapFragment);
        this.fragment = supportMapFragment;
    }

    @Override
    public final void a() {
        try {
            // Sends transaction code 16 with an empty request parcel and reads no reply.
            this.delegate.zzc(16, this.delegate.zza());
        } catch (RemoteException e) {
            // The checked RemoteException is wrapped in the unchecked RuntimeRemoteException so
            // the interface method need not declare it; the same wrapping ends every method below.
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        // getParcelable returns null when the MapOptions key is absent, and that null is then
        // passed on as the options argument.
        GoogleMapOptions googleMapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");
        try {
            // The remote call works on a fresh copy of the saved-state bundle; the copy at the end
            // of the block writes its contents back into the caller's bundle.
            Bundle bundle3 = new Bundle();
            BundleUtil.copy(bundle2, bundle3);
            mapsinternal.MapFragmentRemote mapFragmentRemote = this.delegate;
            // The parcel is filled in the order activity wrapper, options, bundle; the receiving
            // side reads a parcel sequentially, so this order must not change.
            dynamic.ObjectWrapper objectWrapper = new dynamic.ObjectWrapper(activity);
            Parcel parcel = mapFragmentRemote.zza();
            zzc.zzg(parcel, objectWrapper);
            zzc.zze(parcel, googleMapOptions);
            zzc.zze(parcel, bundle3);
            // Transaction code 2; no reply is read.
            mapFragmentRemote.zzc(2, parcel);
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
            this.delegate.zzc(15, this.delegate.zza());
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
            // Same copy-in, copy-out handling of the bundle as in onInflate.
            Bundle bundle2 = new Bundle();
            BundleUtil.copy(bundle, bundle2);
            // Relax the thread policy while the remote view is created.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            // The inner try also restores the saved policy on any Throwable, so a failing remote
            // call never leaves the relaxed policy installed on this thread.
            try {
                mapsinternal.MapFragmentRemote mapFragmentRemote = this.delegate;
                dynamic.ObjectWrapper objectWrapper = new dynamic.ObjectWrapper(layoutInflater);
                dynamic.ObjectWrapper objectWrapper2 = new dynamic.ObjectWrapper(viewGroup);
                Parcel parcel = mapFragmentRemote.zza();
                zzc.zzg(parcel, objectWrapper);
                zzc.zzg(parcel, objectWrapper2);
                zzc.zze(parcel, bundle2);
                // Transaction 4 returns a reply whose strong binder is turned back into a wrapper
                // handle, then unwrapped into the View the remote side built.
                Parcel reply = mapFragmentRemote.zzJ(4, parcel);
                dynamic.ObjectWrapperHandle wrapper = dynamic.ObjectWrapper.a(reply.readStrongBinder());
                reply.recycle();
                // The policy is restored here on success and in the catch below on failure.
                StrictMode.setThreadPolicy(threadPolicy);
                BundleUtil.copy(bundle2, bundle);
                return (View) dynamic.ObjectWrapper.unwrap(wrapper);
            } catch (Throwable th) {
                StrictMode.setThreadPolicy(threadPolicy);
                throw th;
            }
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
            mapsinternal.MapFragmentRemote mapFragmentRemote = this.delegate;
            Parcel parcel = mapFragmentRemote.zza();
            zzc.zze(parcel, bundle2);
            // In the reply, a nonzero leading int means a Bundle follows and readFromParcel loads
            // it into bundle2; on zero, bundle2 keeps the copy of the caller's data.
            Parcel reply = mapFragmentRemote.zzJ(10, parcel);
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
            // If the fragment's f bundle exists and holds a MapOptions entry, that entry is added
            // to the outgoing bundle so the remote side receives it with the rest of the state. A
            // null f or a missing key sends only the caller's data.
            Bundle bundle3 = this.fragment.f;
            if (bundle3 != null && bundle3.containsKey("MapOptions")) {
                BundleUtil.putParcelable(bundle2, "MapOptions", bundle3.getParcelable("MapOptions"));
            }
            mapsinternal.MapFragmentRemote mapFragmentRemote = this.delegate;
            Parcel parcel = mapFragmentRemote.zza();
            zzc.zze(parcel, bundle2);
            // Transaction code 3, sent with the bundle that may now carry the added options.
            mapFragmentRemote.zzc(3, parcel);
            BundleUtil.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            // Transaction code 9 with an empty parcel.
            this.delegate.zzc(9, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void k(LocationProvider locationProvider) {
        try {
            mapsinternal.MapFragmentRemote mapFragmentRemote = this.delegate;
            // The LocationProvider is placed inside a callback stub, built here with the extra
            // argument 1, and written into the parcel with zzc.zzg. The call is sent under code 12
            // and this method returns nothing.
            OnMapReadyCallbackStub callbackStub = new OnMapReadyCallbackStub(locationProvider, 1);
            Parcel parcel = mapFragmentRemote.zza();
            zzc.zzg(parcel, callbackStub);
            mapFragmentRemote.zzc(12, parcel);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
