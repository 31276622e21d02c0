package unnamed;

/**
 * A body of no particular type: the JSON of a message being written, before its type's body is set.
 */
public class DefaultMessageBody extends JsonMessageBody {
}
