package navbar

/** The game page showed the app toolbar again. */
class NavbarShowEvent
