/*
 * Handles community events in three ways: it uploads event photos and videos to Firebase Storage
 * and returns their download URLs, it writes geohashed event location documents to the Firestore
 * "events" collection, and it calls the REST CommunityApi for comments, likes, categories and
 * event details. getNearbyEvents reads back the documents that addEvent writes, using geohash
 * range queries, then filters them by visibility, time, distance and category. The REST client
 * comes lazily from BaseApiClient's retrofit. addEvent and getNearbyEvents block on Firestore
 * tasks with Tasks.await, so they must be called off the main thread.
 */
package com.priveno.android.network.repository.community

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import app.api.CommunityApi
import app.network.BaseApiClient
import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.storage.FirebaseStorage
import com.priveno.android.utils.OrganizationManager
import app.network.dto.EventGeoHashDbo
import app.network.dto.GetEventsRequestDto
import app.network.dto.PostEventLikeRequestBodyDto
import media.MediaAttachment
import app.storage.AppPreferences
import community.CommunityRepository
import app.network.dto.EventCategoryDto as CategoryDto
import com.priveno.android.network.model.event.EventDetailsDto as EventDto
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class CommunityServiceRepositoryImpl(
    context: Context,
    organizationManager: OrganizationManager,
    appPreferences: AppPreferences,
) : BaseApiClient<CommunityApi>(
    CommunityApi::class.java,
    appPreferences,
    context,
    organizationManager,
), CommunityRepository {

    /**
     * Exposes the lazy client itself, while apiClient below forces it by reading value on each
     * access.
     */
    val communityService: Lazy<CommunityApi> get() = retrofit
    private val apiClient: CommunityApi get() = retrofit.value

    private val firestore = FirebaseFirestore.getInstance()
    private val contentResolver: ContentResolver = context.contentResolver

    /**
     * Holds the first category list fetched by getEventCategories. It lives only as long as this
     * instance and is never cleared.
     */
    private var cachedEventCategories: List<CategoryDto>? = null

    @Throws(IOException::class)
    suspend fun uploadVideo(
        video: MediaAttachment
    ) = suspendCancellableCoroutine<String?> { cont ->
        val bos = ByteArrayOutputStream()
        try {
            // Calendar.MONTH is zero-based, hence the +1 in the path. A January upload goes under
            // event_videos/<year>/1/<day>/<uuid>.mp4, and the random UUID keeps names from
            // colliding within a day.
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val ref = FirebaseStorage.getInstance()
                .reference
                .child("event_videos/${cal[Calendar.YEAR]}/${cal[Calendar.MONTH] + 1}/${cal[Calendar.DAY_OF_MONTH]}/${UUID.randomUUID()}.mp4")
            val videoFileStream = contentResolver.openInputStream(video.uri)
            // Reads the whole video into memory before uploading.
            videoFileStream?.use { inputStream -> inputStream.copyTo(bos) }
            // toByteArray copies the buffer, so closing bos in finally while the upload is still
            // running does not affect the bytes sent. An upload failure resumes with the
            // exception, and a failed download-URL lookup resumes with null.
            ref.putBytes(bos.toByteArray())
                .addOnFailureListener { cont.resumeWithException(it) }
                .addOnSuccessListener {
                    ref.downloadUrl.addOnCompleteListener { task ->
                        cont.resume(if (task.isSuccessful) task.result.toString() else null)
                    }
                }
        } catch (e: Exception) {
            // Any synchronous error, such as a failing openInputStream, ends the call with null
            // instead of an exception.
            e.printStackTrace()
            cont.resume(null)
        } finally {
            bos.flush()
            bos.close()
        }
    }

    @Throws(IOException::class)
    suspend fun uploadImage(
        image: MediaAttachment
    ) = suspendCancellableCoroutine<String?> { cont ->
        val bos = ByteArrayOutputStream()
        try {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val ref = FirebaseStorage.getInstance()
                .reference
                .child("event_imgs/${cal[Calendar.YEAR]}/${cal[Calendar.MONTH] + 1}/${cal[Calendar.DAY_OF_MONTH]}/${UUID.randomUUID()}.jpg")

            // Rotation needed to show the photo upright, taken from its EXIF orientation
            val rotation = contentResolver.openInputStream(image.uri)?.use { input ->
                var rotation = 0F
                try {
                    when (
                        ExifInterface(input).getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                    ) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90F
                        ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180F
                        ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270F
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                rotation
            } ?: 0F

            val photoFileStream = contentResolver.openInputStream(image.uri)
            var bitmap: Bitmap? = photoFileStream.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
            if (rotation != 0F) {
                // A rotation of 90 or 270 swaps the dimensions, so a 4000x3000 source becomes
                // 3000x4000. The filter flag smooths the resampling.
                val source = bitmap!!
                bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postRotate(rotation) }, true)
            }
            // A null bitmap, for example an undecodable file, throws here and lands in the catch,
            // which resumes with null.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            ref.putBytes(bos.toByteArray())
                .addOnFailureListener { cont.resumeWithException(it) }
                .addOnSuccessListener {
                    ref.downloadUrl.addOnCompleteListener { task ->
                        cont.resume(if (task.isSuccessful) task.result.toString() else null)
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
            cont.resume(null)
        } finally {
            bos.flush()
            bos.close()
        }
    }

    fun addEvent(
        id: String,
        location: LatLng,
        description: String,
        isAnonymous: Boolean,
    ): Serializable {
        val latitude = location.latitude
        val longitude = location.longitude
        if (!GeoLocation.coordinatesValid(latitude, longitude)) {
            throw IllegalArgumentException("Not a valid geo location: $latitude, $longitude")
        }
        // Uses a 10-character geohash, the same hash field that getNearbyEvents orders and ranges
        // on.
        val hash = GeoFireUtils.getGeoHashForLocation(GeoLocation(latitude, longitude), 10)
        // The description argument is stored as categoryId, and getNearbyEvents matches categories
        // against that field.
        val update = EventGeoHashDbo(
            lat = latitude,
            lon = longitude,
            hash = hash,
            timestamp = System.currentTimeMillis() / 1000,
            eventId = id,
            categoryId = description,
            isAnonymous = isAnonymous
        )
        // Returns Boolean true or false as the Serializable. Any failure, including Tasks.await
        // being called on the main thread, gives false. merge keeps fields of an existing document
        // that this update doesn't set.
        return runCatching {
            Tasks.await(
                firestore.collection("events").document(id).set(update, SetOptions.merge())
            )
            true
        }.getOrDefault(false)
    }

    /**
     * True only when the raw HTTP response has a 2xx status. Other statuses give false rather than
     * throwing.
     */
    suspend fun addComment(
        postId: String,
        commentText: String
    ) = apiClient.postComment(
        mapOf(
            "event_id" to postId,
            "description" to commentText,
        )
    ).raw().isSuccessful

    /**
     * isLike is sent as isFavorite, and the result is true only for a 2xx response.
     */
    suspend fun changeLikeStatus(
        postId: String,
        isLike: Boolean
    ) = apiClient.postEventLike(
        PostEventLikeRequestBodyDto(
            eventId = postId,
            isFavorite = isLike,
        )
    ).raw().isSuccessful

    override suspend fun getEventCategories(
    ): List<CategoryDto> {
        // Returns the cache once any list, even an empty one, has been fetched. A failed fetch
        // throws and leaves the cache unset, so the next call tries again. Concurrent first calls
        // may each fetch.
        cachedEventCategories?.let { return it }
        return apiClient.getEventCategories().also {
            cachedEventCategories = it
        }
    }

    override fun getNearbyEvents(
        center: LatLng,
        radius: Double,
        eventCategories: List<String>,
        limit: Long
    ): ArrayList<Any?> {
        val centerLat = center.latitude
        val centerLng = center.longitude
        val centerLocation = GeoLocation(centerLat, centerLng)

        // Geohash ranges that together cover the circle around the center
        val hashQueries = GeoFireUtils.getGeoHashQueryBounds(centerLocation, radius)

        // Each bound gives one range query on the hash field, and all of them run in parallel.
        val tasks = arrayListOf<Task<*>>()
        hashQueries.forEach { query ->
            val collection = firestore.collection("events")
            val shortQuery = collection
                .orderBy("hash")
                .startAt(query.startHash)
                .endAt(query.endHash)

            val task = shortQuery.get()
            tasks.add(task)
        }

        val matchingDocs = arrayListOf<Any?>()
        runCatching {
            // whenAllComplete succeeds even if some queries fail, and failed ones are skipped in
            // the loop. Any other exception is swallowed by runCatching, and the docs gathered so
            // far are returned.
            val snapshotTasks = Tasks.await<List<Task<*>>>(
                Tasks.whenAllComplete(tasks)
            )
            for (task in snapshotTasks) {
                if (task.isSuccessful) {
                    val subSnapshot = task.result as? QuerySnapshot ?: continue
                    val snapDocs = subSnapshot.documents.asSequence()
                        .mapNotNull {
                            it.toObject(EventGeoHashDbo::class.java)
                        }
                        .filter {
                            // A null isHidden counts as visible.
                            it.isHidden != true
                        }
                        .filter {
                            (it.timestamp ?: 0L) >= limit
                        }
                        .filter {
                            // Geohash ranges cover rectangles larger than the circle, so exact
                            // distance in meters removes the corner matches. A document missing
                            // coordinates is measured from 0,0.
                            val docLocation = GeoLocation(
                                it.lat ?: 0.0,
                                it.lon ?: 0.0
                            )
                            val distanceFromCenter =
                                GeoFireUtils.getDistanceBetween(docLocation, centerLocation)
                            distanceFromCenter <= radius
                        }
                    // An empty category list means no category filter. Otherwise each event's
                    // category must equal one of the given categories.
                    if (eventCategories.isNotEmpty()) {
                        matchingDocs.addAll(
                            snapDocs
                                .filter {
                                    eventCategories.contains(it.categoryId)
                                }
                                .toList()
                        )
                    } else {
                        matchingDocs.addAll(snapDocs.toList())
                    }
                }
            }
        }

        // Holds EventGeoHashDbo objects typed as Any?, and is empty when nothing matches or the
        // queries fail.
        return matchingDocs
    }

    override suspend fun getEventDetails(
        postId: String
    ): List<EventDto> {
        // The postId is sent as the only entry of the description list, and hidden events are
        // excluded.
        return apiClient.getEventsByActiveState(
            GetEventsRequestDto(
                description = listOf(postId),
                showHidden = false,
            )
        ).toList()
    }
}
