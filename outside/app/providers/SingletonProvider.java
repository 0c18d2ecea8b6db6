/*
 * Supplies one dependency chosen by the kind number fixed at construction. Kinds 1 to 3 read
 * fields of the shared FactoryArgs. Kinds 0, 4 and 5 fetch process-wide objects through static
 * getters. Any other kind yields the background executor. Each value is passed to g_2.M before it
 * is returned.
 */
package app.providers;

import H6.c_2;

import I6.d_2;

import Ia.a_2;

import M5.h_2;

import o9.g_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class SingletonProvider implements a_2 {
    public final int kind;
    public final FactoryArgs args;

    public SingletonProvider(FactoryArgs args, int kind) {
        this.kind = kind;
        this.args = args;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        FactoryArgs args = this.args;
        switch (kind) {
            case 0: {
                // The result of getClass() is not used; the call only dereferences args, so a null
                // args throws here before the static lookup.
                args.getClass();
                Q6.a_2 config = Q6.a_2.e();
                g_2.M(config);
                return config;
            }
            case 1: {
                h_2 firebaseApp = args.firebaseApp;
                g_2.M(firebaseApp);
                return firebaseApp;
            }
            case 2: {
                d_2 installer = args.installer;
                g_2.M(installer);
                return installer;
            }
            case 3: {
                c_2 executor;
                // With kind equal to 3 this returns the primary executor.
                switch (kind) {
                    case 3:
                        executor = args.primaryExecutor;
                        g_2.M(executor);
                        return executor;
                    default:
                        executor = args.backgroundExecutor;
                        g_2.M(executor);
                        return executor;
                }
            }
            case 4: {
                args.getClass();
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                g_2.M(instance);
                return instance;
            }
            case 5: {
                args.getClass();
                SessionManager instance = SessionManager.getInstance();
                g_2.M(instance);
                return instance;
            }
            // Any kind outside 0 to 5, for example 6 or -1, lands here, and the inner switch takes
            // its default branch, returning the background executor.
            default: {
                c_2 executor;
                switch (kind) {
                    case 3:
                        executor = args.primaryExecutor;
                        g_2.M(executor);
                        return executor;
                    default:
                        executor = args.backgroundExecutor;
                        g_2.M(executor);
                        return executor;
                }
            }
        }
    }
}
