/*
 * Fetches one page of pets for a class name using the fragment's sortType, page and filter. It
 * merges that page into petList, hands the list to the adapter and turns load-more on or off on
 * the refresh layout. An exception from the request ends the call silently, and so does any
 * exception while the response is handled.
 */
package com.sc.wifi.yaomaster.ui.pet

import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.bean.PetData
import com.sc.wifi.yaomaster.bean.Result
import com.sc.wifi.yaomaster.net.RetrofitClientJZ
import com.scwang.smartrefresh.layout.SmartRefreshLayout

suspend fun PetFragment.loadPegList(contryName: String, aginLoad: Boolean) {
    // 请求宠蛋列表
    val bean = try {
        RetrofitClientJZ(3).service.petsByClass(contryName, sortType, page, filter)
    } catch (e: Exception) {
        return
    }
    try {
        val result: Result? = bean.result
        if (bean.status == 0 && result != null) {
            // 更新适配器数据
            if (result.page == 1 && aginLoad) {
                // On a reload, a first page replaces the list with the response's list outright.
                petList.clear()
                petList = result.list as MutableList<PetData>
                adapter!!.setList(petList)
            } else {
                // 去重添加到 petList
                petList.addAll(result.list as MutableList<PetData>)

                // 去除重名的
                val seenNames = HashSet<String>()
                // Keeps the first pet seen for each name: existing [A, B] plus new [B, C] gives
                // [A, B, C].
                val distinctPets = mutableListOf<PetData>()
                for (pet in petList) {
                    if (seenNames.add(pet.name)) {
                        distinctPets.add(pet)
                    }
                }
                petList = distinctPets

                // 更新适配器数据
                adapter!!.setList(petList)
            }
            // Example: page 2 with total 15 gives 20 > 15, which disables load-more; with total
            // 20, load-more stays enabled.
            if (page * 10 > result.total) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableLoadMore(true)
            }
            if (aginLoad) {
                page++
                reloadPending = false
            }

        }
    } catch (e: Exception) {
    }
}
