/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.milelix.mylauncher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.milelix.mylauncher.permission.C2D_MESSAGE";
    }
}
