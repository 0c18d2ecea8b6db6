package events

/** Remote config values changed; keys holds the changed keys. */
class RemoteConfigUpdatedEvent(val keys: Set<String>)
