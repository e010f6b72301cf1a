/*
 * Functional interface with one no-argument callback, so a lambda can implement report.
 */
package app.wifi.callback

fun interface AdReportManager {
    fun report()
}
