/*
 * Value type built from an optional error string that defaults to empty.
 */
package app.model

class ErrorDetails(error: String = "")
