package unnamed

import commands.Shuffle
import kotlinx.serialization.serializer
import trackloader.Cache

// Returns null and prints the error when the data can't be decoded.
fun Cache.parseShuffle(data: String): Shuffle? {
  return try {
    parser.decodeFromString(
      parser.serializersModule.serializer<Shuffle>(),
      data
    )
  } catch (t: Throwable) {
    // Catches Throwable, so every decoding failure yields null instead of propagating.
    println("failed to parse: $data\nerror: $t")
    null
  }
}
