/*
 * Routes binder transactions from the maps service to one app listener. The constructor fixes the
 * interface descriptor and a type code, and zza dispatches first on type, then on transaction
 * code. Single-method listeners accept only code 1; marker drag accepts codes 1 to 3, and info
 * window content and snapshot ready accept codes 1 and 2. A handled call writes a no-exception
 * header to reply and returns true, and anything else returns false. Marker drag events go to a
 * LocationPickerDialog view model, and the others go to callbacks cast from the stored listener.
 */
package map.fragment

import app.dispatch2.CommentClickHandler
import app.ui.handlers.MarkerDragEnded
import app.ui.handlers.MarkerDragStarted
import app.util.TargetHolder
import callbacks.WeakCallback
import circles.CircleClickCallback
import infowindow.InfoWindowFactory
import listeners.CallbackHolder
import wrapper.ObjectWrapper
import com.google.android.gms.internal.maps.zzb
import com.google.android.gms.common.internal.D_2
import com.google.android.gms.internal.maps.zzai
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.internal.maps.zzm
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.priveno.android.ui.locationPicker.LocationPickerDialog
import android.graphics.Bitmap
import android.os.Parcel
import android.os.RemoteException
import android.view.View

/**
 * Binder-заглушка для нескольких слушателей карты; вид слушателя задаётся [type]
 */
class MapListenerStub : zzb
{
    // Codes: 0 long click, 1 marker drag, 2 info window click, 3 info window adapter, 4 circle
    // click, 5 snapshot ready, 6 map click.
    val type: Int
    // Held as Any and cast in zza to the class matching type, so type and listener must come from
    // the same constructor.
    val listener: Any?

    constructor(listener: BleRequestCallback) : super("com.google.android.gms.maps.internal.IOnMarkerDragListener")
    {
        type = 1
        this.listener = listener
    }

    constructor(listener: InfoWindowFactory) : super("com.google.android.gms.maps.internal.IInfoWindowAdapter")
    {
        type = 3
        this.listener = listener
    }

    constructor(listener: CallbackHolder) : super("com.google.android.gms.maps.internal.IOnMapLongClickListener")
    {
        type = 0
        this.listener = listener
    }

    // overload только различает конструкторы
    constructor(listener: CallbackHolder, overload: Byte) : super("com.google.android.gms.maps.internal.IOnCircleClickListener")
    {
        type = 4
        this.listener = listener
    }

    // The Char overload selects the map click descriptor and type 6, which zza handles in its else
    // branch.
    constructor(listener: CallbackHolder, overload: Char) : super("com.google.android.gms.maps.internal.IOnMapClickListener")
    {
        type = 6
        this.listener = listener
    }

    constructor(listener: WeakCallback) : super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener")
    {
        type = 2
        this.listener = listener
    }

    constructor(listener: WeakCallback, overload: Byte) : super("com.google.android.gms.maps.internal.ISnapshotReadyCallback")
    {
        type = 5
        this.listener = listener
    }

