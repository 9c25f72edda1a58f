/*
 * Packs many small callbacks into one class, where the int type given at construction picks the
 * branch each interface method takes. An instance is therefore meaningful only for the methods
 * whose switch names its type; any other type falls to that method's default branch. Types 0 to 4
 * map doubles through curves, 9 to 14 map media and track objects, and 16 to 19 supply executors
 * for a Firebase component container. Types 8 and 28 adapt results of Google Play services Tasks.
 * identity and then(Object) ignore the type.
 */
package app.tasks.adapter;

import android.graphics.Bitmap;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.image.ImageDecoderException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import common.ContactManager;

import crashreport.QueuedReport;

import easing.FloatMapping;

import errors.StatusConverter;

import events.EventEnvelope;
import events.GoogleMapImpl;

import extractor.MediaExtractor;

import images.BitmapDecoding;

import installations.InstallationResponse;
import installations.InstallationResults;

import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;
import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import logging.CrashLogger;

import player.ListenerEntry;
import player.PlayerSnapshot;

import reporting.ReportCoordinator;

import track.TrackInfo;

import tracks.TrackEntry;

public final class TaskResultAdapter implements DoubleMapping, SuccessContinuation, Continuation, Function, ContactManager, GoogleMapImpl, ComponentFactory, FloatMapping {
    /**
     * Read by every switch below; the ReportCoordinator constructor fixes it at 28.
     */
    public final int type;

    public TaskResultAdapter(int i) {
        this.type = i;
    }

