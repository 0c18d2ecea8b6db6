/*
 * Defines TAG as the result of passing a fixed literal through s_2.f.
 */
package work.constraints

import C2.s_2

val TAG: String = s_2.f("ConstraintTrkngWrkr")
