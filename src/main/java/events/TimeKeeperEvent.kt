package events

/** The game page asked for the time-keeper dialog with the given period. */
class TimeKeeperEvent(val period: Int)
