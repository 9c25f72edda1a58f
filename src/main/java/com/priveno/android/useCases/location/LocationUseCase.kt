/*
 * Sends location-related updates through repositories chosen by one of two constructors. One
 * constructor stores a location provider and a numeric kind, which execute uses to report the last
 * known location. The other stores a location service repository, which sendNewTrackId uses for
 * track IDs. Failures from the repository calls are wrapped in runCatching and never reach the
 * caller.
 */
package com.priveno.android.useCases.location

import locationservice.LocationServiceRepository
import android.location.Location
import app.callback.MemberServiceRepository
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.network.repository.location.LocationServiceRepositoryImpl
import com.priveno.android.utils.LocationProvider

class LocationUseCase {
    private val memberRepository: MemberServiceRepository
    /**
     * Holds either the LocationProvider or the LocationServiceRepository, depending on the
     * constructor used; each method casts it to the type it needs.
     */
    private val locationSource: Any
    /**
     * Chooses the call in execute: 0 sends the current location and any other value sends the
     * disconnect location; the repository constructor fixes it at 2.
     */
    private val kind: Int

    constructor(
        memberRepository: MemberServiceRepository,
        locationProvider: LocationProvider,
        updateFlag: Int,
    ) {
        this.kind = updateFlag
        this.memberRepository = memberRepository
        this.locationSource = locationProvider
    }

    constructor(
        locationServiceRepository: LocationServiceRepository,
        memberRepository: MemberServiceRepository,
    ) {
        this.kind = 2
        this.memberRepository = memberRepository
        this.locationSource = locationServiceRepository
    }

    /**
     * トラックIDを送信する。どちらかの送信に失敗しても、もう一方の処理は続行する。
     */
    suspend fun sendNewTrackId(trackId: String, action: String) {
        // Each call has its own runCatching, and both results are dropped, so an exception here
        // still lets the track ID update run.
        runCatching { (locationSource as LocationServiceRepositoryImpl).updateLiveTracking(trackId,
            action
        ) }
        runCatching { (memberRepository as MemberServiceRepositoryImpl).updateLatestTrackId(trackId) }
    }

    /**
     * 現在地を取得できない場合は何もせず終了する。送信の失敗は無視する。
     */
    suspend fun execute() {
        val location: Location = (locationSource as LocationProvider).awaitLastLocation() ?: return
        runCatching {
            val repository = memberRepository as MemberServiceRepositoryImpl
            // For example, kind 1 from the provider constructor goes to
            // updateUserDisconnectLocation.
            if (kind == 0) {
                repository.updateUserCurrentLocation(location)
            } else {
                repository.updateUserDisconnectLocation(location)
            }
        }
    }
}
