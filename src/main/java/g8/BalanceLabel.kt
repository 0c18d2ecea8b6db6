/*
 * Holds one translated balance string that PlayerInfoContent shows in its carousel.
 */
package g8

class BalanceLabel(val text: String)
