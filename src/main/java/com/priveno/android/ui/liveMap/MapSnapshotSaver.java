package com.priveno.android.ui.liveMap;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MapSnapshotSaver implements Function1<Bitmap, Unit> {
    public final LiveMapFragment fragment;

    // Saves the captured map bitmap in the view model's scope.
    @Override
    public final Unit invoke(Bitmap bitmap) {
        LiveMapFragment liveMapFragment = this.fragment;
        // The work is tied to the view model's scope, not the fragment's view, so it can outlive
        // the view. The file is written on the IO dispatcher.
        BuildersKt.launch(ViewModelKt.getViewModelScope(liveMapFragment.getViewModel()), Dispatchers.getIO(),
                CoroutineStart.DEFAULT, (scope, continuation) -> liveMapFragment.saveBitmap(bitmap, continuation));
        return Unit.INSTANCE;
    }

    public MapSnapshotSaver(LiveMapFragment liveMapFragment) {
        this.fragment = liveMapFragment;
    }
}
