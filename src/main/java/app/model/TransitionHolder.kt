/*
 * Wraps one Transition in a read-only property so it can travel as an object.
 */
package app.model

import app.state.Transition

class TransitionHolder(val transition: Transition)
