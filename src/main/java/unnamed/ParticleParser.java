/*
 * Reads a particle emitter description from XML into a ParticleData, which can then be flattened
 * into a float array. parse reads the whole stream into a string, starts a pull parser on it and
 * hands that parser to parseConfig. parseConfig requires the root tag particleEmitterConfig and
 * then fills fields from each recognised start tag. toFloatArray writes 57 values in a fixed order
 * and returns the texture name separately, since it is text.
 */
package unnamed;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParticleParser {

    /**
     * Lines are appended without their line breaks, so the XML text has no newlines; the reader
     * decodes with the platform default charset.
     */
    private String readAll(InputStream is) throws IOException
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null)
        {
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * Returns null for a null stream. Otherwise the stream is closed even when reading or parsing
     * throws, and any exception passes on to the caller.
     */
    public ParticleData parse(InputStream is) throws XmlPullParserException, IOException {
        ParticleData ret = null;
        if(is == null) {
            return ret;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            final String effectXml = readAll(is);
            StringReader reader = new StringReader(effectXml);

            // Namespace processing is off, so tag and attribute names are matched exactly as
            // written, prefixes included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            // nextTag skips leading whitespace and stops at the first start tag, which parseConfig
            // then checks.
            parser.nextTag();
            ret = parseConfig(parser);
        } finally {
            is.close();
        }

        return ret;
    }

    private ParticleData parseConfig(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        // Throws XmlPullParserException unless the current event is a start tag named
        // particleEmitterConfig.
        parser.require(XmlPullParser.START_TAG, null, "particleEmitterConfig");

        ParticleData data = new ParticleData();

        // Every start tag in the document is examined, at any depth, and all other events are
        // skipped. Unknown tag names are ignored, and a repeated tag overwrites the earlier
        // values.
        while(parser.next() != XmlPullParser.END_DOCUMENT) {
            if(parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            // Texture attributes are optional, because Integer.parseInt(null) throws
            // NumberFormatException and the catches supply fallbacks. A missing or non-numeric
            // count gives 1 and mipmap gives 0, and if either xblock or yblock fails, both become
            // 0, replacing the constructor's 1.
            if (name.equals("texture"))
            {
                // getAttributeValue returns null for an absent attribute, so a texture tag without
                // name leaves textureName null.
                data.textureName = parser.getAttributeValue(null, "name");
                try
                {
                    data.textureCount = Integer.parseInt(parser.getAttributeValue(null, "count"));
                }
                catch (Exception e)
                {
                    data.textureCount = 1;
                }
                try
                {
                    data.mipmap = Integer.parseInt(parser.getAttributeValue(null, "mipmap"));
                }
                catch (Exception e)
                {
                    data.mipmap = 0;
                }
                try
                {
                    data.xblock = Integer.parseInt(parser.getAttributeValue(null, "xblock"));
                    data.yblock = Integer.parseInt(parser.getAttributeValue(null, "yblock"));
                }
                catch (Exception e)
                {
                    data.xblock = 0;
                    data.yblock = 0;
                }
            }
            else if (name.equals("sourcePosition"))
            {
                // Unlike texture, these tags have no fallback. A missing attribute makes
                // Float.parseFloat throw NullPointerException and a malformed one throws
                // NumberFormatException, either of which ends the parse.
                data.sourcePositionX = Float.parseFloat(parser.getAttributeValue(null,"x"));
                data.sourcePositionY = Float.parseFloat(parser.getAttributeValue(null,"y"));
            }
            else if(name.equals("sourcePositionVariance"))
            {
                data.sourcePositionVarianceX = Float.parseFloat(parser.getAttributeValue(null,"x"));
                data.sourcePositionVarianceY = Float.parseFloat(parser.getAttributeValue(null,"y"));
            }
            else if(name.equals("speed"))
            {
                // Single-valued tags keep their number in an attribute named value.
                data.speed = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("speedVariance"))
            {
                data.speedVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("particleLifeSpan"))
            {
                data.particleLifeSpan = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("particleLifespanVariance"))
            {
                data.particleLifespanVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("angle"))
            {
                data.angle = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("angleVariance"))
            {
                data.angleVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("gravity"))
            {
                // Gravity is read as a two-component vector from x and y, like the source position
                // and its variance.
                data.gravityX = Float.parseFloat(parser.getAttributeValue(null,"x"));
                data.gravityY = Float.parseFloat(parser.getAttributeValue(null,"y"));
            }
            else if(name.equals("radialAcceleration"))
            {
                data.radialAcceleration = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("tangentialAcceleration"))
            {
                data.tangentialAcceleration = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("radialAccelVariance"))
            {
                data.radialAccelVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("tangentialAccelVariance"))
            {
                data.tangentialAccelVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("startColor"))
            {
                // Colour tags carry four attributes, red, green, blue and alpha; the three other
                // colour tags below follow the same pattern.
                data.startColorRed = Float.parseFloat(parser.getAttributeValue(null,"red"));
                data.startColorGreen = Float.parseFloat(parser.getAttributeValue(null,"green"));
                data.startColorBlue = Float.parseFloat(parser.getAttributeValue(null,"blue"));
                data.startColorAlpha = Float.parseFloat(parser.getAttributeValue(null,"alpha"));
            }
            else if(name.equals("startColorVariance"))
            {
                data.startColorVarianceRed = Float.parseFloat(parser.getAttributeValue(null,"red"));
                data.startColorVarianceGreen = Float.parseFloat(parser.getAttributeValue(null,"green"));
                data.startColorVarianceBlue = Float.parseFloat(parser.getAttributeValue(null,"blue"));
                data.startColorVarianceAlpha = Float.parseFloat(parser.getAttributeValue(null,"alpha"));
            }
            else if(name.equals("finishColor"))
            {
                data.finishColorRed = Float.parseFloat(parser.getAttributeValue(null,"red"));
                data.finishColorGreen = Float.parseFloat(parser.getAttributeValue(null,"green"));
                data.finishColorBlue = Float.parseFloat(parser.getAttributeValue(null,"blue"));
                data.finishColorAlpha = Float.parseFloat(parser.getAttributeValue(null,"alpha"));
            }
            else if(name.equals("finishColorVariance"))
            {
                data.finishColorVarianceRed = Float.parseFloat(parser.getAttributeValue(null,"red"));
                data.finishColorVarianceGreen = Float.parseFloat(parser.getAttributeValue(null,"green"));
                data.finishColorVarianceBlue = Float.parseFloat(parser.getAttributeValue(null,"blue"));
                data.finishColorVarianceAlpha = Float.parseFloat(parser.getAttributeValue(null,"alpha"));
            }
            else if(name.equals("maxParticles"))
            {
                // Integer fields use Integer.parseInt, so a value such as 10.5 throws
                // NumberFormatException instead of being truncated.
                data.maxParticles = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("startParticleSize"))
            {
                data.startParticleSize = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("startParticleSizeVariance"))
            {
                data.startParticleSizeVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("finishParticleSize"))
            {
                data.finishParticleSize = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("FinishParticleSizeVariance"))
            {
                // Matching is case-sensitive, so the document must spell this tag with a capital F
                // to set finishParticleSizeVariance.
                data.finishParticleSizeVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("duration"))
            {
                data.duration = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("emitterType"))
            {
                // emitterType, like the blend factors below, is stored as an int and later written
                // to the float array as a float.
                data.emitterType = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("maxRadius"))
            {
                data.maxRadius = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("maxRadiusVariance"))
            {
                data.maxRadiusVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("minRadius"))
            {
                data.minRadius = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotatePerSecond"))
            {
                data.rotatePerSecond = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotatePerSecondVariance"))
            {
                data.rotatePerSecondVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("blendFuncSource"))
            {
                data.blendFuncSource = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("blendFuncDestination"))
            {
                data.blendFuncDestination = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotationStart"))
            {
                data.rotationStart = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotationStartVariance"))
            {
                data.rotationStartVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotationEnd"))
            {
                data.rotationEnd = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotationEndVariance"))
            {
                data.rotationEndVariance = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("rotationChange"))
            {
                // rotationChange is parsed as an int, unlike the rotation angles around it.
                data.rotationChange = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("brushPixelStep"))
            {
                data.brushPixelStep = Float.parseFloat(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("particleType"))
            {
                data.particleType = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
            else if(name.equals("getSurfaceColor"))
            {
                // The tag getSurfaceColor fills the surfaceColor field.
                data.surfaceColor = Integer.parseInt(parser.getAttributeValue(null,"value"));
            }
        }

        return data;
    }

    /**
     * A non-static inner class, so each instance is tied to a ParticleParser; in this code it is
     * created only inside parseConfig.
     */
    public class ParticleData {

        public float sourcePositionX, sourcePositionY;
        public float sourcePositionVarianceX, sourcePositionVarianceY;
        public float speed, speedVariance, particleLifeSpan, particleLifespanVariance;
        public float angle, angleVariance, gravityX, gravityY;
        public float radialAcceleration, tangentialAcceleration;
        public float radialAccelVariance, tangentialAccelVariance;
        public float startColorRed, startColorGreen, startColorBlue, startColorAlpha;
        public float startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue, startColorVarianceAlpha;
        public float finishColorRed, finishColorGreen, finishColorBlue, finishColorAlpha;
        public float finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue, finishColorVarianceAlpha;
        public int maxParticles;
        public float startParticleSize, startParticleSizeVariance;
        public float finishParticleSize, finishParticleSizeVariance;
        public float duration;
        public int emitterType;

        public float maxRadius;
        public float maxRadiusVariance;
        public float minRadius;

        public float rotatePerSecond;
        public float rotatePerSecondVariance;
        public int blendFuncSource, blendFuncDestination;

        public float rotationStart;
        public float rotationStartVariance;
        public float rotationEnd;
        public float rotationEndVariance;
        public int rotationChange;

        public int  particleType;
        public int textureCount = 0;
        public String textureName = null;

        public int mipmap;
        public int xblock, yblock;

        public float brushPixelStep;
        public int surfaceColor;

        /**
         * Must equal the number of values toFloatArray writes, 57, because the length check there
         * depends on it.
         */
        public int getFloatCount(){
            return 57;
        }

        /**
         * If arr is null or shorter than 57, nothing is written and an empty string is returned.
         * Otherwise indices 0 to 56 are filled and textureName, which may be null, is returned.
         * Entries past index 56 in a longer array are left untouched.
         */
        public String toFloatArray(float[] arr) {
            if(arr == null || arr.length < getFloatCount())
                return "";

            int i = 0;
            // The first 45 values, indices 0 to 44, run from rotationChange back to
            // particleLifeSpan in reverse of the declaration order. Then come textureCount at 45,
            // source position and its variance at 46 to 49, speed and its variance at 50 and 51,
            // mipmap, xblock and yblock at 52 to 54, brushPixelStep at 55 and surfaceColor at 56.
            // Int fields convert exactly while their magnitude is at most 16,777,216.
            arr[i++] = rotationChange;
            arr[i++] = rotationEndVariance;
            arr[i++] = rotationEnd;
            arr[i++] = rotationStartVariance;
            arr[i++] = rotationStart;
            arr[i++] = blendFuncDestination;
            arr[i++] = blendFuncSource;
            arr[i++] = rotatePerSecondVariance;
            arr[i++] = rotatePerSecond;
            arr[i++] = minRadius;
            arr[i++] = maxRadiusVariance;
            arr[i++] = maxRadius;
            arr[i++] = emitterType;
            arr[i++] = duration;
            arr[i++] = finishParticleSizeVariance;
            arr[i++] = finishParticleSize;
            arr[i++] = startParticleSizeVariance;
            arr[i++] = startParticleSize;
            arr[i++] = maxParticles;
            arr[i++] = finishColorVarianceAlpha;
            arr[i++] = finishColorVarianceBlue;
            arr[i++] = finishColorVarianceGreen;
            arr[i++] = finishColorVarianceRed;
            arr[i++] = finishColorAlpha;
            arr[i++] = finishColorBlue;
            arr[i++] = finishColorGreen;
            arr[i++] = finishColorRed;
            arr[i++] = startColorVarianceAlpha;
            arr[i++] = startColorVarianceBlue;
            arr[i++] = startColorVarianceGreen;
            arr[i++] = startColorVarianceRed;
            arr[i++] = startColorAlpha;
            arr[i++] = startColorBlue;
            arr[i++] = startColorGreen;
            arr[i++] = startColorRed;
            arr[i++] = tangentialAccelVariance;
            arr[i++] = radialAccelVariance;
            arr[i++] = tangentialAcceleration;
            arr[i++] = radialAcceleration;
            arr[i++] = gravityY;
            arr[i++] = gravityX;
            arr[i++] = angleVariance;
            arr[i++] = angle;
            arr[i++] = particleLifespanVariance;
            arr[i++] = particleLifeSpan;
            arr[i++] = textureCount;
            arr[i++] = sourcePositionX;
            arr[i++] = sourcePositionY;
            arr[i++] = sourcePositionVarianceX;
            arr[i++] = sourcePositionVarianceY;
            arr[i++] = speed;
            arr[i++] = speedVariance;
            arr[i++] = mipmap;
            arr[i++] = xblock;
            arr[i++] = yblock;
            arr[i++] = brushPixelStep;
            arr[i++] = surfaceColor;
            return textureName;
        }

        /**
         * Fields not set here keep Java's zero defaults, and textureCount keeps its initializer 0.
         * xblock and yblock start at 1 and keep that value unless a texture tag is parsed.
         */
        public ParticleData() {
            sourcePositionX = 0.0f;
            sourcePositionY = 0.0f;
            sourcePositionVarianceX = 0.0f;
            sourcePositionVarianceY = 0.0f;
            speed = 0.0f;
            speedVariance = 0.0f;
            textureName = null;
            mipmap = 0;
            xblock = yblock = 1;
            particleType = 0;
            surfaceColor = 0;
        }
    }

}
