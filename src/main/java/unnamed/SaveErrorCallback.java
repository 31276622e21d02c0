/*
 * The network-error listener for saving an identity. All of its behaviour comes from
 * SubmitErrorCallback, built with the same activity.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** Saving the custom identity failed on the network: the same failure tip as picking one. */
public class SaveErrorCallback extends SubmitErrorCallback {

    public SaveErrorCallback(AnonymityIdentityActivity activity) {
        super(activity);
    }
}
