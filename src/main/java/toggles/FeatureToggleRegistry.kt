package toggles

/** The feature toggles last fetched by FeatureTogglesRequest, in response order. */
object FeatureToggleRegistry {
    val toggles = mutableListOf<FeatureToggle>()
}
