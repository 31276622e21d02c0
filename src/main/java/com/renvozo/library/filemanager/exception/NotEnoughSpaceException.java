/*
 * Checked exception with an optional message; it adds no fields or behaviour beyond Exception.
 */
package com.renvozo.library.filemanager.exception;

public class NotEnoughSpaceException extends Exception
{
    public NotEnoughSpaceException()
    {
    }

    public NotEnoughSpaceException(String msg)
    {
        super(msg);
    }
}
