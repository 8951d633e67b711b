package com.example.speechcontrol;

/**
 * Holds string resource ids as plain ints, looked up by field name.
 */
final class string {
    public string() {
    }

    /**
     * Resource ids are fixed at generation; edit the string resources, not these values.
     */
    public static int app_name = 2132082689;
    public static int hello_world = 2132082690;
}
