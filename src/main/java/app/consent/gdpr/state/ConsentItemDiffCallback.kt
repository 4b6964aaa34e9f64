/*
 * Lets DiffUtil match consent rows by id, and judges content equality from previously recorded
 * hashes rather than from the old item itself.
 */
package app.consent.gdpr.state

import androidx.recyclerview.widget.DiffUtil

class ConsentItemDiffCallback : DiffUtil.ItemCallback<AdPreferencesItem>() {
    /**
     * Maps an item id to a recorded hash that areContentsTheSame reads; set it before a diff runs.
     */
    var itemHashes: Map<Int, Int> = mapOf()

    override fun areItemsTheSame(oldItem: AdPreferencesItem, newItem: AdPreferencesItem): Boolean {
        return oldItem.id() == newItem.id()
    }

    override fun areContentsTheSame(oldItem: AdPreferencesItem, newItem: AdPreferencesItem): Boolean {
        // If no hash is recorded for the old id, the contents count as changed, so the row is
        // rebound.
        val oldHash = itemHashes[oldItem.id()]
        val newHash = newItem.hashCode()
        return oldHash != null && oldHash == newHash
    }
}
