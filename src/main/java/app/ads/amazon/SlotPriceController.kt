/*
 * Holds cpm prices per slot, merging prices read by PriceSlotLoader on an io thread with prices
 * from config. Config prices that arrive before the load finishes wait as pending and are layered
 * over the loaded ones on the main thread. Lookups return null for unknown slots or until the load
 * has finished.
 */
package app.ads.amazon

import com.lorrafen.ads.logging.AppLog
import amazon.price.PriceSlotLoader
import android.content.Context
import app.ads.amazon.config.AmazonConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads and stores slot prices.
 */
class SlotPriceController(
    val context: Context
) {

    private val slotPrices = mutableMapOf<String, Float>()
    /**
     * Holds only the latest config's map, which is replaced and not merged.
     */
    private var pendingSlotPrices: Map<String, Float> = mutableMapOf()

    /**
     * Specifies initialization status.
     */
    var initialized = false
        private set

    private val csvParser = PriceSlotLoader()

    /**
     * Getting a cpm price by slot
     */
    fun getSlotPrice(slot: String): Float? =
        slotPrices[slot]

    fun initialize(): Completable =
        if (initialized) Completable.complete()
        else Single.fromCallable { csvParser.loadPriceSlots(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { onInitialized(it) }
            .ignoreElement()

    /**
     * Store slot prices.
     */
    private fun onInitialized(pricesMap: Map<String, Float>) {
        slotPrices.putAll(pricesMap)
        // Config prices go last, so a slot priced 1.0 by the loader and 2.0 by config ends at 2.0.
        slotPrices.putAll(pendingSlotPrices)
        initialized = true
    }

     fun updateConfig(config: AmazonConfig) {
        AppLog.logFine("Update amazon slots(${config.slotPrices.size}) via config ")
        pendingSlotPrices = config.slotPrices
        if (initialized) {
            // Once initialized, config prices overwrite directly, and slots left out of a new
            // config keep their old price because nothing is removed.
            slotPrices.putAll(pendingSlotPrices)
        }
    }

}
