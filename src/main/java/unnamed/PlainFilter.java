package unnamed;

/**
 * Plain stand-in for a pass-through renderer the first commit lacks (GUIDE "Natives"): it draws
 * its input unchanged.
 */
public class PlainFilter extends GlImageFilter {
}
