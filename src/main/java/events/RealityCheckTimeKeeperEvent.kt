package events

/** The game page asked for both the reality-check and time-keeper dialogs. */
class RealityCheckTimeKeeperEvent(val period: Int)
