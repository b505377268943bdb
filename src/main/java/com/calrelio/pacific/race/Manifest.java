/*
 * Holds the app's custom C2D messaging permission name as a constant.
 */
package com.calrelio.pacific.race;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calrelio.pacific.race.permission.C2D_MESSAGE";
    }
}
