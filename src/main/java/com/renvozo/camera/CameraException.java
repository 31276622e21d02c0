/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.renvozo.camera;

public class CameraException extends Exception {

    public CameraException() {
    }

}
