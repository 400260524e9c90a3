package com.miretra.tenfour.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.route.NavigationAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Base of the screen view models. The view sends UI actions through actionEmitter, which hands
 * them to handleAction; navigation decided there goes out through performNavigationAction and
 * reaches the view by navigationFlow (see ComposeLayout).
 *
 * @param S the screen state type
 * @param initialState the state the screen starts with
 */
abstract class BaseViewModel<S>(initialState: S) : ViewModel(), IViewModel {

    val viewState: StateFlow<S> = MutableStateFlow(initialState)

    private val _navigationFlow = MutableSharedFlow<NavigationAction>()
    override val navigationFlow: SharedFlow<NavigationAction> = _navigationFlow.asSharedFlow()

    override val actionEmitter: (UIAction) -> Unit = { handleAction(it) }

    /**
     * Handles the UI actions the view sends through actionEmitter.
     */
    abstract fun handleAction(uiAction: UIAction)

    /**
     * Emits the navigation action to the view collecting navigationFlow. With no collector the
     * action is dropped.
     */
    fun performNavigationAction(navigationAction: NavigationAction) {
        viewModelScope.launch {
            _navigationFlow.emit(navigationAction)
        }
    }
}
