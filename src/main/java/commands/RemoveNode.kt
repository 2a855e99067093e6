/*
 * Serializable payload naming a node by identifier; force may be left out when decoding and then
 * reads false.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class RemoveNode(
    val identifier: String,
    val force: Boolean = false
)
