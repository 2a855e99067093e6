/*
 * Turns raw text into an AddNode using the Cache's parser, and any decoding failure becomes null.
 */
package unnamed

import commands.AddNode
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseAddNode(data: String): AddNode? {
    return try {
        parser.decodeFromString<AddNode>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}
