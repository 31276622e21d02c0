/*
 * Chains a list of GlImageFilter instances into one filter that itself extends GlImageFilter. The
 * long constructor assembles the chain in a fixed order between an input filter and an output
 * filter, both taken from EffectFilterCache. setOutputHandler switches the optional head, extra,
 * body, skin and dream filters on or off from a FilterState. Lifecycle calls such as init, size
 * changes, frame and destroy are fanned out to every child. draw and captureBitmaps run the first
 * filter on the incoming texture and pass each result into the next filter, while also giving
 * every later filter the first filter's output. The last filter then draws to the screen or into a
 * Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterGroup extends GlImageFilter {

    /**
     * Null when the group is built with the no-arg constructor. onInit, onDestroy, draw,
     * captureBitmaps and onSizeChanged dereference it without a null check.
     */
    private List<GlImageFilter> filters;
    private FilterState filterState;
    private GlImageFilter extraFilter = null;
    /**
     * setOutputHandler reads these references to toggle the filters, which also sit inside filters
     * when non-null. Any of them may be null.
     */
    private GlImageFilter headFilter = null;
    private GlImageFilter bodyFilter = null;
    private GlImageFilter skinFilter = null;
    private GlImageFilter dreamFilter = null;

    /**
     * Direct, native-byte-order float buffers, sized at 4 bytes per float. Each is filled once in
     * the no-arg constructor and rewound to position 0 so readers start at the first coordinate.
     */
    private final FloatBuffer vertexBuffer;
    /**
     * Holds TextureCoordinates.VERTEX_COORDS. draw and captureBitmaps pass it as the second
     * argument to every filter after the first.
     */
    private final FloatBuffer textureBuffer =
        ByteBuffer.allocateDirect(TextureCoordinates.VERTEX_COORDS.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private final FloatBuffer textureCoordBuffer;
    private final FloatBuffer flippedTextureBuffer;

    /**
     * The cast to Buffer before position() binds the call to the Buffer method. This matters when
     * compiling on JDK 9 or later, where FloatBuffer overrides position with a covariant return
     * type.
     */
    public FilterGroup() {
        ((Buffer) textureBuffer.put(TextureCoordinates.VERTEX_COORDS)).position(0);

        // Holds TextureCoordinates.TEXTURE_NORMAL. It is the fourth argument of the first filter's
        // draw and the third and fourth arguments of drawToScreen.
        vertexBuffer = ByteBuffer
            .allocateDirect(TextureCoordinates.TEXTURE_NORMAL.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        ((Buffer) vertexBuffer.put(TextureCoordinates.TEXTURE_NORMAL)).position(0);

        // Coordinates from getRotatedTexture for NORMAL with the arguments false and true. In draw
        // they are the third and fourth arguments of every middle filter.
        final float[] textureCoords = TextureCoordinates.getRotatedTexture(
            Rotation.NORMAL, false, true);
        textureCoordBuffer =
            ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) textureCoordBuffer.put(textureCoords)).position(0);

        final float[] flippedCoords = TextureCoordinates.getRotatedTexture(
            Rotation.ROTATION_270, false, false);
        flippedTextureBuffer =
            ByteBuffer.allocateDirect(flippedCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) flippedTextureBuffer.put(flippedCoords)).position(0);
    }

    /**
     * Order matters: this() builds the buffers, and the optional filters and state are stored
     * before setOutputHandler reads them. dreamPosition must be non-null whenever dream is
     * non-null, because its value is read. Example: with head, skin and dream set, custom [A
     * normal, B dream-table] and dreamPosition 1, the chain is input, head, skin, A, dream, B,
     * output.
     */
    public FilterGroup(
        List<GlImageFilter> extraCustomFilters,
        GlImageFilter extra,
        GlImageFilter head,
        GlImageFilter body,
        GlImageFilter skin,
        GlImageFilter dream,
        FilterState state,
        ValueHolder dreamPosition) {
        this();

        filters = new LinkedList<>();
        headFilter = head;
        extraFilter = extra;
        bodyFilter = body;
        skinFilter = skin;
        dreamFilter = dream;
        filterState = state;

        filters = new LinkedList<>();
        // Called while filters is still empty. The active flags of the stored optional filters are
        // therefore set before the chain is assembled.
        setOutputHandler(filterState);

        // 1. 输入滤镜
        filters.add(EffectFilterCache.ensureRendererNotSet()
            .getFilters(null, 1).get(0));

        // 2. 头部滤镜
        if (headFilter != null) {
            filters.add(headFilter);
        }

        // 3. 额外滤镜
        if (extraFilter != null) {
            filters.add(extraFilter);
        }

        // 4. 身体滤镜
        if (bodyFilter != null) {
            filters.add(bodyFilter);
        }

        // 5. 皮肤滤镜
        if (skinFilter != null) {
            filters.add(skinFilter);
        }

        // 6. 梦境滤镜（前部）
        if (dreamFilter != null
            && dreamPosition.getValue() == 0) {
            filters.add(dreamFilter);
        }

        // 7. 自定义普通滤镜（非梦境类型）
        if (extraCustomFilters != null) {
            for (int i = 0; i < extraCustomFilters.size(); i++) {
                GlImageFilter f = extraCustomFilters.get(i);
                // Custom filters are split by table. Non-dream ones go here in their given order
                // and dream-table ones in step 9, so dream-table custom filters always follow
                // every other custom filter.
                if (f.getFilterTable() != GlImageFilter.FilterTableType.DREAM_FILTER_TABLE) {
                    filters.add(f);
                }
            }
        }

        // 8. 梦境滤镜（后部）
        if (dreamFilter != null
            && dreamPosition.getValue() == 1) {
            filters.add(dreamFilter);
        }

        // 9. 自定义梦境类型滤镜
        if (extraCustomFilters != null) {
            for (int i = 0; i < extraCustomFilters.size(); i++) {
                GlImageFilter f = extraCustomFilters.get(i);
                if (f.getFilterTable() == GlImageFilter.FilterTableType.DREAM_FILTER_TABLE) {
                    filters.add(f);
                }
            }
        }

        // 10. 输出滤镜
        filters.add(EffectFilterCache.ensureRendererNotSet()
            .getFilters(null, 2).get(0));

        // 将滤镜数量传给每个滤镜
        rotation = filters.size();
        for (GlImageFilter filter : filters) {
            filter.setRotation(rotation);
        }
    }

    @Override
    public void onInit(int textureTarget) {
        Logger2.logInfo("MeituFilterGroup", "MeituFilterGroup--->onInit");
        super.onInit(textureTarget);

        // 第一个滤镜按传入值初始化
        filters.get(0).setCacheEnabled(true);
        if (!filters.get(0).isInitialized()
            || filters.get(0).getTextureTarget() != textureTarget) {
            filters.get(0).init(textureTarget);
        }

        // 后续滤镜统一以 1 初始化
        for (int i = 1; i < filters.size(); i++) {
            filters.get(i).setCacheEnabled(true);
            if (!filters.get(i).isInitialized()
                || filters.get(i).getTextureTarget() != 1
                || filters.get(i).isPrepared()) {
                filters.get(i).init(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each child has its cache switched off before it is destroyed, and the group's own
        // resources are released last through super.
        for (GlImageFilter filter : filters) {
            filter.setCacheEnabled(false);
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public synchronized void setFrame(FilterParams frame) {
        // Holds the group's monitor while the frame is stored on the group and forwarded unchanged
        // to every child.
        super.setFrame(frame);
        if (filters != null) {
            for (GlImageFilter filter : filters) {
                filter.setFrame(frame);
            }
        }
    }

    @Override
    public void onInputSizeChanged(int width, int height) {
        // Forwards the size to each child only; the group's own onInputSizeChanged from the
        // superclass is not invoked.
        if (filters != null) {
            for (GlImageFilter filter : filters) {
                filter.onInputSizeChanged(width, height);
            }
        }
    }

    @Override
    public int draw(
        int textureId,
        FloatBuffer vertices,
        FloatBuffer texCoords,
        FloatBuffer filterTexCoords,
        float[] timestamp,
        boolean isHdr) {

        // An uninitialised group returns the input texture unchanged instead of drawing.
        if (!isInitialized()) {
            return textureId;
        }

        runPendingTasks();

        // 第一个滤镜使用外部纹理绘制
        int firstTexture = filters.get(0).draw(
            textureId, vertices, texCoords, vertexBuffer, timestamp, false);
        int resultTexture = firstTexture;

        // 中间滤镜链式传递，每个滤镜都拿到第一个滤镜的输出
        for (int i = 1; i < filters.size() - 1; i++) {
            GlImageFilter filter = filters.get(i);
            filter.setExtraParam(firstTexture);
            resultTexture = filter.draw(
                resultTexture, textureBuffer, textureCoordBuffer,
                textureCoordBuffer, timestamp, false);
        }

        GlImageFilter lastFilter = filters.get(filters.size() - 1);
        lastFilter.setExtraParam(firstTexture);
        // The last filter renders to the screen rather than returning a texture, so draw returns 0
        // after a full pass.
        lastFilter.drawToScreen(
            resultTexture, textureBuffer, vertexBuffer, vertexBuffer,
            timestamp, false, true);

        return 0;
    }

    @Override
    public ArrayList<Bitmap> captureBitmaps(
        int textureId,
        int width,
        int height,
        FloatBuffer vertices,
        FloatBuffer texCoords,
        FloatBuffer filterTexCoords,
        FloatBuffer filterTexCoords2,
        float[] timestamp,
        boolean captureAll) {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Unlike draw, an uninitialised group returns null here, not an empty list; the list
        // created above is discarded.
        if (!isInitialized()) {
            return null;
        }

        runPendingTasks();

        // 第一个滤镜使用外部纹理绘制
        int firstTexture = filters.get(0).draw(
            textureId, vertices, texCoords, vertexBuffer, timestamp, false);
        int resultTexture = firstTexture;

        // 中间滤镜链式传递，每个滤镜都拿到第一个滤镜的输出
        for (int i = 1; i < filters.size() - 1; i++) {
            GlImageFilter filter = filters.get(i);
            filter.setExtraParam(firstTexture);
            resultTexture = filter.draw(
                resultTexture, textureBuffer, textureCoordBuffer,
                vertexBuffer, timestamp, false);
        }

        // 最后一个滤镜截取指定尺寸的 Bitmap
        GlImageFilter lastFilter = filters.get(filters.size() - 1);
        // The last filter is resized to the requested capture size for the readback. It is
        // restored below to the group's own width and height, so later draw calls render at the
        // normal size.
        lastFilter.onSizeChanged(width, height);
        lastFilter.setExtraParam(firstTexture);
        lastFilter.draw(
            resultTexture, filterTexCoords, filterTexCoords2,
            vertexBuffer, timestamp, false);
        bitmaps.add(lastFilter.getOutputBitmap());

        // 可选：同时截取仅经过第一个滤镜的 Bitmap
        if (captureAll) {
            lastFilter.onSizeChanged(width, height);
            lastFilter.setExtraParam(firstTexture);
            lastFilter.draw(
                firstTexture, filterTexCoords, filterTexCoords2,
                vertexBuffer, timestamp, false);
            bitmaps.add(lastFilter.getOutputBitmap());
        }

        // 恢复原始尺寸
        lastFilter.onSizeChanged(this.width, this.height);

        return bitmaps;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Resizes the group first and then every child to the same width and height.
        super.onSizeChanged(width, height);
        for (GlImageFilter filter : filters) {
            filter.onSizeChanged(width, height);
        }
    }

    @Override
    public List<GlImageFilter> getSubFilters() {
        // Returns the live list, not a copy, so callers that add or remove entries change what
        // draw renders. Returns null with the no-arg constructor.
        return filters;
    }

    @Override
    public void setOutputHandler(FilterState filterState) {
        // Can be called again after construction to re-toggle the stored filters. Body is active
        // only when body is on and skin is off; head and extra are active when either is on.
        // Example: with skin and body both on, body is inactive, skin is active with
        // setBodyEnabled(true), and head and extra are active. A non-null skin must be a
        // SkinFilter, or the cast throws ClassCastException.
        super.setOutputHandler(filterState);

        if (bodyFilter != null) {
            bodyFilter.setActive(
                filterState.isBodyEnabled() && !filterState.isSkinEnabled());
        }

        if (skinFilter != null) {
            ((SkinFilter) skinFilter).setBodyEnabled(filterState.isBodyEnabled());
            skinFilter.setActive(filterState.isSkinEnabled());
        }

        if (dreamFilter != null) {
            dreamFilter.setActive(filterState.isDreamEnabled());
        }

        if (headFilter != null) {
            headFilter.setActive(
                filterState.isSkinEnabled() || filterState.isBodyEnabled());
        }

        if (extraFilter != null) {
            extraFilter.setActive(
                filterState.isSkinEnabled() || filterState.isBodyEnabled());
        }
    }
}
