package events

/** The burger button toggles the navigation menu. */
class ToggleNavBarEvent
