/*
 * Extends Glide's AppGlideModule without overriding any of its behaviour.
 */
package com.syvanex;

public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
