package com.syvanex.navigation

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.callbacks2.OverlayNavigator
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

class CustomNavHostFragment : NavHostFragment() {
    override fun onCreateNavHostController(navHostController: NavHostController) {
        // This is registered before super so that graph destinations that use this navigator can
        // resolve once the graph is set.
        navHostController.navigatorProvider.addNavigator(OverlayNavigator(requireContext(), childFragmentManager, id))
        super.onCreateNavHostController(navHostController)
    }

    // Every destination of the graph is an overlay one: a plain FragmentNavigator on the same
    // fragment manager would reject the fragments that the overlay navigator commits.
    @Deprecated("Overrides NavHostFragment's deprecated factory")
    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> =
        OverlayNavigator(requireContext(), childFragmentManager, id)
}
