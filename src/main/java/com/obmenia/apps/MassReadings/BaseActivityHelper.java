/*
 * Declares an empty abstract package-private base type that has only a no-argument constructor.
 */
package com.obmenia.apps.MassReadings;

abstract class BaseActivityHelper {

    BaseActivityHelper() {
    }
}
