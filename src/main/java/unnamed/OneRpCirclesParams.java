/*
 * Plain holder passed to OneRpCirclesPresenter, which reads its context to open the circles
 * database.
 */
package unnamed;

import android.content.Context;

/**
 * Context and access token for one user's circles requests.
 */
public class OneRpCirclesParams {

    final Context context;
    final String token;

    public OneRpCirclesParams(Context context, String token) {
        this.context = context;
        this.token = token;
    }
}
