/*
 * Four rotation constants; FilterGroup passes NORMAL and ROTATION_270 to getRotatedTexture.
 */
package unnamed;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;
}
