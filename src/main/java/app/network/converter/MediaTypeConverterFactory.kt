/*
 * Builds request and response body converters for a fixed media type. Both methods read the
 * serialization module from the stored handler's delegate, which must be a JsonFormat. They
 * resolve a serializer for the requested type through TypeResolver and hand it, with the same
 * handler, to the converter they construct. The ServiceClient argument each method receives is
 * never read.
 */
package app.network.converter

import app.dispatch3.NetworkCacheHandler
import app.format.JsonFormat
import app.network2.Converter
import app.network2.ConverterFactory
import app.network2.ServiceClient
import app.request.RequestConfig
import app.response.ResponseBodyConverter
import app.serialization.TypeResolver
import java.lang.reflect.Type
import okhttp3.MediaType

class MediaTypeConverterFactory(mediaType: MediaType, retrofit: NetworkCacheHandler) :
    ConverterFactory() {
    val mediaType: MediaType
    val retrofit: NetworkCacheHandler

    init {
        this.mediaType = mediaType
        this.retrofit = retrofit
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>,
        retrofit: ServiceClient?,
    ): Converter<*, *> {
        // This is the handler stored by the constructor, not the ServiceClient parameter that
        // shares its name.
        val nt: NetworkCacheHandler = this.retrofit
        // If the handler's delegate is not a JsonFormat, the cast throws ClassCastException before
        // any converter is built.
        return RequestConfig(
            mediaType,
            TypeResolver.resolve(
                (nt.delegate as JsonFormat).module,
                type
            ),
            nt,
            21
        )
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>,
        retrofit: ServiceClient?,
    ): Converter<*, *> {
        val nt: NetworkCacheHandler = this.retrofit
        // The resolution path matches the request side; only the converter class and its
        // constructor arguments differ.
        return ResponseBodyConverter(
            12,
            TypeResolver.resolve(
                (nt.delegate as JsonFormat).module,
                type
            ),
            nt
        )
    }
}
