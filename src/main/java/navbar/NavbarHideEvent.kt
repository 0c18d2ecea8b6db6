package navbar

/** The game page hid the app toolbar. */
class NavbarHideEvent
