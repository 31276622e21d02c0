package unnamed;

import com.renvozo.flycamera.RecordDisplayGLView;

public class RecordAudioListener implements AudioProducer.AudioListener
{
    final RecordDisplayGLView view;
    
    public RecordAudioListener( RecordDisplayGLView view )
    {
        this.view = view;
    }
    
    @Override
    public void onData( byte[] data , int size ) 
    {
        this.view.encoder.writeAudio( data, size );
    }
    
    @Override
    public void onStatus(int status)   
    {
        // 3 is the only status that leaves encoding running.
        if( status != 3 )
        {
            this.view.encoder.requestStop();   
        }
    }
}
