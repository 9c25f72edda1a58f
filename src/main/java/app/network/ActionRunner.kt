/*
 * Packs many unrelated callbacks into one function object. The integer kind picks a branch, and
 * first and second are cast only inside that branch, so a kind paired with the wrong arguments
 * fails with a ClassCastException when invoked, not when built. The branches build a REST service,
 * forward states or selections to listeners, and finish navigation transitions. Others handle
 * HTTP/2 streams and settings or build serialization descriptors and name maps. Any kind above 15
 * treats first as a function of a Contact. Kind 12 queues a kind 13 runner that reads the settings
 * kind 12 stored.
 */
package app.network

import android.util.Log
import apistate.ApiState
import com.priveno.android.model.contact.Contact
import com.priveno.android.network.repository.authorization.AuthorizationState
import com.evvalor.countrycodepicker.Country
import converterfactory.JsonConverterFactory
import countryselection.CountrySelectedAction
import descriptors.DescriptorKind
import app.model.types.TypeDescriptor
import fragmentnav.ScreenNavigator
import interceptors.ContextInterceptor
import java.io.IOException
import java.util.concurrent.TimeUnit
import jsonconverter.JsonBodySerializer
import jsonformat.AlternativeNames
import jsonformat.BaseJsonFormat
import jsonsupport.JsonDescriptorChecks
import keys.TypeKey
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.internal.JsonException
import listeners.ListenerHolder
import navstate.BackStackEntry
import navstate.NavigatorState
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform
import pairs.PairConverter
import restclient.RestClientBuilder
import screenstate.ScreenState
import serialsupport.EnumTypeDescriptor
import serialsupport.EnumTypeSerializer
import serialsupport.GeneratedDescriptor

