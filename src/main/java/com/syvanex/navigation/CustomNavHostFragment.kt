package com.syvanex.navigation

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.callbacks2.OverlayNavigator

class CustomNavHostFragment : NavHostFragment() {
    override fun onCreateNavHostController(navHostController: NavHostController) {
        // This is registered before super so that graph destinations that use this navigator can
        // resolve once the graph is set.
        navHostController.navigatorProvider.addNavigator(OverlayNavigator(requireContext(), childFragmentManager, id))
        super.onCreateNavHostController(navHostController)
    }
}
