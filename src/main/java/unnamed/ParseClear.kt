/*
 * Decodes text into a Clear via the Cache's parser, returning null when decoding fails.
 */
package unnamed

import commands.Clear
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseClear(data: String): Clear? {
    return try {
        parser.decodeFromString<Clear>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}
