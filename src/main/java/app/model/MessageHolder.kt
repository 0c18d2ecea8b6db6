/*
 * Wraps one read-only message string so it can travel as an object.
 */
package app.model

class MessageHolder(val message: String)
