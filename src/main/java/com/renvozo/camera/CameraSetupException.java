/*
 * Checked exception with only a no-argument constructor; it carries no message or cause.
 */
package com.renvozo.camera;

/**
 * 相机设置异常
 */
public class CameraSetupException extends Exception {

    public CameraSetupException() {
    }

}
