package unnamed;

/**
 * Convert a source object of one type into an object of another type
 *
 * @param <IN>  The object type of the source object that will be converted
 * @param <OUT> The object type of the converted result
 */
public interface Converter<IN, OUT> {

    /**
     * Convert a object of type IN to an object of type OUT
     *
     * @param in the object that will be convert
     * @return return an object with type OUT
     */
    public OUT convert(IN in);


}
