package events

/** The game page asked for the reality-check dialog. */
class RealityCheckEvent
