/*
 * Serializable payload; Client creates the guild's player and queues what the query loads.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Play(val guild: Long, val query: String)
