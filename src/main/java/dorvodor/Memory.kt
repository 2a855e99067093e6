/*
 * Serializable record of four Long memory figures, encoded and decoded through
 * kotlinx.serialization.
 */
package dorvodor

import kotlinx.serialization.Serializable

@Serializable
data class Memory(
    val reservable: Long,
    val used: Long,
    val free: Long,
    val allocated: Long
)
