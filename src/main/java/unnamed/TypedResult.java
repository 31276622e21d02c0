package unnamed;

/**
 * Temporarily class to manipulate Dimension.
 */
final class TypedResult {
    /**
     * Holds a dimension type name, or "float", plus its packed data.
     */
    public String type;
    public int data;
}
