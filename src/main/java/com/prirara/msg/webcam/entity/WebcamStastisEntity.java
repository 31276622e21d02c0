/*
 * Holds one call's report fields and parcels them field by field, with the sampled stream rates
 * last as a typed list. Several setters use names that differ from the field and getter they feed:
 * setRoomId fills what getChannelName returns, setHost feeds getChannelIp, setImei feeds
 * getDeviceId and setOperatorName feeds getCarrier. fromId, toId, the two agora ids, channel,
 * selfIp and peerIp have no setters, so only the Parcel constructor fills them. The times, call
 * type, hang-up type, error id and level have setters but no getters.
 */
package com.prirara.msg.webcam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.WebcamStatisticsEntityCreator;

/**
 * The statistics of one video call that go to the IM server as a monitor report: who talked on
 * which channel, the call's times and outcome, this device and its network, and the stream rates
 * sampled during the call.
 */
public class WebcamStastisEntity implements Parcelable {

    public static final Parcelable.Creator CREATOR = new WebcamStatisticsEntityCreator();

    private long fromId;
    private long toId;
    private int agoraFromId;
    private int agoraToId;
    private String channelName;
    private String channelIp;
    private String channel;
    private String selfIp;
    private String peerIp;
    private String network;
    private String versionCode;
    private String osType;
    private String deviceModel;
    private String deviceId;
    private String carrier;
    private String language;
    private long beginTime;
    private long costTime;
    private long endTime;
    private int callType;
    private int hangUpType;
    private String networkType;
    private String errorId;
    private String level;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place; Java runs this
     * initializer before the constructor body.
     */
    private List<WebcamStreamRateEntity> streamRates = new ArrayList<>();

    public WebcamStastisEntity() {
    }

    public WebcamStastisEntity(Parcel in) {
        fromId = in.readLong();
        toId = in.readLong();
        // The agora ids are ints, unlike fromId and toId, so they use readInt and must stay ints
        // on both sides.
        agoraFromId = in.readInt();
        agoraToId = in.readInt();
        channelName = in.readString();
        channelIp = in.readString();
        channel = in.readString();
        selfIp = in.readString();
        peerIp = in.readString();
        network = in.readString();
        versionCode = in.readString();
        osType = in.readString();
        deviceModel = in.readString();
        deviceId = in.readString();
        carrier = in.readString();
        language = in.readString();
        beginTime = in.readLong();
        costTime = in.readLong();
        endTime = in.readLong();
        callType = in.readInt();
        hangUpType = in.readInt();
        networkType = in.readString();
        errorId = in.readString();
        level = in.readString();
        // readTypedList fills the list that the field initializer made, building each element with
        // its CREATOR; it must come last because writeToParcel writes the list last.
        in.readTypedList(streamRates, WebcamStreamRateEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor exactly: two longs, two ints, twelve
        // strings, three longs, two ints, three strings, then the list.
        dest.writeLong(fromId);
        dest.writeLong(toId);
        dest.writeInt(agoraFromId);
        dest.writeInt(agoraToId);
        dest.writeString(channelName);
        dest.writeString(channelIp);
        dest.writeString(channel);
        dest.writeString(selfIp);
        dest.writeString(peerIp);
        dest.writeString(network);
        dest.writeString(versionCode);
        dest.writeString(osType);
        dest.writeString(deviceModel);
        dest.writeString(deviceId);
        dest.writeString(carrier);
        dest.writeString(language);
        dest.writeLong(beginTime);
        dest.writeLong(costTime);
        dest.writeLong(endTime);
        dest.writeInt(callType);
        dest.writeInt(hangUpType);
        dest.writeString(networkType);
        dest.writeString(errorId);
        dest.writeString(level);
        dest.writeTypedList(streamRates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getFromId() {
        return fromId;
    }

    public long getToId() {
        return toId;
    }

    public int getAgoraFromId() {
        return agoraFromId;
    }

    public int getAgoraToId() {
        return agoraToId;
    }

    /** The call's room is its channel. */
    public String getChannelName() {
        return channelName;
    }

    public void setRoomId(String roomId) {
        this.channelName = roomId;
    }

    /** The host the call was set up through. */
    public String getChannelIp() {
        return channelIp;
    }

    public void setHost(String host) {
        this.channelIp = host;
    }

    public String getChannel() {
        return channel;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public String getPeerIp() {
        return peerIp;
    }

    /** This device's network type. */
    public String getNetwork() {
        return network;
    }

    /**
     * Fills network, which getNetwork returns; this is a separate field from networkType, which
     * setNetworkType sets.
     */
    public void setLocalNetworkType(String network) {
        this.network = network;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * The app version lands in versionCode, and the platform, through setPlatform, lands in
     * osType.
     */
    public void setAppVersion(String appVersion) {
        this.versionCode = appVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setPlatform(String platform) {
        this.osType = platform;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setImei(String imei) {
        this.deviceId = imei;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setOperatorName(String operatorName) {
        this.carrier = operatorName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setHangUpType(int hangUpType) {
        this.hangUpType = hangUpType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the live list and not a copy, so adding to it changes what writeToParcel sends.
     */
    public List<WebcamStreamRateEntity> getStreamRates() {
        return streamRates;
    }

    /**
     * Replaces the list reference, so the entity keeps whatever list it is given.
     */
    public void setStreamRates(List<WebcamStreamRateEntity> streamRates) {
        this.streamRates = streamRates;
    }
}
