/*
 * Process-wide singleton that decides what happens to an incoming mask video call. It keeps the id
 * of the caller being served, -1 when there is none, and a mask-calling flag. A call arriving
 * while neither is busy records the caller and posts CallStartRunnable to the main thread. A
 * repeat from the same caller only takes a wake lock. Any other call gets a busy message and a
 * status notice. stopVideoCall resets both pieces of state and leaves the RTC channel, and the
 * wake lock is held until releaseWakeLock runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import org.greenrobot.eventbus.EventBus;

public class MaskCallManager
{
    private static final String TAG = MaskCallManager.class.getSimpleName();
    private PowerManager.WakeLock wakeLock;
    private long videoCallFromId;
    private boolean maskVideoCalling;
    private static MaskCallManager instance;

    private MaskCallManager()
    {
        // -1 means no caller; isVideoCallFromIdSet and stopVideoCall both test against it.
        videoCallFromId = -1L;
    }

    public static MaskCallManager getInstance()
    {
        // Double-checked creation, so the lock is taken only while the instance is still null.
        if (instance == null)
        {
            synchronized (MaskCallManager.class)
            {
                if (instance == null)
                    instance = new MaskCallManager();
            }
        }
        return instance;
    }

    /**
     * fromId is the caller id and toId the other party; when the device lacks the webcam API the call is
     * declined with a low-performance event and no other state changes.
     */
    public void startVideoCall(final Context context, final Intent intent, long fromId, long toId, String channelName)
    {
        if (!WebcamManager.isApiSupported(context))
        {
            WebcamManager.getInstance().sendLowPerformanceEvent(toId, fromId, channelName);
        } else
        {
            boolean maskCalling = isMaskVideoCalling();
            // Example: caller 5 is being served and caller 7 arrives. Since 7 != 5 and the id is
            // set, caller 7 gets the busy reply. If no caller were set (-1) and mask calling were
            // off, 7 would fall through and start.
            if (maskCalling || videoCallFromId != fromId && isVideoCallFromIdSet())
            {
                Logger3.infoWithFile(TAG, (new StringBuilder()).append("isMaskVideoCalling: ").append(isMaskVideoCalling()).append(" mVideoCallFromId: ").append(videoCallFromId).append(" fromId: ").append(fromId).toString(), true);
                getInstance().sendMaskMessage(toId, fromId, channelName);
                // The status notice goes to fromId, the caller, with active set to true.
                sendCallStatus(fromId, true);
            } else
            {
                // Reaching here means the same caller was already recorded, so the call is not
                // started a second time.
                if (videoCallFromId == fromId)
                {
                    Logger3.infoWithFile(TAG, "mVideoCallFromId == fromId true", true);
                    acquireWakeLock(context);
                } else
                {
                    setVideoCallFromId(fromId);
                    // The id is set before posting. A second call from the same caller that
                    // arrives before the runnable runs therefore takes the wake-lock branch
                    // instead of starting twice.
                    ThreadHelper.getInstance().postToMain(new CallStartRunnable(this, context, intent));
                }
            }
        }
    }

    public void stopVideoCall()
    {
        // Ringtone and vibrator are released only when a caller had been recorded.
        if (videoCallFromId != -1L)
        {
            RingtonePlayer2.getInstance().release();
            VibratorHelper.getInstance().release();
            setVideoCallFromId(-1L);
        }
        if (isMaskVideoCalling())
            setMaskVideoCalling(false);
        // The RTC channel is left on every call, even when no caller or mask call was active.
        RtcManager.getInstance().leaveChannel();
    }

    public void acquireWakeLock(Context context)
    {
        // At most one lock is held; acquiring again while one is held does nothing.
        if (wakeLock == null)
        {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, TAG);
            // The lock is not reference-counted, so a single release drops it.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock()
    {
        if (wakeLock != null)
        {
            wakeLock.release();
            // Cleared so that the next acquireWakeLock builds and acquires a fresh lock.
            wakeLock = null;
        }
    }

    final void postCallStarted()
    {
        EventBus.getDefault().post(IntHolder2.of(2));
    }

    public void sendMaskMessage(long to, long from, String channelName)
    {
        WebcamManager.getInstance().notifyUserBusy(to, from, false, 60000L, channelName);
    }

    public void sendCallStatus(long userId, boolean isActive)
    {
        // The notice is stamped with the current wall-clock time in milliseconds.
        WebcamManager.getInstance().sendCallStatusNotice(userId, false, System.currentTimeMillis(), isActive);
    }

    public void setVideoCallFromId(long userId)
    {
        videoCallFromId = userId;
    }

    public boolean isVideoCallFromIdSet()
    {
        return videoCallFromId != -1L;
    }

    public boolean isMaskVideoCalling()
    {
        return maskVideoCalling;
    }

    public void setMaskVideoCalling(boolean calling)
    {
        maskVideoCalling = calling;
    }

    void postDelayed(Runnable runnable, long delayMs)
    {
        // CallStartRunnable uses this to delay the activity launch.
        ThreadHelper.getInstance().postToMainDelayed(runnable, delayMs);
    }

}
