/*
 * Pairs a track list with a Long timestamp in one kotlinx-serializable record.
 */
package trackloader

import kotlinx.serialization.Serializable

@Serializable
data class CacheData(
    val tracks: List<Track>,
    val timestamp: Long
)
