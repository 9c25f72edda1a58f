/*
 * Handles Firebase Cloud Messaging pushes and token changes for the app. The service builds its
 * own Hilt component lazily through generatedComponent. onCreate uses that component to create the
 * RegisterDeviceUseCase before the superclass starts, and onNewToken then relies on that field.
 * Incoming messages that carry a notification title and body are shown through NotificationHelper,
 * on a channel that is created first on Android O and later.
 */
package com.priveno.android.notification

import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.priveno.android.R
import com.priveno.android.useCases.fcm.RegisterDeviceUseCase
import app.di.component.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import app.di.ServiceComponent
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.NotificationHelper

class SBMessageService : FirebaseMessagingService(), GeneratedComponentManager<Any> {
    @Volatile
    private var componentManager: ServiceComponentManager? = null

    private val componentManagerLock = Any()

    private var injected = false

    lateinit var registerDeviceUseCase: RegisterDeviceUseCase

    override fun generatedComponent(): Any {
        // Double-checked locking on the volatile field creates the component manager once, even
        // when several threads ask at the same time.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Nothing is shown unless the message has a notification payload with both a title and a
        // body, so data-only messages end here.
        message.notification?.let { notification ->
            notification.title?.let { title ->
                message.notification?.body?.let { body ->
                    val channelName = applicationContext.getString(R.string.notification_channel_name)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Notification channels exist only from Oreo (API 26) on
                        NotificationHelper.createChannel(
                            context = applicationContext,
                            channelId = channelName,
                            channelName = R.string.notification_channel_display_name,
                            channelDescription = R.string.notification_channel_description,
                            importance = IMPORTANCE_DEFAULT,
                            vibrationEnabled = true
                        )
                    }

                    NotificationHelper.buildNotification(
                        applicationContext,
                        channelName,
                        title,
                        body
                    ).apply {
                        // The notification id comes from a Random seeded with the current time in
                        // milliseconds, so two messages handled in the same millisecond get the
                        // same id.
                        NotificationHelper.showNotification(this, applicationContext, Random(System.currentTimeMillis()).nextInt())
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        CoroutineScope(Dispatchers.Default).launch {
            registerDeviceUseCase.register(token, true)
        }
    }

    override fun onCreate() {
        // The flag limits injection to a single run, and registerDeviceUseCase must be set here
        // before onNewToken can use it.
        if (!injected) {
            injected = true
            (generatedComponent() as ServiceComponent).let {
                val commonRepository = it.appComponent.commonRepository.get() as app.tasks.CommonRepository
                registerDeviceUseCase = RegisterDeviceUseCase(commonRepository)
            }
        }
        super.onCreate()
    }
}
