package app.burger

/** The game page asked for the burger button. */
class BurgerEvent
