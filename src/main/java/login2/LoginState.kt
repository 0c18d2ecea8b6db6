package login2

/**
 * The menu item ids that Home, AllGames and Login add to their nav bar items, built in Koin from
 * the fixed set in ServiceDefinitions.
 */
class LoginState(val winners: Set<String>)
