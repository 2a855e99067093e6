/*
 * Shared JSON parser that skips unknown keys, plus loaded results keyed by query.
 */
package trackloader

import kotlinx.serialization.json.Json

class Cache {
    val parser = Json { ignoreUnknownKeys = true }
    val tracks = mutableMapOf<String, CacheData>()
}
