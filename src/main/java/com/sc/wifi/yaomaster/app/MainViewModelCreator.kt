/*
 * Koin definition function that builds a MainViewModel from the scope resolving it.
 */
package com.sc.wifi.yaomaster.app

import com.sc.wifi.yaomaster.repo.MainRepository
import com.sc.wifi.yaomaster.viewmodel.MainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainViewModelCreator : (Scope, DefinitionParameters) ->MainViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MainViewModel {
        // Null qualifier and parameters fetch the unqualified MainRepository binding from that
        // scope.
        return MainViewModel(scope.get(MainRepository::class, null, null))
    }
}
