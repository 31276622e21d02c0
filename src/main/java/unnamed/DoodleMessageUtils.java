/*
 * Converts doodle messages between JSON, model objects and rendered bitmaps, with stroke points
 * stored as fractions of the canvas width. parseDoodleMessage and parseMomentDoodle read strokes
 * into DoodleFragment lists, doodlesToJson writes them back rounded to three decimals, and
 * renderDoodleBitmap picks a colour or texture brush and passes scaled point arrays to the native
 * off-screen renderer through renderDoodleOffscreen. Texture ids cross the boundary offset by
 * 20000 through encodeTextureId and decodeTexturePath.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prirara.particle.kernel.MagicPenJni;
import com.prirara.particle.kernel.RenderJni;
import com.renvozo.shanliao.app.input.doodle.model.DoodleFragment;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.renvozo.shanliao.app.input.doodle.model.TextureSet;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoodleMessageUtils {
    private static final String TAG = DoodleMessageUtils.class.getSimpleName();

    /**
     * Computed once when the class loads, from the application's display density, so
     * AppForegroundTracker.getApplication() must already return the application by then; at
     * density 3.0 it is 8 * 3 / 3 = 8.
     */
    private static final float DOODLE_STROKE_SIZE = 8f * AppForegroundTracker.getApplication().getResources().getDisplayMetrics().density / 3f;
    private static final String COLOR_SHADER_PATH = ParticleTextureSets.maskJpg;
    private static String DEFAULT_TEXTURE_PATH = ParticleTextureSets.maskJpgCopy;

    /**
     * Gives RenderJni and MagicPenJni the same context.
     */
    public static void setImageLoadSoPath(Context context) {
        RenderJni.nsetImageLoadSoPath(context);
        MagicPenJni.nsetImageLoadSoPath(context);
    }

    /**
     * Uses the system display density: 48 px at density 2.0 gives 24.
     */
    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Divides the second argument by the first, so divideFloats(4, 10) returns 2.5; a zero v1
     * gives infinity or NaN under float rules.
     */
    public static float divideFloats(float v1, float v2) {
        return (float) (v2 / v1);
    }

    /**
     * Same computation as divideFloats: second argument over first.
     */
    public static float divideFloatsAlt(float v1, float v2) {
        return (float) (v2 / v1);
    }

    public static float multiplyFloats(float v1, float v2) {
        return v1 * v2;
    }

    /**
     * The file name is the local time to the second plus .txt, so two saves within one second get
     * the same name; the returned string is whatever FileUtils.writeStringToFile returns.
     */
    public static String saveDoodleJsonToFile(JSONArray doodle, String path) {
        String content = doodle.toString();
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(date) + ".txt";
        return FileUtils.writeStringToFile(content, path, fileName);
    }

    /**
     * Reads color_id, texture_id and doodles, where doodles is an array of strokes and each stroke
     * an array of [x, y] number pairs. An empty or missing color_id becomes null, a missing
     * texture_id becomes 0 through optInt, and a missing doodles array gives an empty stroke list.
     * Any JSONException, from malformed text or a wrong element type, is logged and the whole
     * result is null.
     */
    public static DoodleMessage parseDoodleMessage(String data) {
        DoodleMessage doodleMessage = new DoodleMessage();

        try {
            JSONObject colorTextureJson = new JSONObject(data);
            String colorId = colorTextureJson.optString("color_id");
            colorId = TextUtils.isEmpty(colorId) ? null : colorId;
            doodleMessage.setColorID(colorId);
            doodleMessage.setTextureID(colorTextureJson.optInt("texture_id"));
            JSONArray doodleArray = colorTextureJson.optJSONArray("doodles");
            ArrayList<DoodleFragment> doodleFragments = new ArrayList<DoodleFragment>();
            if (doodleArray != null) {
                // isNull is true both past the end and at a JSON null, so each loop stops at the
                // array's end or at its first null entry, skipping everything after it.
                for (int i = 0; !doodleArray.isNull(i); i++) {
                    List<PointF> points = new ArrayList<>();
                    JSONArray xy = doodleArray.getJSONArray(i);
                    for (int j = 0; !xy.isNull(j); j++) {
                        JSONArray pointJson = xy.getJSONArray(j);
                        float x = (float) (pointJson.getDouble(0));
                        float y = (float) (pointJson.getDouble(1));
                        PointF point = new PointF(x, y);
                        points.add(point);
                    }
                    doodleFragments.add(new DoodleFragment(points));
                }
            }
            doodleMessage.setDoodles(doodleFragments);
        } catch (JSONException e) {
            Logger3.error(TAG, "Cann't decode old doodle struct. " + e.toString());
            doodleMessage = null;
        }

        return doodleMessage;
    }

    public static void resetDoodleMessage(DoodleMessage message) {
    }

    public static String getColorById(int key) {
        String color;
        // Callers must pass a non-negative key; keys at or past the palette length log an error
        // and fall back to entry 0.
        if (key >= ColorUtils.PALETTE.length) {
            Logger3.error(TAG, "Color id out of bounds.");
            color = ColorUtils.PALETTE[0];
        } else {
            color = ColorUtils.PALETTE[key];
        }
        return color;
    }

    /**
     * Adds the offset that decodeTexturePath removes: 5 becomes 20005 and decodes back to 5.
     */
    public static int encodeTextureId(int id) {
        return id + 20000;
    }

    public static String decodeTexturePath(int id) {
        id = id - 20000;
        // Builds a fresh list of texture sets on every call and searches it linearly; the first
        // texture with a matching id wins, and no match returns texture001Jpg.
        ArrayList<TextureSet> textureArray = ParticleTextureSets.createJpgTextureSets();
        for (int i = 0; i < textureArray.size(); i++) {
            TextureSet set = textureArray.get(i);
            ArrayList<Texture> textures = set.getTextures();
            for (int j = 0; j < textures.size(); j++) {
                Texture texture = textures.get(j);
                if (id == texture.getId()) {
                    return texture.getPath();
                }
            }
        }
        return ParticleTextureSets.texture001Jpg;

    }

    /**
     * The parameters run height then width, while renderDoodleOffscreen takes width then height.
     */
    public static Bitmap renderDoodleBitmap(DoodleMessage message, Context context, int height, int width) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        String colorId = message.getColorID();
        int textureId = message.getTextureID();
        Bitmap b;
        // A colour id selects the colour shader with brush type 0 and no second path; without one,
        // the texture id is decoded and drawn with the default texture as second path and brush
        // type 2.
        if (colorId != null) {
            float colorRgb[] = new float[4];
            ColorUtils.parseHexColor(colorRgb, colorId);
            b = renderDoodleOffscreen(colorRgb, COLOR_SHADER_PATH, null, 0, message, width, height, metrics.density, 8.0F);
        } else {
            String path = decodeTexturePath(textureId);
            b = renderDoodleOffscreen(null, path, DEFAULT_TEXTURE_PATH, 2, message, width, height, metrics.density, 8.0F);
        }
        return b;
    }


    public static Bitmap renderDoodleOffscreen(float[] colorRgb, String parentPath, String texPath, int brushType, DoodleMessage message, int width, int height, float density, float doodleSize) {
        ArrayList<DoodleFragment> doodles = message.getDoodles();
        // Keeps at most the first 128 strokes; each becomes a 2-by-n array whose row 0 holds x
        // values and row 1 holds y values.
        int size = doodles.size() <= 128 ? doodles.size() : 128;
        float[][][] xyArray = new float[size][][];
        for (int i = 0; i < size; i++) {
            List<PointF> points = doodles.get(i).getPoints();
            int length = points.size();
            xyArray[i] = new float[2][length];
            for (int j = 0; j < length; j++) {
                PointF point = points.get(j);
                float x = point.x;
                float y = point.y;
                // Both axes are scaled by width and y is measured up from the bottom edge: with
                // width 400 and height 600, point (0.5, 0.25) becomes (200, 600 - 100) = (200,
                // 500).
                x = multiplyFloats(width, x);
                y = height - multiplyFloats(width, y);
                xyArray[i][0][j] = x;
                xyArray[i][1][j] = y;
            }
        }

        return RenderJni.nOffScreenDrawDoodle(colorRgb, parentPath, texPath, brushType, xyArray, width, height, density, doodleSize);
    }

    /**
     * Writes only the stroke array, the same shape parseDoodleMessage reads under doodles; colour
     * and texture ids are left out.
     */
    @NonNull
    public static JSONArray doodlesToJson(DoodleMessage message) {
        ArrayList<DoodleFragment> doodles = message.getDoodles();
        JSONArray result = new JSONArray();
        final int precision = 3;
        final int multiplier = (int) Math.pow(10, precision);
        try {
            int fragmentSize = doodles.size();
            for (int i = 0; i < fragmentSize; i++) {
                List<PointF> points = doodles.get(i).getPoints();
                JSONArray jsonPoints = new JSONArray();
                int pointSize = points.size();
                for (int j = 0; j < pointSize; j++) {
                    final PointF point = points.get(j);

                    JSONArray xy = new JSONArray();
                    // Rounds to three decimals: 0.12345 * 1000 = 123.45, rounded to 123, then
                    // divided back to 0.123.
                    xy.put(Math.round(point.x * multiplier) / ((double) multiplier));
                    xy.put(Math.round(point.y * multiplier) / ((double) multiplier));
                    jsonPoints.put(xy);
                }
                result.put(jsonPoints);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the same stroke layout as parseDoodleMessage, but from an entity's content, colour
     * and texture. On a JSONException it prints the trace, keeps the strokes finished before the
     * failure and drops the one in progress, so it never returns null.
     */
    public static DoodleMessage parseMomentDoodle(DoodleMomentContentEntity contentEntity) {
        DoodleMessage doodleMessage = new DoodleMessage();
        JSONArray doodleArray = contentEntity.getContent();
        ArrayList<DoodleFragment> doodleFragments = new ArrayList<>();

        String colorId = contentEntity.getColor();
        final int texture = contentEntity.getTexture();

        colorId = TextUtils.isEmpty(colorId) ? null : colorId;
        doodleMessage.setColorID(colorId);
        doodleMessage.setTextureID(texture);

        if (doodleArray != null) {
            try {
                for (int i = 0; !doodleArray.isNull(i); i++) {
                    List<PointF> points = new ArrayList<>();
                    JSONArray xy = doodleArray.getJSONArray(i);
                    for (int j = 0; !xy.isNull(j); j++) {
                        JSONArray pointJson = xy.getJSONArray(j);
                        float x = (float) (pointJson.getDouble(0));
                        float y = (float) (pointJson.getDouble(1));
                        PointF point = new PointF(x, y);
                        points.add(point);
                    }
                    doodleFragments.add(new DoodleFragment(points));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        doodleMessage.setDoodles(doodleFragments);
        return doodleMessage;
    }
}
