/*
 * Copies an array into a new one that is longer by a given count, keeping elements at their
 * indices and leaving the added tail as zeros or nulls.
 */
package com.taltavik.ui;

import com.taltavik.game3.Texture2;

public final class ArrayUtils {
    public static final int[] growIntArray(int[] array, int incrementSize) {
        int[] newArray = new int[array.length + incrementSize];
        System.arraycopy(array, 0, newArray, 0, array.length);
        return newArray;
    }

    public static final Texture2[][] growFrameArray(Texture2[][] arrays, int n) {
        Texture2[][] objectArray = new Texture2[arrays.length + n][];
        System.arraycopy(arrays, 0, objectArray, 0, arrays.length);
        return objectArray;
    }
}
