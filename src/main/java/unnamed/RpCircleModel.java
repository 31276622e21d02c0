package unnamed;

import java.util.ArrayList;

/**
 * The circles a circle search runs over, as handed to the search page.
 */
public class RpCircleModel {

    final ArrayList circles;

    public RpCircleModel(ArrayList circles) {
        this.circles = circles;
    }
}
