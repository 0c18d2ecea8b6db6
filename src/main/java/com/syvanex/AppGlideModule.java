package com.syvanex;

import hk.z_2;

/**
 * Empty final subclass; all behaviour comes from its superclass.
 */
public final class AppGlideModule extends z_2 {
}
