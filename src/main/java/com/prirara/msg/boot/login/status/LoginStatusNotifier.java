/*
 * Builds login-progress records and broadcasts them to receivers in the app's own package. Each
 * public helper picks a fixed status code and fills in the optional message, timestamp or
 * duration. It then passes the record through sendStatusObject to broadcastStatus, which packs it
 * into an intent. LoginStatus is the Parcelable payload, and its write and read methods must keep
 * the same field order so that a receiver rebuilds the same values.
 */
package com.prirara.msg.boot.login.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LoginStatusCreator;

/**
 * Use this class to send status during login period.
 * Such as progress updates:
 *      {@link #sendStatusOfCode(Context, int)},
 *      {@link #sendStatusWithMessage(Context, String)},
 *      {@link #sendStatusWithMessageAndValue(Context, String, long)}
 *      {@link #sendStatusWithTwoValues(Context, long, long)}
 *      {@link #sendCompletedStatus(Context)}
 */
public class LoginStatusNotifier {

    /**
     * Sends STATUS_START_DATA_SYNC with no message, so message stays null and both long fields
     * stay 0.
     */
    public static void sendStatus(Context context) {
        LoginStatus status = new LoginStatus(LoginStatus.STATUS_START_DATA_SYNC);
        sendStatusObject(context, status);
    }

    public static void sendStatusWithMessage(Context context, String message) {
        LoginStatus status = new LoginStatus(LoginStatus.STATUS_PROGRESS_TIME_UPDATE, message);
        sendStatusObject(context, status);
    }

    /**
     * The value travels in the timeStamp field, so a receiver reads it with getTimeStamp under
     * STATUS_RESP_SYNC_API.
     */
    public static void sendStatusWithMessageAndValue(Context context, String message, long value) {
        LoginStatus status = new LoginStatus(LoginStatus.STATUS_RESP_SYNC_API, message);
        status.setTimeStamp(value);
        sendStatusObject(context, status);
    }

    public static void sendCompletedStatus(Context context) {
        LoginStatus status = new LoginStatus(LoginStatus.STATUS_COMPLETED);
        sendStatusObject(context, status);
    }

    /**
     * value1 goes to timeStamp and value2 to duration; for example, (1000, 250) arrives as
     * STATUS_NETWORK_CHANGED with getTimeStamp 1000 and getDuration 250.
     */
    public static void sendStatusWithTwoValues(Context context, long value1, long value2) {
        LoginStatus status = new LoginStatus(LoginStatus.STATUS_NETWORK_CHANGED);
        status.setTimeStamp(value1);
        status.setDuration(value2);
        sendStatusObject(context, status);
    }

    /**
     * Any int is accepted as the code, including values that match none of the STATUS_ constants.
     */
    public static void sendStatusOfCode(Context context, int code) {
        LoginStatus status = new LoginStatus(code);
        sendStatusObject(context, status);
    }

    public static void sendStatusObject(Context context, LoginStatus status) {
        broadcastStatus(context, status);
    }

    private static void broadcastStatus(Context context, LoginStatus status) {
        Intent intent = new Intent("com.shanliao.android.wms.action.INTERNAL_PUSH_MESSAGE");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        // The status is nested: the Parcelable sits in a Bundle, and that Bundle is the extra,
        // both under the same key, so a receiver must fetch the Bundle first and then the
        // Parcelable from it.
        bundle.putParcelable("EXTRA_KEY_LOGIN_STATUS", status);
        intent.putExtra("EXTRA_KEY_LOGIN_STATUS", bundle);
        // The push type extra is fixed at 2 for every login status sent from here.
        intent.putExtra("EXTRA_KEY_PUSH_TYPE", 2);
        context.sendBroadcast(intent);
    }

    public static class LoginStatus implements Parcelable {

        public static final int STATUS_START_DATA_SYNC = 1;

        public static final int STATUS_PROGRESS_TIME_UPDATE = 2;

        public static final int STATUS_RESP_SYNC_API = 6;

        public static final int STATUS_COMPLETED = 7;

        public static final int STATUS_NETWORK_CHANGED = 8;

        /**
         * Fields left unset keep Java defaults: a null message and 0 for timestamp and duration.
         */
        private int status;
        private String message;
        private long timeStamp;
        private long duration;

        public LoginStatus(int status) {
            this.status = status;
        }

        public LoginStatus(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(status);
            out.writeString(message);
            out.writeLong(timeStamp);
            out.writeLong(duration);
        }

        public static final Parcelable.Creator<LoginStatus> CREATOR = new LoginStatusCreator();

        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        public LoginStatus(Parcel in) {
            status = in.readInt();
            message = in.readString();
            timeStamp = in.readLong();
            duration = in.readLong();
        }
    }
}
