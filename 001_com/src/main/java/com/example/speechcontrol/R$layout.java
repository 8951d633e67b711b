package com.example.speechcontrol;

/**
 * Holds layout resource ids as plain ints, looked up by field name.
 */
final class layout {
    public layout() {
    }

    /**
     * Resource id of the main activity layout, as assigned at resource generation.
     */
    public static int activity_main = 2131689473;
}
