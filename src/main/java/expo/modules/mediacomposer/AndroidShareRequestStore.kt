/*
 * Holds share requests in memory under random UUID tokens; consume removes the entry, so a token
 * can be redeemed once, and every method locks the object.
 */
package expo.modules.mediacomposer

import java.util.UUID

object AndroidShareRequestStore {
  private val pendingRequests = linkedMapOf<String, AndroidShareRequest>()

  @Synchronized
  fun put(request: AndroidShareRequest): String {
    val token = UUID.randomUUID().toString()
    pendingRequests[token] = request
    return token
  }

  @Synchronized
  fun consume(token: String): AndroidShareRequest? {
    return pendingRequests.remove(token)
  }

  @Synchronized
  fun clear() {
    pendingRequests.clear()
  }
}
