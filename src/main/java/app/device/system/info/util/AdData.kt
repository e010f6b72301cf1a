/*
 * Holds compile-time constants: a database name plus batch, retry, polling, cache, paging, session
 * and connection limits, inlined at each use site.
 */
package app.device.system.info.util

object AdData {
    const val DATABASE_NAME = "my-db"
    
    const val MIN_BATCH_SIZE = 40
    const val MAX_BATCH_SIZE = 100
    const val RETRY_DELAY = 15
    const val POLL_INTERVAL_MS = 1000
    const val RETRY_COUNT = 15
    const val CACHE_TTL = 360
    const val PAGE_SIZE = 50
    const val SESSION_TIMEOUT = 270
    const val HEARTBEAT_INTERVAL = 30
    const val CONNECTION_POOL_SIZE = 20
    const val MAX_CONNECTIONS = 150
}
