/*
 * Decodes a RemoveNode from text using the Cache's parser.
 */
package unnamed

import commands.RemoveNode
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseRemoveNode(data: String): RemoveNode? {
    return try {
        parser.decodeFromString<RemoveNode>(data)
    } catch (t: Throwable) {
        // Prints the raw input and the error, then yields null.
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}
