/*
 * Holds one snapshot of call stream statistics as plain get/set fields: audio and video bit and
 * frame rates, loss, jitter, round-trip time, link rates, CPU load, buffering, delay, frame size
 * and codec name. It moves between components as a Parcel: writeToParcel writes thirteen floats,
 * then width and height, then the codec name, and the Parcel constructor reads them back in
 * exactly that order. No units or ranges are checked; values are stored as given.
 */
package com.prirara.msg.webcam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WebcamStreamRateEntityCreator;

/**
 * @Description：stream statistics entity
 */

public class WebcamStreamRateEntity implements Parcelable {

    /**
     * Android finds this static CREATOR by name when unparcelling the type, so renaming or
     * removing it breaks reading.
     */
    public static final Creator<WebcamStreamRateEntity> CREATOR = new WebcamStreamRateEntityCreator();

    private float videoBitrate;
    private float audioBitrate;
    private float videoFrameRate;
    private float audioFrameRate;
    /**
     * Kept apart from lostRate below; each is set, parcelled and read on its own.
     */
    private float packetLoss;
    private float jitter;
    private float roundTripTime;
    private float uploadRate;//即当前使用的上行网络带宽
    private float downloadRate;//即当前的下行网络带宽
    private float lostRate;//网络丢包率
    private float cpuLoad;
    private float bufferLength;
    private float delay;
    /**
     * Starts empty rather than null, so a default instance parcels an empty string.
     */
    private String codecName = "";
    private int width;
    private int height;
    /**
     * Leaves every number at 0 and codecName empty until the setters fill them.
     */
    public WebcamStreamRateEntity() {
    }

    // 反序列化
    public WebcamStreamRateEntity(Parcel in) {
        // Parcel data has no field tags, so these reads must follow writeToParcel's order exactly;
        // one mismatch shifts every later value into the wrong field.
        this.videoBitrate = in.readFloat();
        this.audioBitrate = in.readFloat();
        this.videoFrameRate = in.readFloat();
        this.audioFrameRate = in.readFloat();
        this.packetLoss = in.readFloat();
        this.jitter = in.readFloat();
        this.roundTripTime = in.readFloat();
        this.uploadRate = in.readFloat();
        this.downloadRate = in.readFloat();
        this.lostRate = in.readFloat();
        this.cpuLoad = in.readFloat();
        this.bufferLength = in.readFloat();
        this.delay = in.readFloat();
        // The two ints come after all thirteen floats and before the string, matching
        // writeToParcel.
        this.width = in.readInt();
        this.height = in.readInt();
        this.codecName = in.readString();
    }

    public float getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(float videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public float getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(float audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public float getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(float videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public float getAudioFrameRate() {
        return audioFrameRate;
    }

    public void setAudioFrameRate(float audioFrameRate) {
        this.audioFrameRate = audioFrameRate;
    }

    public float getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(float packetLoss) {
        this.packetLoss = packetLoss;
    }

    public float getJitter() {
        return jitter;
    }

    public void setJitter(float jitter) {
        this.jitter = jitter;
    }

    public float getRoundTripTime() {
        return roundTripTime;
    }

    public void setRoundTripTime(float roundTripTime) {
        this.roundTripTime = roundTripTime;
    }

    public float getUploadRate() {
        return uploadRate;
    }

    public void setUploadRate(float uploadRate) {
        this.uploadRate = uploadRate;
    }

    public float getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(float downloadRate) {
        this.downloadRate = downloadRate;
    }

    public float getLostRate() {
        return lostRate;
    }

    public void setLostRate(float lostRate) {
        this.lostRate = lostRate;
    }

    public float getCpuLoad() {
        return cpuLoad;
    }

    public void setCpuLoad(float cpuLoad) {
        this.cpuLoad = cpuLoad;
    }

    public float getBufferLength() {
        return bufferLength;
    }

    public void setBufferLength(float bufferLength) {
        this.bufferLength = bufferLength;
    }

    public float getDelay() {
        return delay;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCodecName() {
        return codecName;
    }

    /**
     * Accepts null, replacing the empty default; a null then parcels and unparcels as null.
     */
    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A new field must be added here and in the Parcel constructor at the same position, or
        // every field after it reads the wrong bytes.
        out.writeFloat(videoBitrate);
        out.writeFloat(audioBitrate);
        out.writeFloat(videoFrameRate);
        out.writeFloat(audioFrameRate);
        out.writeFloat(packetLoss);
        out.writeFloat(jitter);
        out.writeFloat(roundTripTime);
        out.writeFloat(uploadRate);
        out.writeFloat(downloadRate);
        out.writeFloat(lostRate);
        out.writeFloat(cpuLoad);
        out.writeFloat(bufferLength);
        out.writeFloat(delay);
        out.writeInt(width);
        out.writeInt(height);
        // The string goes last, after the fixed-size numbers.
        out.writeString(codecName);
    }

}
