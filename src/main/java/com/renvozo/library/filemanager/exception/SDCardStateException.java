/*
 * Checked exception with an optional message and no state of its own.
 */
package com.renvozo.library.filemanager.exception;

public class SDCardStateException extends Exception
{
    public SDCardStateException()
    {
    }

    public SDCardStateException(String msg)
    {
        super(msg);
    }
}
