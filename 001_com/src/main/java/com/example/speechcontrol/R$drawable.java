package com.example.speechcontrol;

/**
 * Holds drawable resource ids as plain ints, looked up by field name.
 */
final class drawable {
    public drawable() {
    }

    /**
     * Resource id for the launcher icon, as assigned at resource generation.
     */
    public static int ic_launcher = 2131296257;
}
