/*
 * Immutable bundle of four dependencies read by SingletonProvider: a Firebase app, a d_2 value and
 * two c_2 executors, all set once in the constructor.
 */
package app.providers;

import H6.c_2;

import I6.d_2;

import M5.h_2;

public final class FactoryArgs {
    public final h_2 firebaseApp;
    public final d_2 installer;
    public final c_2 primaryExecutor;
    public final c_2 backgroundExecutor;


    public FactoryArgs(h_2 firebaseApp, d_2 installer, c_2 primaryExecutor, c_2 backgroundExecutor) {
        this.firebaseApp = firebaseApp;
        this.installer = installer;
        this.primaryExecutor = primaryExecutor;
        this.backgroundExecutor = backgroundExecutor;
    }
}
