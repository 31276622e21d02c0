package unnamed;

/**
 * A JSON object read by JsonTreeParser into extension attributes; nested objects are
 * JsonTreeObjects too and arrays are lists.
 */
public class JsonTreeObject extends ExtAttributes {
}
