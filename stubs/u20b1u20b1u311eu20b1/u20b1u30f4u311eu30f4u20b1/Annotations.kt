// Stand-ins for the two Retrofit parameter annotations the API service imports under renamed
// names; by their use (a map of request headers, one named header) they are Retrofit's own.
package u20b1u20b1u311eu20b1.u20b1u30f4u311eu30f4u20b1

typealias u20b1u20b1u20b1u30f4_2 = retrofit2.http.HeaderMap
typealias u311eu20b1u311eu20b1_2 = retrofit2.http.Header
