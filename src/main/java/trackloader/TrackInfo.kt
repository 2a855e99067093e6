/*
 * Only title and author are kept; extra keys decode only because ignoreUnknownKeys is set.
 */
package trackloader

import kotlinx.serialization.Serializable

@Serializable
data class TrackInfo(val title: String, val author: String)
