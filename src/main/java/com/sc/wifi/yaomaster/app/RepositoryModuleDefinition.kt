/*
 * Adds the remote data source and three repositories to a Koin module as singletons.
 */
package com.sc.wifi.yaomaster.app

import com.sc.wifi.yaomaster.repo.FeedbackRepository
import com.sc.wifi.yaomaster.repo.MainRepository
import com.sc.wifi.yaomaster.repo.datasource.RemoteDataSource
import com.sc.wifi.yaomaster.ui.login.ZYLoginRepository
import org.koin.core.module.Module

object RepositoryModuleDefinition : (Module)->Unit{
    override fun invoke(module: Module) {
        module.apply{
            // One shared instance per Koin container, available to the get() calls below.
            single<RemoteDataSource>{ RemoteDataSource()}
            // get() resolves the constructor argument by its inferred type.
            single<FeedbackRepository> { FeedbackRepository(get())  }
            single<MainRepository> { MainRepository(get())  }
            single<ZYLoginRepository> { ZYLoginRepository(get())  }
        }
    }
}