    public override fun zza(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean
    {
        when (type)
        {
            // Долгое нажатие на карту
            0 ->
            {
                if (code == 1)
                {
                    val result = zzc.zza(data, LatLng.CREATOR)
                    zzc.zzd(data)

                    // The holder's callback must be a CommentClickHandler; the value parsed with
                    // LatLng.CREATOR is asserted non-null with !! before it is passed on.
                    @Suppress("UNCHECKED_CAST") val callback = (listener as CallbackHolder).callback as CommentClickHandler
                    callback.invoke(result!!)
                    reply.writeNoException()

                    return true
                }
            }

            // Перетаскивание маркера
            1 ->
            {
                // Codes 1 to 3 each read the marker binder; start and end notify the view model,
                // while code 2 only consumes the marker.
                @Suppress("UNCHECKED_CAST") val callback = listener as BleRequestCallback

                when (code)
                {
                    1 ->
                    {
                        val marker = zzai.zzb(data.readStrongBinder())
                        zzc.zzd(data)
                        // The callback must be a TargetHolder whose target is a
                        // LocationPickerDialog; its view model receives MarkerDragStarted.
                        D_2.h(marker)

                        ((callback as TargetHolder).target as LocationPickerDialog).viewModel
                            .handleAction(MarkerDragStarted)
                    }

                    2 ->
                    {
                        val marker = zzai.zzb(data.readStrongBinder())
                        zzc.zzd(data)
                        D_2.h(marker)
                    }

                    3 ->
                    {
                        val marker = zzai.zzb(data.readStrongBinder())
                        zzc.zzd(data)
                        // The end event carries marker.zzj(); a RemoteException from that call is
                        // rethrown as RuntimeRemoteException.
                        D_2.h(marker)

                        (((callback as TargetHolder).target as LocationPickerDialog).viewModel)
                            .handleAction(MarkerDragEnded(
                                try { marker.zzj() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                            ))
                    }

                    else -> return false
                }

                // Reached only for codes 1 to 3, since other codes have already returned false.
                reply.writeNoException()
                return true
            }

            // Нажатие на информационное окно маркера
            2 ->
            {
                if (code == 1)
                {
                    val marker = zzai.zzb(data.readStrongBinder())
                    zzc.zzd(data)
                    D_2.h(marker)

                    // The callback is held weakly; if it has been cleared, the event is still
                    // acknowledged without calling anything.
                    @Suppress("UNCHECKED_CAST") val callback = (listener as WeakCallback).reference.get() as ((Any?) -> Any?)?
                    if (callback != null)
                    {
                        // The value unwrapped from marker.zzi() is what the callback receives.
                        val tag = try { ObjectWrapper.unwrap(marker.zzi()) } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                        callback.invoke(tag)
                    }
                    reply.writeNoException()

                    return true
                }
            }

            // Содержимое информационного окна
            3 ->
            {
                val adapter = listener as InfoWindowFactory

                when (code)
                {
                    1 ->
                    {
                        val marker = zzai.zzb(data.readStrongBinder())
                        zzc.zzd(data)
                        D_2.h(marker)

                        // createView takes the unwrapped zzi value and the zzl string and returns
                        // a View or null; the result is wrapped and written after the no-exception
                        // header.
                        @Suppress("UNCHECKED_CAST") val createView = adapter.createView as (Any?, String?) -> Any?
                        val tag = try { ObjectWrapper.unwrap(marker.zzi()) } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                        val title = try { marker.zzl() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                        val view = createView.invoke(tag, title) as View?
                        val wrapper = ObjectWrapper(view)
                        reply.writeNoException()
                        zzc.zzg(reply, wrapper)
                    }

                    // Code 2 always answers with a wrapper around null.
                    2 ->
                    {
                        val marker = zzai.zzb(data.readStrongBinder())
                        zzc.zzd(data)
                        D_2.h(marker)

                        val wrapper = ObjectWrapper(null)
                        reply.writeNoException()
                        zzc.zzg(reply, wrapper)
                    }

                    else -> return false
                }

                return true
            }

            // Нажатие на круг
            4 ->
            {
                if (code == 1)
                {
                    val circle = zzm.zzb(data.readStrongBinder())
                    zzc.zzd(data)
                    D_2.h(circle)

                    // The callback receives the unwrapped zzj value and the zzl result; a remote
                    // failure in either call becomes RuntimeRemoteException.
                    val callback = (listener as CallbackHolder).callback as CircleClickCallback
                    val tag = try { ObjectWrapper.unwrap(circle.zzj()) } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                    val id = try { circle.zzl() } catch (e: RemoteException) { throw RuntimeRemoteException(e) }
                    callback.invoke(tag, id)
                    reply.writeNoException()

                    return true
                }
            }

            // Готовый снимок карты
            5 ->
            {
                // Both codes reach the callback through a weak reference; if it has been cleared,
                // the bitmap is dropped and the call still succeeds.
                val reference = (listener as WeakCallback).reference

                when (code)
                {
                    1 ->
                    {
                        // Code 1 parses the bitmap with Bitmap.CREATOR.
                        val bitmap = zzc.zza(data, Bitmap.CREATOR)
                        zzc.zzd(data)

                        @Suppress("UNCHECKED_CAST") val callback = reference.get() as ((Any?) -> Any?)?
                        callback?.invoke(bitmap)
                    }

                    2 ->
                    {
                        // Code 2 takes it from an ObjectWrapper binder instead, and a null unwrap
                        // result is passed on as null.
                        val wrapper = ObjectWrapper.asInterface(data.readStrongBinder())
                        zzc.zzd(data)

                        val bitmap = ObjectWrapper.unwrap(wrapper) as Bitmap?
                        @Suppress("UNCHECKED_CAST") val callback = reference.get() as ((Any?) -> Any?)?
                        callback?.invoke(bitmap)
                    }

                    else -> return false
                }

                reply.writeNoException()
                return true
            }

            // Нажатие на карту
            else ->
            {
                // Type 6, and any other type value, lands here; the parsed LatLng is not passed on
                // because the callback takes no arguments.
                if (code == 1)
                {
                    zzc.zza(data, LatLng.CREATOR)
                    zzc.zzd(data)

                    @Suppress("UNCHECKED_CAST") val callback = (listener as CallbackHolder).callback as () -> Any?
                    callback.invoke()
                    reply.writeNoException()

                    return true
                }
            }
        }

        // Unhandled codes of single-method listeners fall through to here, which reports the
        // transaction as not handled.
        return false
    }
}
