/*
 * Enumerates four chat option constants; the enum carries no fields or behavior of its own.
 */
package unnamed;

public enum ChatOptionType {
    DELETE_AND_EXIT,
    CLEAN_RECORD,
    DO_NOT_DISTURB_ON,
    DO_NOT_DESTURB_OFF
}
