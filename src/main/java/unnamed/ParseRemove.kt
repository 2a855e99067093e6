/*
 * Parses text into a Remove through the Cache's parser, so callers must handle a null result.
 */
package unnamed

import commands.Remove
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseRemove(data: String): Remove? {
    return try {
        parser.decodeFromString<Remove>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}
