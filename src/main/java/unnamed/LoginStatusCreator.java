/*
 * Parcelable creator for LoginStatus. createFromParcel hands the Parcel to LoginStatus's Parcel
 * constructor, and newArray only allocates an array of nulls of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.boot.login.status.LoginStatusNotifier;

public final class LoginStatusCreator implements Parcelable.Creator<LoginStatusNotifier.LoginStatus> {

    @Override
    public LoginStatusNotifier.LoginStatus createFromParcel(Parcel in) {
        return new LoginStatusNotifier.LoginStatus(in);
    }

    @Override
    public LoginStatusNotifier.LoginStatus[] newArray(int size) {
        return new LoginStatusNotifier.LoginStatus[size];
    }
}
