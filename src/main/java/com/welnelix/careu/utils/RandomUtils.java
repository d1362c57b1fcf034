/*
 * Draws a per-thread random int in [min, max); e.g. (1, 4) yields 1, 2 or 3.
 */
package com.welnelix.careu.utils;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {

    public static int randomNumberWithinRange(final int min, final int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
}
