/*
 * Opens the game named in the winner through AppHelpers as a suspend step.
 */
package app.winners

import app.base.WinnerState
import app.ui4.AppHelpers

internal suspend fun syncWinner(winner: WinnerState) {
    AppHelpers.openGameByName(winner.gameName)
}
