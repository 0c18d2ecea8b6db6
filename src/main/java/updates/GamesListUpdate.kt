package updates

/** Event: the all-games list should be drawn again from the game-launcher feed already loaded. */
class GamesListUpdate
