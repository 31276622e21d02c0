/*
 * Base stage of a GL filter chain: compiles a program from vertex and fragment source, draws a
 * textured quad into its own FrameBuffer or the screen, and returns the FrameBuffer's texture for
 * the next stage. init, run on the GL thread, calls onInit, marks the filter initialized and then
 * calls onPostInit; until then, or while inactive, drawToScreen passes its input through. GL work
 * queued with runOnDraw is drained in drawToScreen right after glUseProgram. Size changes go
 * through adjustOutputSize, which resizes the FrameBuffer, and destroy frees program and
 * FrameBuffer unless released is set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class GlImageFilter
{
  protected int program;
  protected int positionLocation;
  protected int inputTextureLocation;
  protected int cameraCoordLocation;
  protected int texCoordLocation;
  /**
   * 0 selects the external OES sampler and texture binding; any other value uses sampler2D and
   * GL_TEXTURE_2D.
   */
  private int textureTarget;
  protected FilterTableType filterTable = FilterTableType.NO_DEFINE_FILTER;
  protected FrameBuffer renderTarget;
  protected int outputTexture = -1;
  protected int width = 0;
  protected int height = 0;
  protected int inputWidth = 0;
  protected int inputHeight = 0;
  protected int outputWidth;
  protected int outputHeight;

  protected Boolean prepared = Boolean.valueOf(false);
  protected Boolean released = Boolean.valueOf(false);
  protected Boolean cacheEnabled = Boolean.valueOf(false);

  private int extraParam = 0;
  protected boolean initialized;
  private final String vertexShader;
  private final String fragmentShader;
  private final LinkedList<Runnable> pendingTasks;

  private boolean active;

  private List<GlImageFilter> subFilters;

  private FilterState outputHandler;

  /**
   * Set from any thread through setFrame and handed to applyFrame on every draw; null until then.
   */
  private FilterParams currentFrame = null;
  protected RectF textureRect = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
  protected int rotation = 0;

  public GlImageFilter()
  {
    // The fragment source declares neither precision nor the inputTexture sampler; onInit prepends
    // both to match the texture target.
    this(
      "attribute vec4 aPosition;\n" +
      "attribute vec4 aCameraVetexCoord;\n" +
      "varying vec2 mt_CameraIndex; \n" +
      "void main()\n" +
      "{\n" +
      "    gl_Position = aPosition;\n" +
      "    mt_CameraIndex = aCameraVetexCoord.xy;\n" +
      "}",
      "varying vec2 mt_CameraIndex;" +
      "void main()\n" +
      "{\n" +
      "     gl_FragColor = texture2D(inputTexture, mt_CameraIndex);\n" +
      "}");
  }

  public GlImageFilter(String vertexShader, String fragmentShader)
  {
    Logger2.logInfo("GPUImageFilter", getClass().getName() + "--->onCreate");
    this.renderTarget = new FrameBuffer();
    this.pendingTasks = new LinkedList<>();
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;
    this.initialized = false;
    this.active = true;
  }

  public boolean isPrepared() {
    return this.prepared.booleanValue();
  }

  public int getRotation() {
    return this.rotation;
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  public synchronized void setFrame(FilterParams filterParams) {
    this.currentFrame = filterParams;
  }

  public synchronized void updateFrame(FilterParams filterParams)
  {
  }

  public final void init(int textureTarget)
  {
    Logger2.logDebug("lier", getClass().getName() + "--->init");
    this.textureTarget = textureTarget;
    onInit(textureTarget);
    Logger2.logDebug("lier", getClass().getName() + "--->init success");
    // Set here as well as in the base onInit because overrides such as AssetShaderFilter.onInit do
    // not set it.
    synchronized (this) {
      this.initialized = true;
    }
    onPostInit();
  }

  public int getTextureTarget() {
    return this.textureTarget;
  }

  public synchronized void prepareTextures() {  }

  public void setReleased(boolean flag) {
    synchronized (this.released) {
      this.released = Boolean.valueOf(flag);
    }
  }

  public void setCacheEnabled(boolean flag) {
    synchronized (this.cacheEnabled) {
      this.cacheEnabled = Boolean.valueOf(flag);
    }
  }

  public boolean isCacheEnabled() {
    return this.cacheEnabled.booleanValue();
  }

  public ArrayList<Bitmap> captureBitmaps(int textureId, int width, int height, FloatBuffer vertices, FloatBuffer texCoords, FloatBuffer filterTexCoords, FloatBuffer filterTexCoords2, float[] timestamp, boolean captureAll)
  {
    return null;
  }

  public Bitmap getOutputBitmap() {
    Bitmap bitmap = null;
    if (this.renderTarget != null) {
      bitmap = this.renderTarget.toBitmap();
    }
    return bitmap;
  }

  public void onInit(int textureTarget)
  {
    String fs;
    // Target 0 is an external texture, needing the OES extension and samplerExternalOES; both
    // prefixes add mediump precision, which ES 2.0 fragment shaders must declare for floats.
    if (textureTarget == 0) {
      fs = "#extension GL_OES_EGL_image_external : require \nprecision mediump float;uniform samplerExternalOES inputTexture;\n" + fragmentShader;
    }
    else {
      fs = "precision mediump float;\n\n uniform sampler2D inputTexture;\n" + fragmentShader;
    }
    program = GlContextTracker.createProgram(vertexShader, fs);
    positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
    inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
    cameraCoordLocation = GLES20.glGetAttribLocation(program, "aCameraVetexCoord");
    texCoordLocation = GLES20.glGetAttribLocation(program, "aTextCoord");
    synchronized (this) {
      this.initialized = true;
    }
  }

  public void onPostInit()
  {
  }

  public final void destroyIfUnused(boolean keepCached) {
    synchronized (this) {
      // Destroys unless caching is on and the caller asks to keep cached filters: cacheEnabled
      // true with keepCached false still destroys.
      if ((!isCacheEnabled()) || (!keepCached))
        destroy();
    }
  }

  public final void destroy()
  {
    synchronized (this) {
      synchronized (this.released) {
        if (this.released.booleanValue()) {
          return;
        }
      }
      // Cleared first so drawToScreen passes textures through instead of using the deleted
      // program; onDestroy runs last, after the base resources are gone.
      this.initialized = false;
      GlContextTracker.deleteProgram(program);
      this.renderTarget.release();
      onDestroy();
    }
  }

  public void onDestroy()
  {
  }

  public void onSizeChanged(int width, int height)
  {
    // width and height are the target size that adjustOutputSize fits the input into; this method,
    // unlike onInputSizeChanged, also calls onLayoutChanged.
    this.width = width;
    this.height = height;

    adjustOutputSize(this.inputWidth, this.inputHeight, this.width, this.height);

    onLayoutChanged();
  }

  public void onInputSizeChanged(int width, int height)
  {
    this.inputWidth = width;
    this.inputHeight = height;
    adjustOutputSize(this.inputWidth, this.inputHeight, this.width, this.height);
  }

  protected void onPostDraw() {
  }

  public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer cameraTextureBuffer, FloatBuffer textureBuffer, float[] cameraMatrixBuffer, boolean isFlip) {
    return drawToScreen(textureId, cubeBuffer, cameraTextureBuffer, textureBuffer, cameraMatrixBuffer, isFlip, false);
  }

  public int drawToScreen(int textureId, FloatBuffer cubeBuffer, FloatBuffer cameraTextureBuffer, FloatBuffer textureBuffer, float[] matrix, boolean isFlip, boolean drawToScreen) {
    // Returning the input id unchanged lets a chain skip this stage.
    if ((!this.active) || (!this.initialized)) {
      return textureId;
    }
    if (drawToScreen) {
      // Framebuffer 0 is the window surface; the viewport is set only on this path, the off-screen
      // path sets none here.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      GLES20.glViewport(0, 0, this.width, this.height);
    } else {
      this.renderTarget.bind();
    }
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glUseProgram(this.program);
    // Runs after glUseProgram so queued glUniform calls apply to this program.
    runPendingTasks();
    if (this.outputTexture != -1) {
    }
    ((Buffer) cubeBuffer).position(0);
    // Each attribute reads two floats per vertex with no stride, starting at position 0.
    GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
    GLES20.glEnableVertexAttribArray(this.positionLocation);
    ((Buffer) cameraTextureBuffer).position(0);
    GLES20.glVertexAttribPointer(this.cameraCoordLocation, 2, GLES20.GL_FLOAT, false, 0, cameraTextureBuffer);
    GLES20.glEnableVertexAttribArray(this.cameraCoordLocation);
    ((Buffer) textureBuffer).position(0);
    GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    GLES20.glEnableVertexAttribArray(this.texCoordLocation);
    // -1 means no input texture and leaves unit 0 as it was; the input goes on unit 0, so
    // subclasses use units 1 and up.
    if (textureId != -1) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      if (this.textureTarget == 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
      else {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      }
      GLES20.glUniform1i(this.inputTextureLocation, 0);
    }
    // Subclasses bind extra textures and uniforms here, after the input texture and before the
    // draw call.
    applyFrame(this.currentFrame);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    onPostDraw();
    return this.renderTarget.getTextureId();
  }

  protected void onApplyFrame() {
  }

  protected void applyFrame(FilterParams filterParams) {
    onApplyFrame();
  }

  /**
   * Drains while holding the pendingTasks lock that runOnDraw uses.
   */
  protected void runPendingTasks()
  {
    synchronized (this.pendingTasks) {
      // The loop rechecks emptiness, so a task that calls runOnDraw on this thread runs in the
      // same pass; other threads block in runOnDraw until the drain ends.
      while (!this.pendingTasks.isEmpty())
        ((Runnable)this.pendingTasks.removeFirst()).run();
    }
  }

  public int getInputWidth()
  {
    return this.inputWidth;
  }

  public int getInputHeight() {
    return this.inputHeight;
  }

  public FilterTableType getFilterTable() {
    return this.filterTable;
  }

  protected int getExtraParam() {
    return this.extraParam;
  }

  public void setExtraParam(int param)
  {
    this.extraParam = param;
  }

  public boolean isInitialized()
  {
    synchronized (this) {
      return this.initialized;
    }
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public int getProgram() {
    return this.program;
  }

  protected void onLayoutChanged()
  {
  }

  protected void setIntegerUniform(int location, int value) {
    // Deferred to the next draw because glUniform needs the GL thread and this program in use.
    runOnDraw(new UniformIntTask(this, location, value));
  }

  protected void setFloatUniform(int location, float value) {
    runOnDraw(new UniformFloatTask(this, location, value));
  }

  protected void runOnDraw(Runnable runnable) {
    synchronized (this.pendingTasks) {
      this.pendingTasks.addLast(runnable);
    }
  }

  public List<GlImageFilter> getSubFilters() {
    return this.subFilters;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setOutputHandler(FilterState outputHandler) {
    this.outputHandler = outputHandler;
  }

  public void adjustOutputSize(int inputWidth, int inputHeight, int outputWidth, int outputHeight)
  {
    if ((inputWidth == 0) || (inputHeight == 0) || (outputWidth == 0) || (outputHeight == 0))
      return;
    int min = Math.min(inputWidth, inputHeight);
    int max = Math.max(inputWidth, inputHeight);

    // The target is used as is when the input's shorter side covers outputWidth and its longer
    // side covers outputHeight: input 1920x1080 with target 720x1280 gives 720x1280.
    if ((min >= outputWidth) && (max >= outputHeight)) {
      this.outputWidth = outputWidth;
      this.outputHeight = outputHeight;
    }
    else if ((float)min / outputWidth < (float)max / outputHeight) {
      this.outputWidth = min;
      this.outputHeight = (int)(min * ((float)outputHeight / outputWidth) + 0.5F);
    }
    else {
      // Input 640x480, target 1080x1920: 0.44 is not below 0.33, so height 640 and width
      // 640/(1920/1080) rounded = 360.
      this.outputWidth = (int)(max / ((float)outputHeight / outputWidth) + 0.5F);
      this.outputHeight = max;
    }

    // the Gaussian table is rendered with its shorter side fixed at 480, keeping the aspect ratio
    if (filterTable == FilterTableType.GAUSSIAN_FILTER_TABLE) {
      // Example: 360x640 gives ratio 1.78 and is not wider than tall, so width 480 and height
      // 480*1.78 rounded = 853; this can enlarge the output.
      float ratio = (float)this.outputHeight / this.outputWidth;
      if (this.outputHeight < this.outputWidth) {
        this.outputHeight = 480;
        this.outputWidth = (int)(this.outputHeight / ratio + 0.5F);
      }
      else {
        this.outputWidth = 480;
        this.outputHeight = (int)(ratio * this.outputWidth + 0.5F);
      }
    }
    this.renderTarget.resize(this.outputWidth, this.outputHeight);
  }

  public static enum FilterTableType
  {
    NO_DEFINE_FILTER, DREAM_FILTER_TABLE, GAUSSIAN_FILTER_TABLE;
  }
}
