package com.welnelix.strutsfix;

/**
 * Key check that never flags a key.
 */
class S2_0XX {
    /**
     * Returns false for every input, including null.
     */
    public boolean check(String strIn) {
        return false;
    }
}
