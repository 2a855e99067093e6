/*
 * Serializable guild and queue index; an index outside the queue is ignored.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Remove(val guild: Long, val index: Int)
