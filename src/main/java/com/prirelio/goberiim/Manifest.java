/*
 * Holds one permission name string, built from the package name, as a constant.
 */
package com.prirelio.goberiim;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prirelio.goberiim.permission.C2D_MESSAGE";
    }
}