    /**
     * Decodes length bytes of data into a Bitmap through BitmapDecoding and turns both failure
     * kinds into ImageDecoderException. A ParserException becomes the cause of an exception whose
     * message gives the array length and the requested length; an IOException is wrapped directly.
     */
    public static Bitmap decodeBitmap(int length, byte[] data) throws ImageDecoderException {
        try {
            return BitmapDecoding.decode(length, data);
        } catch (ParserException e) {
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = "
                    + data.length + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    private final void reportError(EventEnvelope eventEnvelope) {
    }

    @Override // easing.FloatMapping
    public final float identity(float f) {
        return f;
    }

    @Override // common.ContactManager
    public final void accept(Object obj) {
        // Type 11 reads the entry's listener only to call getClass, which throws
        // NullPointerException when the listener is null and otherwise does nothing. Every other
        // type treats the argument as an ExecutorService and shuts it down.
        switch (this.type) {
            case 11:
                ((ListenerEntry) obj).listener.getClass();
                return;
            default:
                ((ExecutorService) obj).shutdown();
                return;
        }
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.type) {
            case 9:
                // Type 9 returns the simple class name of the extractor wrapped by the
                // MediaExtractor.
                return ((MediaExtractor) obj).getUnderlyingExtractor().getClass().getSimpleName();
            case 10:
                // Type 10 maps each track entry through a new type-12 adapter, which returns the
                // entry's value. ImmutableList.copyOf turns Guava's lazy transformed view into a
                // fixed list, so later changes to entries do not reach the result.
                return ImmutableList.copyOf(Lists.transform(((PlayerSnapshot) obj).tracks().entries, new TaskResultAdapter(12)));
            case 12:
                return ((TrackEntry) obj).value;
            case 13:
                return ((TrackInfo) obj).primary;
            default:
                // Type 13 returns primary; every other type, including ones meant for other
                // methods, reads the argument as a TrackInfo and returns secondary.
                return ((TrackInfo) obj).secondary;
        }
    }

    @Override // events.GoogleMapImpl
    public final void consumeEvent(EventEnvelope eventEnvelope) {
        // Type 15 ignores the event. Any other type calls get on the envelope, calls getClass on
        // the value, which throws NullPointerException if it is null, and then throws
        // ClassCastException.
        switch (this.type) {
            case 15:
                return;
            default:
                eventEnvelope.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override // app.tasks.adapter.DoubleMapping
    public final double srgbToLinear(double d) {
        switch (this.type) {
            case 0:
                // Works on the magnitude and restores the sign with copySign, so negative inputs
                // mirror positive ones. At or above 0.04045 a power curve applies: 0.5 gives
                // (0.9478672985781991 × 0.5 + 0.05213270142180095)^2.4 ≈ 0.526^2.4 ≈ 0.214. Below
                // it the value is scaled: 0.02 × 0.07739938080495357 ≈ 0.00155, and -0.5 gives
                // about -0.214.
                double magnitude = d < 0.0d ? -d : d;
                return Math.copySign(magnitude >= 0.04045d ? Math.pow(0.9478672985781991d * magnitude + 0.05213270142180095d, 2.4d) : magnitude * 0.07739938080495357d, d);
            case 1:
                float[] values = LocationProvider.coefficients;
                // Cases 1 to 4 hand d to LocationProvider curve functions: 1 and 2 with
                // curveParams, 3 and 4 with altCurveParams.
                return LocationProvider.applyCurve(LocationProvider.curveParams, d);
            case 2:
                float[] values2 = LocationProvider.coefficients;
                return LocationProvider.applyInverseCurve(LocationProvider.curveParams, d);
            case 3:
                float[] values3 = LocationProvider.coefficients;
                return LocationProvider.applyAltCurve(LocationProvider.altCurveParams, d);
            case 4:
                float[] values4 = LocationProvider.coefficients;
                return LocationProvider.applyInverseAltCurve(LocationProvider.altCurveParams, d);
            default:
                // Any other type returns d unchanged.
                return d;
        }
    }

    /**
     * Finds extractor classes by name through reflection, so a class missing from the classpath
     * throws ClassNotFoundException. A class outside MediaExtractor fails in asSubclass with
     * ClassCastException. Type 26 first invokes the static FlacLibrary.isAvailable and returns the
     * int-argument FlacExtractor constructor only when it answers TRUE, otherwise null. Any other
     * type returns the no-argument MidiExtractor constructor.
     */
    public final Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        int i = this.type;
        Constructor constructor = null;
        switch (i) {
            case 26:
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor.class).getConstructor(Integer.TYPE);
                }
                return constructor;
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor.class).getConstructor(new Class[0]);
        }
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.type) {
            case 16:
                // Types 16 to 18 return the background, blocking and lite executors held as Lazy
                // values in ExecutorsRegistrar, cast to ScheduledExecutorService.
                return (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get();
            case 17:
                return (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING_EXECUTOR.get();
            case 18:
                return (ScheduledExecutorService) ExecutorsRegistrar.LITE_EXECUTOR.get();
            case 19:
                Lazy lazyExecutor = ExecutorsRegistrar.BG_EXECUTOR;
                // Type 19 returns the UiExecutor singleton.
                return UiExecutor.INSTANCE;
            default:
                // Any other type builds the installations API from the container.
                return FirebaseInstallationsRegistrar.createInstallationsApi(componentContainer);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        // Ignores type: converts the installation response and wraps it in an already completed
        // Task.
        return Tasks.forResult(InstallationResults.from((InstallationResponse) obj));
    }

    /**
     * The coordinator argument is not stored; only the type is set, to 28.
     */
    public TaskResultAdapter(ReportCoordinator coordinator) {
        this.type = 28;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        int i = this.type;
        if (i != 8) {
            if (i != 28) {
                // Types other than 8 and 28 return the Integer 403 without looking at the task.
                return 403;
            }
            boolean enqueued;
            // Type 28: on success it logs the enqueued report id and then deletes the report file.
            // The result is true even when deletion fails, which is only logged as a warning. A
            // failed task is logged with its exception and yields false.
            if (task.isSuccessful()) {
                QueuedReport queuedReport = (QueuedReport) task.getResult();
                File file = queuedReport.file;
                CrashLogger logger = CrashLogger.instance;
                logger.debug("Crashlytics report successfully enqueued to DataTransport: " + queuedReport.reportId);
                boolean delete = file.delete();
                enqueued = true;
                if (delete) {
                    logger.debug("Deleted report file: " + file.getPath());
                } else {
                    logger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
                }
            } else {
                SentryLogcatAdapter.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                enqueued = false;
            }
            return Boolean.valueOf(enqueued);
        } else if (task.isSuccessful()) {
            // Type 8: a successful task hands back its own result as Void.
            return (Void) task.getResult();
        } else {
            Exception exception = task.getException();
            // gRPC status exceptions are first converted through StatusConverter. A
            // FirebaseFirestoreException is then rethrown as is; anything else is wrapped with
            // code UNKNOWN, keeping its message and itself as the cause.
            if (exception instanceof StatusException) {
                exception = StatusConverter.toException(((StatusException) exception).status);
            } else if (exception instanceof StatusRuntimeException) {
                exception = StatusConverter.toException(((StatusRuntimeException) exception).status);
            }
            if (exception instanceof FirebaseFirestoreException) {
                throw ((FirebaseFirestoreException) exception);
            }
            throw new FirebaseFirestoreException(exception.getMessage(), FirebaseFirestoreException.Code.UNKNOWN, exception);
        }
    }
}
