/*
 * Reads and writes the live map reset timestamp through the member repository, keeping a copy in
 * the shared ParcelWriter.cachedResetTimestamp so later loads can skip the repository. Repository
 * errors are turned into failed Results by toUserFailure.
 */
package com.priveno.android.useCases.map

import storage.ParcelWriter
import app.callback.MemberServiceRepository
import app.common.CommonUtils.toUserFailure
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl

/**
 * ライブマップのクリア時刻を読み込み・更新するユースケース。
 * 読み込んだ値は [ParcelWriter.cachedResetTimestamp] に保持する。
 */
class LiveMapResetUseCase(private val repository: MemberServiceRepository, kind: Int) {

    /** キャッシュがあればそれを返し、無ければリポジトリから読み込んで ParcelWriter.cachedResetTimestamp に保持する。 */
    suspend fun loadResetLiveMapClearTimestamp(): Result<String?> {
        val cached = ParcelWriter.cachedResetTimestamp
        // Only a non-null cached value skips the repository, so a load that returned null is
        // retried on every call.
        if (cached != null) return Result.success(cached)
        // The cache is written only when the load returns normally, because also runs after a
        // value is produced.
        return (
            runCatching {
                (repository as MemberServiceRepositoryImpl).loadMapResetTimestamp()
                    .also { ParcelWriter.cachedResetTimestamp = it }
            }.mapCatching { Result.success(it).getOrThrow() }
        ).toUserFailure()
    }


    /** キャッシュを先に更新してから、リポジトリへ送信する。 */
    suspend fun updateResetLiveMapClearTime(timestamp: String): Result<Boolean> {
        // The cache keeps the new value even if the send below fails.
        ParcelWriter.cachedResetTimestamp = timestamp
        val updating = runCatching {
            (repository as MemberServiceRepositoryImpl).updateMapResetTimestamp(timestamp)
        }
        // mapCatching passes a successful value through unchanged, so only failures are altered by
        // toUserFailure.
        return updating.mapCatching { Result.success(it).getOrThrow() }.toUserFailure()
    }
}
