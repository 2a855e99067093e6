/*
 * Carries a load-type string and a track list that can be reassigned, since tracks is var.
 */
package trackloader

import kotlinx.serialization.Serializable

@Serializable
data class FetchResult(
    val loadType: String,
    var tracks: List<Track>
)
