package com.priveno.android.ui.liveMap;

import callback.ContactListCallback;

import app.livemap.SuspendAdapter;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;

import coroutines.DispatcherHolder;
import coroutines.CoroutineLauncher;
import coroutines.ExceptionHandlerKey;
import runtime.Unit;
import scheduling.DefaultDispatcher;
import app.coroutines.dispatch.IoDispatcherFacade;
import scope.ViewModelScope;
import util.CoroutineUtils;

public final class MapSnapshotSaver implements ContactListCallback {
    public final LiveMapFragment fragment;

    // Saves the captured map bitmap in the view model's scope.
    @Override
    public final Object invoke(Object obj) {
        // Fails with a ClassCastException if the callback receives anything other than a Bitmap.
        Bitmap bitmap = (Bitmap) obj;
        LiveMapFragment liveMapFragment = this.fragment;
        // The work is tied to the view model's scope, not the fragment's view, so it can outlive
        // the view.
        ViewModelScope viewModelScope = ViewModelKt.getViewModelScope(liveMapFragment.getViewModel());
        DefaultDispatcher defaultDispatcher = DispatcherHolder.INSTANCE;
        IoDispatcherFacade ioDispatcherFacade = IoDispatcherFacade.instance;
        ExceptionHandlerKey exceptionHandlerKey = ExceptionHandlerKey.INSTANCE;
        SuspendAdapter suspendAdapter = new SuspendAdapter(exceptionHandlerKey, 0);
        // Null check: throws a NullPointerException before the context is built if the instance is
        // missing.
        ioDispatcherFacade.getClass();
        CoroutineLauncher.launch(viewModelScope, CoroutineUtils.withContext(ioDispatcherFacade, suspendAdapter), new LiveMapFragment$saveMap$1$2(bitmap, liveMapFragment, null), 2);
        return Unit.INSTANCE;
    }

    public MapSnapshotSaver(LiveMapFragment liveMapFragment) {
        this.fragment = liveMapFragment;
    }
}
