/*
 * Registers the app's objects with Koin by building each definition's instance factory by hand and
 * indexing it in the module passed to invoke. Each block pairs a class with its definition object,
 * then puts the resulting factory into the module's lookup table under that class. Repositories,
 * clients, crypto helpers and similar shared services are singletons, built once and reused.
 * Screen view models and MobileApi are factories, built anew on every request. Nothing is
 * constructed here: invoke only records how to build each object, and Koin later builds instances
 * when they are resolved, or at start for eager singletons.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.miretra.tenfour.di

import com.google.android.libraries.places.api.net.PlacesClient
import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.AuthRepository
import com.miretra.tenfour.data.repository.FiservRepository
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.data.repository.TrimbleRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.network.service.MobileApi
import com.miretra.tenfour.okta.AppExecutors
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.okta.EncryptionHelper
import com.miretra.tenfour.persistence.model.RecentAddressDAO
import com.miretra.tenfour.persistence.model.RecentAddressDB
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import com.miretra.tenfour.service.autocomplete.PlacesAutocompleteService
import com.miretra.tenfour.ui.accountdetails.viewmodel.AccountDetailsViewModel
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.createdriverprofile.viewmodel.CreateDriverProfileViewModel
import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteSettingsViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteViewModel
import com.miretra.tenfour.ui.howitworks.viewmodel.HowItWorksViewModel
import com.miretra.tenfour.ui.benefits.viewmodel.BenefitsViewModel
import com.miretra.tenfour.ui.invitefriend.viewmodel.InviteFriendViewModel
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.loyalty.viewmodel.LoyaltyRewardsDetailsScreenViewModel
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel
import com.miretra.tenfour.ui.notification.viewmodel.NotificationEnableViewModel
import com.miretra.tenfour.ui.onboarding.viewmodel.OnboardingViewModel
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.tenfour.ui.resetpassword.ResetPasswordViewModel
import com.miretra.tenfour.ui.splash.viewmodel.SplashViewModel
import com.miretra.tenfour.ui.transaction.usecase.TransactionUseCase
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionViewModel
import com.miretra.tenfour.ui.transactiondetails.viewmodel.TransactionDetailViewModel
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import com.miretra.tenfour.ui.welcome.viewmodel.WelcomeViewModel
import com.miretra.tenfour.utils.OktaHelper

import okhttp3.OkHttpClient

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

import retrofit2.Retrofit

// Registers the app's singletons and factories in the given Koin module.
internal object AppModuleBody : Function1<Module, Unit> {
    /**
     * Adds every definition to the given module and returns nothing. Because this object
     * implements Function1<Module, Unit>, it can be passed wherever a Module.() -> Unit block is
     * expected. All work is recording entries in the module; no definition object is invoked, so
     * no dependency has to exist yet. A class appears only once, and a second block for a class
     * already listed would produce the same lookup key as the first.
     */
    override fun invoke(module: Module) {
        // The BeanDefinition arguments are the root scope qualifier, the primary type, a null
        // qualifier, the definition Koin invokes to build the object, the kind, and an empty list
        // of secondary types. Kind.Singleton goes with SingleInstanceFactory, which keeps the
        // first instance it builds and hands that same object to every later request.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, ConfiguredAuthClient::class, null, ConfiguredAuthClientDefinition, Kind.Singleton, emptyList())
        ).also {
            // Stores the factory under a key made from ConfiguredAuthClient::class, the null
            // qualifier and the root scope. A request for ConfiguredAuthClient builds that same
            // key and finds this factory; without this call the definition exists but no lookup
            // can reach it.
            module.indexPrimaryType(it)
            // _createdAtStart is the module-level flag, so it applies to every singleton in this
            // module at once, never to a single entry. When it is true, each singleton is also
            // queued to be built as soon as Koin starts, rather than on first request, and an
            // exception in any definition then shows up at startup.
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            // KoinDefinition wraps the module and factory so further options or bindings can be
            // chained onto it. The result is discarded here, so each class stays reachable only
            // under its own primary type.
            KoinDefinition(module, it)
        }
        // RecentAddressDB, RecentAddressDAO and RecentAddressRepository each get a separate
        // singleton entry, so each is built at most once and every class that asks for one
        // receives the same instance.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, RecentAddressDB::class, null, RecentAddressDBDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, RecentAddressDAO::class, null, RecentAddressDAODefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, RecentAddressRepository::class, null, RecentAddressRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // CryptographyManager and EncryptionHelper are singletons, so all consumers share one
        // instance of each instead of each holding its own.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, CryptographyManager::class, null, CryptographyManagerDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, EncryptionHelper::class, null, EncryptionHelperDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PreferencesManager::class, null, PreferencesManagerDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // For example, the first request for OkHttpClient runs OkHttpClientDefinition and caches
        // the result; a second request from another class returns the cached object without
        // running the definition again. Retrofit below behaves the same way.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, OkHttpClient::class, null, OkHttpClientDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, Retrofit::class, null, RetrofitDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, AppExecutors::class, null, AppExecutorsDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // MobileApi is a factory: FactoryInstanceFactory runs MobileApiDefinition on every
        // request, so two classes that each ask for MobileApi get two separate objects, even
        // though the singletons registered above are shared.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, MobileApi::class, null, MobileApiDefinition, Kind.Factory, emptyList())
        ).also {
            // Factories skip the created-at-start check because Koin never builds them eagerly;
            // they exist only when something asks for one. Indexing is still required, since
            // without it the factory cannot be found.
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        // LocationRepository through PlacesAutocompleteService are all singletons, so state held
        // inside one of these objects is shared by every class that resolves it for as long as
        // Koin keeps it.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LocationRepository::class, null, LocationRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, TrimbleRepository::class, null, TrimbleRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, AuthRepository::class, null, AuthRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, UserRepository::class, null, UserRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PaymentRepository::class, null, PaymentRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, FiservRepository::class, null, FiservRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // OktaHelper follows the same singleton pattern; its key is OktaHelper::class with no
        // qualifier, so it is found only by asking for exactly that class.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, OktaHelper::class, null, OktaHelperDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LoyaltyRepository::class, null, LoyaltyRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, TransactionRepository::class, null, TransactionRepositoryDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LoyaltyManager::class, null, LoyaltyManagerDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // TransactionUseCase is registered as a singleton, unlike the view models below, so every
        // view model that asks for it receives the same instance.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, TransactionUseCase::class, null, TransactionUseCaseDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // PlacesClient is indexed under its own class; with an empty secondary type list, a
        // request for any supertype or interface of the object the definition returns will not
        // find this entry.
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PlacesClient::class, null, PlacesClientDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PlacesAutocompleteService::class, null, PlacesAutocompleteServiceDefinition, Kind.Singleton, emptyList())
        ).also {
            module.indexPrimaryType(it)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(it)
            }
            KoinDefinition(module, it)
        }
        // From here on each screen view model is a factory. For example, two requests for
        // SplashViewModel run SplashViewModelDefinition twice and yield two distinct objects, so
        // no view model instance is shared through Koin.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, SplashViewModel::class, null, SplashViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, WelcomeViewModel::class, null, WelcomeViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, MoreViewModel::class, null, MoreViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, BottomNavigationViewModel::class, null, BottomNavigationViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PaymentManagementViewModel::class, null, PaymentManagementViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, CreateAccountViewModel::class, null, CreateAccountViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        // LoginViewModel is looked up by its exact class only, because the secondary type list is
        // empty; a request by a base type such as a shared view model parent finds nothing here.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LoginViewModel::class, null, LoginViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, NotificationEnableViewModel::class, null, NotificationEnableViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, CreateDriverProfileViewModel::class, null, CreateDriverProfileViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, ResetPasswordViewModel::class, null, ResetPasswordViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, HowItWorksViewModel::class, null, HowItWorksViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LoyaltyRewardsDetailsScreenViewModel::class, null, LoyaltyRewardsDetailsScreenViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, FindFuelScreenViewModel::class, null, FindFuelScreenViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, AccountDetailsViewModel::class, null, AccountDetailsViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, DashboardViewModel::class, null, DashboardViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, TransactionViewModel::class, null, TransactionViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        // The key is MfaWorkflowVewModel::class exactly as the class is named, so a request must
        // use that same class reference to match.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, MfaWorkflowVewModel::class, null, MfaWorkflowVewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, TransactionDetailViewModel::class, null, TransactionDetailViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PrivacyPolicyViewModel::class, null, PrivacyPolicyViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        // WebSocketViewModel is a factory like the screen view models, so each consumer that
        // resolves it gets its own instance and its own state; sharing one across screens would
        // need a singleton entry instead.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, WebSocketViewModel::class, null, WebSocketViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, RouteSettingsViewModel::class, null, RouteSettingsViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, RouteViewModel::class, null, RouteViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, InviteFriendViewModel::class, null, InviteFriendViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, BenefitsViewModel::class, null, BenefitsViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        // TransactionReportViewModel and TransactionViewModel are separate classes with separate
        // keys, so each resolves to its own factory and its own definition.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, TransactionReportViewModel::class, null, TransactionReportViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, JoinWaitListViewModel::class, null, JoinWaitListViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            module.indexPrimaryType(it)
            KoinDefinition(module, it)
        }
        // This is the last of 49 definitions: 22 singletons and 27 factories. A new definition
        // follows the same pattern. A singleton needs the created-at-start check and a factory
        // does not, and each one needs indexPrimaryType or it cannot be resolved.
        FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, OnboardingViewModel::class, null, OnboardingViewModelDefinition, Kind.Factory, emptyList())
        ).also {
            // The final entry is indexed the same way as the rest; dropping this call for any
            // block leaves the class unresolvable while every other entry still works.
            module.indexPrimaryType(it)
            // As with every block above, the wrapper is built and then ignored, so no extra
            // bindings or options are attached to OnboardingViewModel.
            KoinDefinition(module, it)
        }
    }
}
