package unnamed;

import com.renvozo.flycamera.RecordDisplayGLView;

/**
 * Sends audio start and stop to the record writer while the view is running, and otherwise to the
 * audio encoder.
 */
public class RecordDisplayListener implements ScreenEncoder.AudioCallback
{
    final RecordDisplayGLView view;
    
    public RecordDisplayListener( RecordDisplayGLView view )
    {
        this.view = view;
    }
    
    @Override
    public void onAudioStart() 
    {
        if( RecordDisplayGLView.isRunning(view) )
        {
            RecordDisplayGLView.getRecordWriter(view).onAudioStart();
        }
        else
        {
            RecordDisplayGLView.getAudioEncoder(view).onAudioStart();
        }
    }
    
    @Override
    public void onAudioStop() 
    {   
        if( RecordDisplayGLView.isRunning(view) )
        {
            RecordDisplayGLView.getRecordWriter(view).onAudioStop();
        }
        else
        {
            RecordDisplayGLView.getAudioEncoder(view).onAudioStop();
        }
    }
    
}
