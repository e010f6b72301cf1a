/*
 * Koin definition function that builds a FeedbackViewModel from the scope resolving it.
 */
package com.sc.wifi.yaomaster.app

import com.sc.wifi.yaomaster.repo.FeedbackRepository
import com.sc.wifi.yaomaster.viewmodel.FeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackViewModelCreator : (Scope, DefinitionParameters) ->FeedbackViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): FeedbackViewModel {
        // Null qualifier and parameters fetch the unqualified FeedbackRepository binding from that
        // scope.
        return FeedbackViewModel(scope.get(FeedbackRepository::class, null, null))
    }
}
