/*
 * Collects stream statistics from RTC callbacks and reports them in batches. Stats setters fill
 * one pending WebcamStreamRateEntity; flushStreamRate copies it into a new entity appended to
 * rateEntities and clears it. The timer started by startReporting calls uploadEntities, which
 * attaches the list to the session statistics entity, sends it and empties the list.
 * fillStatistics supplies the session-level fields, and frame counting with a start time yields
 * the frame rate stored in each sample. Most shared state is guarded by the instance monitor.
 */
package unnamed;

import android.app.Application;

import com.prirara.msg.webcam.entity.WebcamStastisEntity;
import com.prirara.msg.webcam.entity.WebcamStreamRateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class StatsReporter2 {
    private static final String TAG = StatsReporter2.class.getSimpleName();
    private static StatsReporter2 instance;
    private WebcamStastisEntity statisticsEntity;
    private WebcamStreamRateEntity streamRateEntity;
    private List<WebcamStreamRateEntity> rateEntities;
    private Timer primaryTimer;
    private Timer reportTimer;
    /**
     * Frames counted by countFrame since the last flush; each flush resets it to zero.
     */
    private int frameCount;
    /**
     * Zero means no start recorded; setStartTime fills it once, and each flush resets it.
     */
    private long startTime=0;
    /**
     * Written into the codec-name field of every flushed sample.
     */
    private String resolution="0*0";

    private StatsReporter2() {
        rateEntities = new ArrayList<>();
    }

    public static StatsReporter2 getInstance() {
        if (instance == null) {
            synchronized (StatsReporter2.class) {
                if (instance == null) {
                    instance = new StatsReporter2();
                }
            }
        }

        return instance;
    }

    /**
     * The received audio bitrate goes into the buffer-length field of the pending entity, which is
     * created on first use.
     */
    public synchronized void setAudioBitrate(int aBitrate) {
        if (streamRateEntity == null) {
            streamRateEntity = new WebcamStreamRateEntity();
            streamRateEntity.setBufferLength(aBitrate);//接收音频比特率
        } else {
            streamRateEntity.setBufferLength(aBitrate);
        }
    }

    /**
     * Sent bitrate goes into the audio-bitrate field and sent frame rate into the video-bitrate
     * field; flushStreamRate copies both fields over unchanged.
     */
    public synchronized void setLocalVideoStats(int bitrate, int fps) {
        if (streamRateEntity == null) {
            streamRateEntity = new WebcamStreamRateEntity();
            streamRateEntity.setAudioBitrate(bitrate);//本地视频发送比特率
            streamRateEntity.setVideoBitrate(fps);//本地视频发送帧率
        } else {
            streamRateEntity.setAudioBitrate(bitrate);
            streamRateEntity.setVideoBitrate(fps);
        }
    }

    /**
     * Received bitrate is kept as lost rate and received frame rate as download rate.
     */
    public synchronized void setRemoteVideoStats(int bitrate, int fps) {
        if (streamRateEntity == null) {
            streamRateEntity = new WebcamStreamRateEntity();
            streamRateEntity.setLostRate(bitrate);//接收视频比特率
            streamRateEntity.setDownloadRate(fps);//接收视频帧率
        } else {
            streamRateEntity.setLostRate(bitrate);
            streamRateEntity.setDownloadRate(fps);
        }
    }

    /**
     * Each call overwrites the fields of the one session entity. errorId and level are only
     * written when non-null, so older values survive a null.
     */
    public synchronized void fillStatistics(long beginTime, long costTime, int callType, int hangUpType, String roomId, String networkType, String errorId, String  leavel){
        if(statisticsEntity==null){
            statisticsEntity= new WebcamStastisEntity();
        }
        Application app = AppForegroundTracker.getApplication();
        statisticsEntity.setBeginTime(beginTime);
        statisticsEntity.setCostTime(costTime);
        statisticsEntity.setCallType(callType);
        statisticsEntity.setHangUpType(hangUpType);
        statisticsEntity.setRoomId(roomId);
        statisticsEntity.setEndTime(System.currentTimeMillis());//记录当前时间戳
        statisticsEntity.setNetworkType(networkType);
        statisticsEntity.setLocalNetworkType(NetworkUtils.getNetworkType(app));//本机当前网络类型
        statisticsEntity.setAppVersion(String.valueOf(9017));//应用版本
        statisticsEntity.setPlatform("android");//平台
        statisticsEntity.setDeviceModel(DeviceInfo.getModel());//机型信息
        statisticsEntity.setImei(DeviceInfo.getImei(app));//imei
        statisticsEntity.setOperatorName(DeviceInfo.getOperatorName(app));//运营商名称
        statisticsEntity.setHost(ServerConfig.getDefaultHost());//域名
        statisticsEntity.setLanguage(DeviceInfo.getLanguageTag());// 当前系统语言
        if(errorId != null) {
            statisticsEntity.setErrorId(errorId);
        }
        if(leavel != null) {
            statisticsEntity.setLevel(leavel);
        }
    }

    /**
     * First run after 500 ms, then every 10 s; a second call while a timer exists does nothing.
     */
    public void startReporting() {
        if (reportTimer == null) {
            reportTimer = new Timer();
            reportTimer.schedule(new StatsReportTask(this), 500, 10 * 1000);
        }
    }



    /**
     * The outer check skips locking when nothing is pending; the check is repeated under the lock
     * before copying.
     */
    public void flushStreamRate() {
        if (streamRateEntity != null) {
            synchronized (this) {
                if (streamRateEntity != null) {
                    WebcamStreamRateEntity rateEntity = new WebcamStreamRateEntity();
                    rateEntity.setVideoBitrate(streamRateEntity.getVideoBitrate());
                    rateEntity.setAudioBitrate(streamRateEntity.getAudioBitrate());
                    rateEntity.setVideoFrameRate(streamRateEntity.getVideoFrameRate());
                    rateEntity.setAudioFrameRate(streamRateEntity.getAudioFrameRate());

                    long endtime  = System.currentTimeMillis();
                    // Frames per second over the interval: for example, 300 frames with startTime
                    // 10000 and now 20000 gives 300000 / 10000 = 30. If no start was recorded,
                    // startTime is 0 and the divisor is the whole current time, giving a value
                    // near 0. The result is stored in the packet-loss field.
                    float videosFps = (float) (frameCount * 1000) / (endtime - startTime);
                    Logger3.debug("enVideosFps:", videosFps  + "" );
                    frameCount = 0;
                    startTime=0;

                    rateEntity.setPacketLoss(videosFps);
                    rateEntity.setJitter(streamRateEntity.getJitter());
                    rateEntity.setRoundTripTime(streamRateEntity.getRoundTripTime());
                    rateEntity.setUploadRate(streamRateEntity.getUploadRate());
                    rateEntity.setDownloadRate(streamRateEntity.getDownloadRate());
                    rateEntity.setLostRate(streamRateEntity.getLostRate());
                    rateEntity.setCpuLoad(streamRateEntity.getCpuLoad());
                    rateEntity.setBufferLength(streamRateEntity.getBufferLength());
                    rateEntity.setDelay(streamRateEntity.getDelay());
                    rateEntity.setWidth(streamRateEntity.getWidth());
                    rateEntity.setHeight(streamRateEntity.getHeight());
                    rateEntity.setCodecName(resolution);
                    // Clearing the pending entity means the next stats setter starts a fresh
                    // sample instead of editing this one.
                    streamRateEntity = null;
                    rateEntities.add(rateEntity);
                }
            }
        }
    }
    //计算帧率的起始时间，只记录第一次
    public void setStartTime(long onFirstRemoteVideoDecoded){
        synchronized (this) {
            // Only the first timestamp after a reset is kept, so the interval starts at the first
            // call.
            if(startTime==0){
                startTime=onFirstRemoteVideoDecoded;
            }
        }

    }

    public void countFrame(){
        //加一
        synchronized (this) {
            frameCount= frameCount + 1;
        }

    }
    public void setResolution(String str){
        resolution= str;

    }


    /**
     * 定时上报，每10秒上报1次
     */
    final synchronized void uploadEntities() {
        // Samples are sent only once fillStatistics has created the session entity, but the list
        // is cleared either way, so samples gathered earlier are discarded.
        if (statisticsEntity != null) {
            //将集合对象rateEntities存放到statisticsEntity
            statisticsEntity.setStreamRates(rateEntities);
            WebcamManager.getInstance().sendStatisReport(statisticsEntity);
        }

        rateEntities.clear();
    }

    public void stopTimers() {
        if (primaryTimer != null) {
            primaryTimer.cancel();
            primaryTimer = null;
        }

        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    /**
     * Clears the singleton, so the next getInstance builds a new reporter with an empty list.
     */
    public void release() {
        stopTimers();
        statisticsEntity = null;
        streamRateEntity = null;
        rateEntities = null;
        instance = null;
    }
}
