/*
 * Each call builds a new OkHttp client and a new Retrofit instance and returns an implementation
 * of the given service interface. The client carries two interceptors configured from
 * ServiceSettings, and settings.format converts the JSON bodies. Because nothing is cached,
 * repeated calls never share a client or its connection pool.
 */
package com.priveno.android.network.repository

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import header.HeaderInterceptor
import interceptor.SettingsInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ServiceFactory(private val settings: ServiceSettings,
                     private val serviceClass: java.lang.Class<*>) : () -> Any? {

    override fun invoke(): Any? {

        val client: OkHttpClient.Builder = OkHttpClient.Builder()

        // OkHttp runs application interceptors in the order they are added, so the settings
        // interceptor sees each request before the header interceptor does.
        client.addInterceptor(interceptor = SettingsInterceptor(settings = settings))

        client.addInterceptor(interceptor = HeaderInterceptor(isS3Upload = settings.s3))

        val retrofit: Retrofit.Builder = Retrofit
            .Builder()
            .baseUrl("https://backend.example")
            .addConverterFactory(settings.format.asConverterFactory(contentType = "application/json".toMediaType()))
            .client(client.build())

        // Retrofit's create returns a proxy and throws IllegalArgumentException when serviceClass
        // is not an interface.
        return retrofit.build().create(serviceClass)

    }

}
