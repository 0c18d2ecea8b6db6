/*
 * Three ordered states; StateLookup reads ordinals 0, 1 and 2 as these states.
 */
package transition;

public enum TransitionState {
 PreEnter,  Visible,  PostExit;

}
