/*
 * Declares the sync call: three identifiers and a snapshot go in, and one parsed response comes
 * out.
 */
package app.consent.sync

import app.consent.sync.dto.SyncRequestDto
import app.consent.sync.dto.SyncResponseDto
import io.reactivex.Single

internal interface SyncApi {
    fun fetchSync(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto
    ): Single<SyncResponseDto>
}
