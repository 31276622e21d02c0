/*
 * Receives recorder results for VoiceInputFragment. A success of 1000 or less is dropped with only
 * a log entry. A longer one passes the path, MD5 and duration to the listener, then resets the
 * display on the main thread. Errors and invalid data are posted to the record button so their
 * handlers run on the UI thread.
 */
package unnamed;

class VoiceRecordCallback implements RecordResultListener2 {
      /**
       * Created by VoicePermissionRunnable on the first invalid-data report and reused after that.
       */
      CommonDialog permissionDialog;
      final VoiceInputFragment owner;

      VoiceRecordCallback(VoiceInputFragment owner) {
          this.owner = owner;
      }

      @Override
      public void onRecordSuccess(String filePath, String fileMd5, int voiceTime) {
          Logger3.debug(VoiceInputFragment.TAG, "onOK: duration: " + voiceTime + ",path: " + filePath + ",fileMD5: " + fileMd5);
          // A voiceTime of exactly 1000 is dropped, while 1001 is delivered.
          if (voiceTime <= 1000) {
              Logger3.debug(VoiceInputFragment.TAG, "onToo short");
          } else {
              if (owner.listener != null) {
                  owner.listener.onRecordFinished(filePath, fileMd5, voiceTime);
              }

              ThreadHelper.getInstance().postToMain(new VoiceRecordFinishRunnable(this));
          }
      }

      @Override
      public void onError(String error) {
          Logger3.debug(VoiceInputFragment.TAG, "onError: " + error);
          owner.recordButton.post(new VoiceRecordErrorRunnable(this));
      }

      @Override
      public void onInvalidData(String error) {
          Logger3.debug(VoiceInputFragment.TAG, "onPermissionGrantedFailed: " + error);
          owner.recordButton.post(new VoicePermissionRunnable(this));
      }
  }
