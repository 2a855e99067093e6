/*
 * Serializable fields for adding a node, including its connection credentials.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class AddNode(val identifier: String, val host: String, val port: Int, val password: String, val user: Long)
