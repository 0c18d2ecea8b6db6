package gamelauncher

/** The game launcher feed changed and should be loaded again. */
class GameLauncherUpdatedEvent
