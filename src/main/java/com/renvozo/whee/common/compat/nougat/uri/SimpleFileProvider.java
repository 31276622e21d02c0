/*
 * Subclasses the support-library FileProvider unchanged, adding no behavior.
 */
package com.renvozo.whee.common.compat.nougat.uri;

import android.support.v4.content.FileProvider;

public class SimpleFileProvider extends FileProvider {
}
