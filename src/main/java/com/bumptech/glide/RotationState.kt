package com.bumptech.glide

/** Whether a game page has unlocked screen rotation on a phone. */
object RotationState {
    @JvmField
    var rotationAllowed: Boolean = false
}
