/*
 * Pairs a toggle key with its on/off value; equality compares both fields.
 */
package toggles

data class FeatureToggle(val key: String, val value: Boolean)
