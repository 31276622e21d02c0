/*
 * Checked exception that carries an optional message and has no state of its own.
 */
package com.renvozo.shanliao.app.common.message;

public class SDcardException extends Exception {

  public SDcardException() {
  }

  public SDcardException(final String message) {
    super(message);
  }

}
