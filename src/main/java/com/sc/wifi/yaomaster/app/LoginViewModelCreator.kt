/*
 * Koin definition function that builds a LoginViewModel from the scope resolving it.
 */
package com.sc.wifi.yaomaster.app

import com.sc.wifi.yaomaster.ui.login.LoginViewModel
import com.sc.wifi.yaomaster.ui.login.ZYLoginRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginViewModelCreator : (Scope, DefinitionParameters) ->LoginViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): LoginViewModel {
        // Null qualifier and parameters fetch the unqualified ZYLoginRepository binding, so a
        // single definition must exist.
        return LoginViewModel(scope.get(ZYLoginRepository::class, null, null))
    }
}
