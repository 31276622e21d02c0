/*
 * A ValueHolder subclass that declares no fields or methods of its own.
 */
package unnamed;

public class DefaultValueHolder extends ValueHolder {}
