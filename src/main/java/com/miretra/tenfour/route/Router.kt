/*
 * Maps each NavigationAction onto a NavController call: plain navigation, navigation after
 * clearing the back stack, popping one entry, or nothing.
 */
package com.miretra.tenfour.route

import androidx.navigation.NavController

fun NavController.executeNavigationAction(action: NavigationAction) {
    when (action) {
        is NavigationAction.NavigateTo -> {
            navigate(action.route)
        }

        is NavigationAction.PopAllAndNavigateTo -> {
            navigate(action.route) {
                // Clear the whole back stack, graph root included, before navigating
                this@executeNavigationAction.let { navController ->
                    popUpTo(navController.graph.id) {
                        // Inclusive also pops the graph's root entry, so the new route becomes the
                        // only entry on the back stack.
                        inclusive = true
                    }
                }
            }
        }

        is NavigationAction.NavigateBack -> popBackStack()
        is NavigationAction.None -> Unit
    }
}
