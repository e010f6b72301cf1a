// Stand-in for a library class the code imports under a renamed name: the Retrofit converter
// factory that createService adds. It hands on to Retrofit's Gson converter.
package u20b1u20b1u311eu20b1.u20b1u311eu20b1u30f4u311eu30f4u20b1.u30f4u30f4u311eu30f4u20b1u20b1

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

object u30f4u30f4u311eu30f4u20b1u20b1_2 {
    @JvmStatic
    fun `₱ㄞ₱ヴㄞㄞヴㄞㄞ`(): Converter.Factory = GsonConverterFactory.create()
}
