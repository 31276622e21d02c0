/*
 * Callbacks stored beside each target surface in a GLSurfaceViewEGL14's lists.
 */
package unnamed;

public interface SurfaceCallback {
	
    void onSurfaceCreated();
    void onSurfaceChanged(int width, int height);
    void onDrawFrame();
    void onSurfaceDestroyed();
    
}
