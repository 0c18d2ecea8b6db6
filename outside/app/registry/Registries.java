/*
 * At class initialization, passes new oa.a_2 objects built with 5, 2, 3 and 4 to l_2.l in that
 * order. Only the results for 2 and 3 are kept, and s_2 is initialized between the third and
 * fourth call.
 */
package app.registry;

import Ca.s_2;

import na.q_2;

import u7.l_2;

public abstract class Registries {
    public static final q_2 extensionThree;
    public static final q_2 extensionTwo;

    static {
        l_2.l(new oa.a_2(5));
        extensionTwo = l_2.l(new oa.a_2(2));
        extensionThree = l_2.l(new oa.a_2(3));
        // Reading the field forces its class to initialize.
        int ignored = s_2.a;
        l_2.l(new oa.a_2(4));
    }
}
