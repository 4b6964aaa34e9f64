package lanvitec.cache.manager

import lanvitec.config.PromotionInfo
import io.reactivex.Completable

/**
 * Abstraction representing operation that is related to campaign cache.
 */
interface CampaignCacheTask {

    /**
     * One-time initialization of params or resources. All setting up should be done here, NOT in constructor.
     */
    fun init()

    /**
     * Should return [Completable] that represents operation execution
     */
    fun execute(campaigns: List<PromotionInfo>): Completable

    /**
     * Releases resources held by the task.
     */
    fun dispose()
}