// Runs one of several small callbacks, picked by [kind], on the two captured values.
class ActionRunner(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {

    /**
     * Builds a kind 10 runner from the navigator state and the fragment; the entry and navigator
     * arguments are not kept.
     */
    constructor(
        entry: BackStackEntry,
        state: NavigatorState,
        navigator: ScreenNavigator,
        fragment: androidx.fragment.app.b_2
    ) : this(10, state, fragment)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val apiClient = first as BaseApiClient
                val serviceClass = second as Class<*>
                // A new OkHttp client is built on every call from the api client's timeouts, in
                // seconds; a call timeout of 0 means OkHttp puts no limit on the whole call.
                val builder = OkHttpClient.Builder()
                val context = apiClient.context
                builder.addInterceptor(ContextInterceptor(context))
                builder.callTimeout(0L, TimeUnit.SECONDS)
                builder.connectTimeout(apiClient.connectTimeout, TimeUnit.SECONDS)
                builder.readTimeout(apiClient.readTimeout, TimeUnit.SECONDS)
                builder.writeTimeout(apiClient.writeTimeout, TimeUnit.SECONDS)
                // Interceptors run in the order added, so RequestInterceptor sits between two
                // ContextInterceptor instances built from the same context.
                builder.addInterceptor(RequestInterceptor())
                builder.addInterceptor(ContextInterceptor(context))
                val restClientBuilder = RestClientBuilder()
                restClientBuilder.baseUrl(apiClient.baseUrl)
                val json = apiClient.json
                val contentType = "application/json".toMediaType()
                // Bodies are converted by JsonBodySerializer with the api client's Json
                // configuration and tagged as application/json.
                val converterFactory = JsonConverterFactory(contentType, JsonBodySerializer(json))
                restClientBuilder.converterFactories.add(converterFactory)
                restClientBuilder.client = builder.build()
                return restClientBuilder.build().create(serviceClass)
            }
            1 -> {
                // Kinds 1 to 5 read the holder from the ref only when invoked, so whichever holder
                // was stored after this runner was built receives the state; kind 4 carries an
                // AuthorizationState, the others an ApiState.
                val holderRef = first as Ref.ObjectRef<*>
                val state = second as ApiState
                (holderRef.element as ListenerHolder).dispatch(state)
                return Unit
            }
            2 -> {
                val holderRef = first as Ref.ObjectRef<*>
                val state = second as ApiState
                (holderRef.element as ListenerHolder).dispatch(state)
                return Unit
            }
            3 -> {
                val holderRef = first as Ref.ObjectRef<*>
                val state = second as ApiState
                (holderRef.element as ListenerHolder).dispatch(state)
                return Unit
            }
            4 -> {
                val holderRef = first as Ref.ObjectRef<*>
                val state = second as AuthorizationState
                (holderRef.element as ListenerHolder).dispatch(state)
                return Unit
            }
            5 -> {
                val holderRef = first as Ref.ObjectRef<*>
                val state = second as ApiState
                (holderRef.element as ListenerHolder).dispatch(state)
                return Unit
            }
            // Kinds 6 and 7 hold the listener holder directly, so it is fixed when the runner is
            // built.
            6 -> {
                (first as ListenerHolder).dispatch(second as ScreenState)
                return Unit
            }
            7 -> {
                (first as ListenerHolder).dispatch(second as ScreenState)
                return Unit
            }
            8 -> {
                val key = first as TypeKey
                val classReference = second as kotlin.jvm.internal.b_2
                // Returns whatever PairConverter yields for the key paired with the class
                // reference.
                return PairConverter.convert(Pair(key, classReference))
            }
            9 -> {
                (first as CountrySelectedAction).invoke(second as Country)
                return Unit
            }
            10 -> {
                val state = first as NavigatorState
                val fragment = second as androidx.fragment.app.b_2
                // Every entry whose transition is still in progress is marked complete, with a
                // verbose log line for each only when navigator logging is on; the entries come
                // from the flow's value read once as the loop starts.
                for (entry in state.transitionsInProgress.flow.value as Iterable<BackStackEntry>) {
                    if (ScreenNavigator.isLoggingEnabled()) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $entry due to fragment $fragment viewmodel being cleared"
                        )
                    }
                    state.markTransitionComplete(entry)
                }
                return Unit
            }
            11 -> {
                val connection = first as Http2Connection
                val stream = second as Http2Stream
                // Passes the stream to connection.a.c; on IOException the failure is passed to
                // Platform.b.j with 4 as its second argument, then stream.c is called with
                // PROTOCOL_ERROR, and an IOException from that second call is dropped.
                try {
                    connection.a.c(stream)
                } catch (e: IOException) {
                    Platform.b.j("Http2Connection.Listener failure for " + connection.c, 4, e)
                    try {
                        stream.c(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
                return Unit
            }
            12 -> {
                val readerRunnable = first as Http2Connection.ReaderRunnable
                val remoteSettings = second as Settings
                // The merged settings sit in a ref so the queued kind 13 runner reads the same
                // object later.
                val newPeerSettings = Ref.ObjectRef<Settings>()
                val connection = readerRunnable.`this$0`
                var delta = 0L
                var index = 0
                var streamsToNotify: Array<Http2Stream>? = null
                // Lock order is connection.O then the connection; the O.b call below stays under
                // O's lock but runs after the connection lock is released.
                synchronized(connection.O) {
                    synchronized(connection) {
                        val previousPeerSettings = connection.J
                        val mergedSettings = Settings()
                        mergedSettings.b(previousPeerSettings)
                        mergedSettings.b(remoteSettings)
                        newPeerSettings.element = mergedSettings
                        // delta is the merged a() minus the previous a(); for example 300 after
                        // and 100 before gives 200, while an unchanged value gives 0 and no stream
                        // is touched.
                        delta = mergedSettings.a().toLong() - previousPeerSettings.a()
                        // Streams are copied into an array while the connection lock is held, so
                        // later changes to connection.b do not change which streams receive the
                        // delta.
                        streamsToNotify = if (delta != 0L && !connection.b.isEmpty()) {
                            connection.b.values.toTypedArray()
                        } else {
                            null
                        }
                        connection.J = newPeerSettings.element
                        TaskQueue.c(
                            connection.A,
                            connection.c + " onSettings",
                            ActionRunner(13, connection, newPeerSettings),
                            6
                        )
                    }
                    try {
                        // If handing the merged settings to connection.O.b throws IOException,
                        // connection.b is called with PROTOCOL_ERROR for both codes and the
                        // exception.
                        connection.O.b(newPeerSettings.element)
                    } catch (e: IOException) {
                        val code = ErrorCode.PROTOCOL_ERROR
                        connection.b(code, code, e)
                    }
                }
                val streams = streamsToNotify
                // Outside both connection locks, each copied stream's e is shifted by delta under
                // that stream's own lock; with delta 200, a stream at 50 ends at 250.
                if (streams != null) {
                    val length = streams.size
                    while (index < length) {
                        val stream = streams[index]
                        synchronized(stream) {
                            stream.e += delta
                            // Waiters on a stream are woken only when delta is positive; a
                            // negative delta lowers e without waking them.
                            if (delta > 0L) {
                                (stream as java.lang.Object).notifyAll()
                            }
                            index++
                        }
                    }
                }
                return Unit
            }
            13 -> {
                val connection = first as Http2Connection
                val settingsRef = second as Ref.ObjectRef<*>
                // Reads the settings stored by kind 12 and passes them with the connection to
                // connection.a.a.
                connection.a.a(connection, settingsRef.element as Settings)
                return Unit
            }
            14 -> {
                val serializer = first as EnumTypeSerializer
                val serialName = second as String
                val values = serializer.values as Array<Enum<*>>
                // The descriptor is named serialName and sized to the number of constants, then
                // each constant's name is added in array order with false as the second argument.
                val descriptor: GeneratedDescriptor = EnumTypeDescriptor(serialName, values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                return descriptor
            }
            15 -> {
                val descriptor = first as TypeDescriptor
                val json = second as BaseJsonFormat
                val namesMap = LinkedHashMap<String, Int>()
                val configuration = json.configuration
                // The descriptor is checked against the Json format before any names are
                // collected.
                JsonDescriptorChecks.validate(descriptor, json)
                val count = descriptor.elementCount()
                for (index in 0 until count) {
                    // singleOrNull yields null both when an element has no AlternativeNames
                    // annotation and when it has more than one, so such elements add no names.
                    val alternativeNames = descriptor.elementAnnotations(index)
                        .filterIsInstance<AlternativeNames>()
                        .singleOrNull()
                    val names = alternativeNames?.names
                    if (names != null) {
                        for (name in names) {
                            val nameType = if (descriptor.kind() == DescriptorKind.ENUM) "enum value" else "property"
                            // A name already claimed by any element, the same one included,
                            // throws; e.g. element 0 with "id" and "key", then element 2 with
                            // "key", fails on "key", naming element 2 and element 0.
                            if (namesMap.containsKey(name)) {
                                throw JsonException(
                                    "The suggested name '$name' for $nameType ${descriptor.elementName(index)} is already one of the names for $nameType ${descriptor.elementName(namesMap.getValue(name))} in $descriptor"
                                )
                            }
                            namesMap[name] = index
                        }
                    }
                }
                // With no alternative names at all, a shared empty map is returned instead of the
                // new LinkedHashMap; otherwise keys keep insertion order.
                return if (namesMap.isEmpty()) emptyMap<String, Int>() else namesMap
            }
            else -> {
                (first as (Contact) -> Any?).invoke(second as Contact)
                return Unit
            }
        }
    }
}
