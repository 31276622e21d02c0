package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.widget.RoundWheelProgress;

public class WheelLoadingDialog extends Dialog {

    private RoundWheelProgress progressWheel;
    private TextView percentText;

    public WheelLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.progress_dialog_wheel_loading);
        progressWheel = (RoundWheelProgress) findViewById(R.id.round_wheel_progress);
        percentText = (TextView) findViewById(R.id.loading_percent);
        // Setting cancelable to false means back presses do not close it; the owner must call
        // dismiss.
        setCancelable(false);
    }

    public void setProgress(int progress){
        if(progressWheel != null) {
            progressWheel.setProgress(progress);
        }
    }

    public void setPercentText(String text) {
        if(percentText != null) {
            percentText.setText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The wheel lets go of its centre bitmap after the dialog is dismissed. The field is not null-checked here,
        // unlike in the setters.
        progressWheel.recycleBitmap();
    }
}
