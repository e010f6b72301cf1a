/*
 * Process-wide, replaceable AdFactory that defaults to DefaultAdAdapterFactory and can be reached
 * statically from Java.
 */
package app.ad.adapter

import app.ad.factory.AdFactory
import app.ad.factory.DefaultAdAdapterFactory

object AdReportManager {
    @JvmStatic
    var factory: AdFactory = DefaultAdAdapterFactory()
}
