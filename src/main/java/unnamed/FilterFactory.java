/*
 * Maps an integer filter type to a new list of GlImageFilter instances that form a processing
 * chain. One switch picks the filters. Most types yield a single filter. The 800-range types yield
 * a MapyFilter followed by a DreamParticleFilter. Several groups of types share one class and
 * differ only in an asset path derived from the type number. Any type without a case reaches a
 * fallback that adds one GlImageFilter, so the returned list is never empty. Each call constructs
 * new filter objects with new, and nothing is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class FilterFactory {

    /**
     * Hands the Android context to each filter constructor that takes one and returns a mutable
     * LinkedList that callers may extend. Types 0 to 2 and the fallback both produce a bare
     * GlImageFilter. The result alone therefore does not show whether the type was recognised;
     * only the log line in the fallback does.
     */
    public static List<GlImageFilter> createFilters(Context appContext, int filterType) {
        // The order of the add calls is the chain order: in the 800-range cases the MapyFilter
        // sits before the DreamParticleFilter.
        List<GlImageFilter> filterChain = new LinkedList<>();

        // Case labels are not contiguous. Values between them, such as 106, 107 or 117, have no
        // case and end up in the fallback below.
        switch (filterType) {
            // Types 0, 1 and 2 share one bare GlImageFilter, the same class the fallback adds.
            case 0: case 1: case 2: {
                filterChain.add(new GlImageFilter());
                break;
            }
            case 3: {
                filterChain.add(new LocalFilter3(appContext));
                break;
            }
            case 4: {
                filterChain.add(new LocalFilter4(appContext));
                break;
            }
            case 5: {
                filterChain.add(new SkinFilter(appContext));
                break;
            }
            case 6: {
                filterChain.add(new LocalFilter6(appContext));
                break;
            }
            case 7: {
                filterChain.add(new LocalFilter7(appContext));
                break;
            }
            case 101: {
                filterChain.add(new JingDianLomoFilter(appContext));
                break;
            }
            case 102: {
                filterChain.add(new LiuNianFilter(appContext));
                break;
            }
            case 103: {
                filterChain.add(new LocalFilter103(appContext));
                break;
            }
            case 104: {
                filterChain.add(new LocalFilter104(appContext));
                break;
            }
            case 105: {
                filterChain.add(new LocalFilter105(appContext));
                break;
            }
            case 108: {
                filterChain.add(new LocalFilter108(appContext));
                break;
            }
            case 110: {
                filterChain.add(new RiXiLomoFilter(appContext));
                break;
            }
            case 111: {
                filterChain.add(new LocalFilter111(appContext));
                break;
            }
            case 112: {
                filterChain.add(new LocalFilter112(appContext));
                break;
            }
            case 113: {
                filterChain.add(new MoRanFilter(appContext));
                break;
            }
            case 116: {
                filterChain.add(new LocalFilter116(appContext));
                break;
            }
            // Every type in this group builds a BlendStyle1Filter; they differ only in the PNG
            // path built from the type number.
            case 118:
            case 124:
            case 132:
            case 171:
            case 180:
            case 181:
            case 187:
            case 190:
            case 193:
            case 194:
            case 199:
            case 205:
            case 216:
            case 217:
            case 233:
            case 283:
            case 284:
            case 289:
            case 293:
            case 294:
            case 300:
            case 301:
            case 302:
            case 303:
            case 357:
            case 359:
            case 362:
            case 365:
            case 389:
            case 392:
            case 415:
            case 425:
            case 426:
            case 427:
            case 431:
            case 436:
            case 451:
            case 453:
            case 471:
            case 472:
            case 474:
            case 476:
            case 477:
            case 480:
            case 482:
            case 492:
            case 502:
            case 503:
            case 505:
            case 516:
            case 524:
            case 525:
            case 549:
            case 553:
            case 556:
            case 557:
            case 558:
            case 559:
            case 570:
            case 571:
            case 576:
            case 582:
            case 583:
            case 584:
            case 585:
            case 586:
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
            case 633:
            case 646:
            case 647: {
                // Example: type 118 gives "style/filter/118.png" and type 647 gives
                // "style/filter/647.png". A type added to this label list gets a path of the same
                // pattern.
                final String pngPath = "style/filter/" + filterType + ".png";
                filterChain.add(new BlendStyle1Filter(appContext, pngPath));
                break;
            }
            case 119: {
                filterChain.add(new LocalFilter119(appContext));
                break;
            }
            case 120: {
                filterChain.add(new LocalFilter120(appContext));
                break;
            }
            case 122: {
                filterChain.add(new LocalFilter122(appContext));
                break;
            }
            case 125: {
                filterChain.add(new LocalFilter125(appContext));
                break;
            }
            case 126: {
                filterChain.add(new LocalFilter126(appContext));
                break;
            }
            case 127: {
                filterChain.add(new LocalFilter127(appContext));
                break;
            }
            case 128: {
                filterChain.add(new LocalFilter128(appContext));
                break;
            }
            case 129: {
                filterChain.add(new LocalFilter129(appContext));
                break;
            }
            case 130: {
                filterChain.add(new LocalFilter130(appContext));
                break;
            }
            case 134: {
                filterChain.add(new LocalFilter134(appContext));
                break;
            }
            case 143: {
                // Besides the bare GlImageFilter cases, this is the only single-filter case whose
                // constructor takes no context.
                filterChain.add(new PlainFilter());
                break;
            }
            case 149: {
                filterChain.add(new LocalFilter149(appContext));
                break;
            }
            case 150: {
                filterChain.add(new LocalFilter150(appContext));
                break;
            }
            case 152: {
                filterChain.add(new LouGuangFilter(appContext));
                break;
            }
            case 154: {
                filterChain.add(new LocalFilter154(appContext));
                break;
            }
            case 155: {
                filterChain.add(new ManHuaFilter(appContext));
                break;
            }
            case 156: {
                filterChain.add(new OldFilmFilter(appContext));
                break;
            }
            case 157: {
                filterChain.add(new LocalFilter157(appContext));
                break;
            }
            case 158: {
                filterChain.add(new LocalFilter158(appContext));
                break;
            }
            case 160: {
                filterChain.add(new LocalFilter160(appContext));
                break;
            }
            case 161: {
                filterChain.add(new LocalFilter161(appContext));
                break;
            }
            case 173: {
                filterChain.add(new NatureFilter(appContext));
                break;
            }
            case 175: {
                filterChain.add(new LocalFilter175(appContext));
                break;
            }
            case 179: {
                filterChain.add(new LocalFilter179(appContext));
                break;
            }
            case 208: {
                filterChain.add(new LocalFilter208(appContext));
                break;
            }
            case 211: {
                filterChain.add(new NingXiaFilter(appContext));
                break;
            }
            // Type 220 builds LocalFilter122, the same class as type 122, so both types produce
            // the same kind of filter.
            case 220: {
                filterChain.add(new LocalFilter122(appContext));
                break;
            }
            case 223: {
                filterChain.add(new LocalFilter223(appContext));
                break;
            }
            // Type 230 builds ManHuaFilter, the class that type 155 also builds.
            case 230: {
                filterChain.add(new ManHuaFilter(appContext));
                break;
            }
            case 358: {
                // DarkCornerFilter receives a path with an "assets/" prefix and no file extension,
                // unlike the "style/filter/..." names elsewhere. Types 358 and 360 differ only in
                // the trailing number.
                filterChain.add(new DarkCornerFilter(appContext, "assets/style/358"));
                break;
            }
            case 360: {
                filterChain.add(new DarkCornerFilter(appContext, "assets/style/360"));
                break;
            }
            case 361: {
                filterChain.add(new MysticalFilter(appContext));
                break;
            }
            case 363: {
                // Each PsBlendStyle2Filter case (363, 422, 424, 433, 437, 481, 555) passes a
                // type-numbered PNG, a second image, a "style/PS..." PNG and a five-int array.
                final String baseLayerPath = "style/filter/363.2.png";
                final String blendLayerPath = "style/filter/363.2sc.jpg";
                final String maskPngPath = "style/PSScreen65.png";
                // Only element 0 is set and Java zero-fills the rest, so this array is {2, 0, 0,
                // 0, 0}. Across the blend cases element 0 is 0, 1 or 2 depending on the type.
                int[] uniformLocations = new int[5];
                uniformLocations[0] = 2;
                filterChain.add(new PsBlendStyle2Filter(appContext, baseLayerPath, blendLayerPath, maskPngPath, uniformLocations));
                break;
            }
            case 388: {
                final String mainTextureName = "style/filter/388.png";
                final String maskTextureName = "style/PSLineLight15.png";
                // PsBlendStyle6Filter takes two asset names instead of three, plus the array, here
                // {0, 0, 0, 0, 0}.
                int[] textureTargets = new int[5];
                textureTargets[0] = 0;
                filterChain.add(new PsBlendStyle6Filter(appContext, mainTextureName, maskTextureName, textureTargets));
                break;
            }
            case 422: {
                final String baseMapPath = "style/filter/422.png";
                final String blendMapPath = "style/filter/422sc-1.jpg";
                final String maskPngName = "style/PSScreen15.png";
                int[] glLocations = new int[5];
                glLocations[0] = 0;
                filterChain.add(new PsBlendStyle2Filter(appContext, baseMapPath, blendMapPath, maskPngName, glLocations));
                break;
            }
            case 424: {
                final String lowerLayerAssetName = "style/filter/424.png";
                final String topLayerAssetName = "style/filter/424sc-2.jpg";
                final String overlayAssetName = "style/PSLineDeep8.png";
                int[] coordinateIndices = new int[5];
                coordinateIndices[0] = 0;
                filterChain.add(new PsBlendStyle2Filter(appContext, lowerLayerAssetName, topLayerAssetName, overlayAssetName, coordinateIndices));
                break;
            }
            case 433: {
                final String foregroundLayerPath = "style/filter/433.png";
                // Type 433 takes its second image from the shared "style/filter/L01.jpg" rather
                // than from a type-numbered file.
                final String baseLayerPath = "style/filter/L01.jpg";
                final String psOverlayPath = "style/PSScreen50.png";
                int[] params = new int[5];
                params[0] = 0;
                filterChain.add(new PsBlendStyle2Filter(appContext, foregroundLayerPath, baseLayerPath, psOverlayPath, params));
                break;
            }
            case 434: {
                final String overlayTextureName = "style/filter/434.png";
                // BlendStyle3Filter takes the same argument shape as PsBlendStyle2Filter: three
                // asset names and a five-int array, here {0, 0, 0, 0, 0}.
                final String textureBName = "style/A13.jpg";
                final String maskTextureName = "style/PSMultiply100.png";
                int[] samplerCoords = new int[5];
                samplerCoords[0] = 0;
                filterChain.add(new BlendStyle3Filter(appContext, overlayTextureName, textureBName, maskTextureName, samplerCoords));
                break;
            }
            case 437: {
                final String mainLayerPath = "style/filter/437.png";
                final String blendLayerPath = "style/filter/437sc.jpg";
                final String psOverlayPath = "style/PSScreen50.png";
                int[] params = new int[5];
                params[0] = 0;
                filterChain.add(new PsBlendStyle2Filter(appContext, mainLayerPath, blendLayerPath, psOverlayPath, params));
                break;
            }
            case 479: {
                final String primaryLayerPath = "style/filter/479.1.png";
                final String blendTexturePath = "style/filter/479.1sc.jpg";
                final String maskTexturePath = "style/PSScreen100.png";
                int[] textureParams = new int[5];
                // This gives {1, 0, 0, 0, 0}. Type 434 passes the same class all zeros.
                textureParams[0] = 1;
                filterChain.add(new BlendStyle3Filter(appContext, primaryLayerPath, blendTexturePath, maskTexturePath, textureParams));
                break;
            }
            case 481: {
                final String baseLayerPathAsset = "style/filter/481.png";
                final String blendLayerPathAsset = "style/filter/481sc.jpg";
                final String maskLayerPathAsset = "style/PSMultiply90.png";
                int[] layerParams = new int[5];
                layerParams[0] = 2;
                filterChain.add(new PsBlendStyle2Filter(appContext, baseLayerPathAsset, blendLayerPathAsset, maskLayerPathAsset, layerParams));
                break;
            }
            case 501: {
                filterChain.add(new MaskStyleFilter(appContext));
                break;
            }
            case 538: {
                filterChain.add(new Filter538Filter(appContext));
                break;
            }
            case 555: {
                final String primaryImageAsset = "style/filter/555.png";
                final String blendImageAsset = "style/filter/555sc.jpg";
                final String blendMaskAsset = "style/PSSoftlight60.png";
                int[] blendModeParams = new int[5];
                blendModeParams[0] = 1;
                filterChain.add(new PsBlendStyle2Filter(appContext, primaryImageAsset, blendImageAsset, blendMaskAsset, blendModeParams));
                break;
            }
            case 569:
            case 572:
            case 573:
            case 574: {
                // Same derived-path pattern as the BlendStyle1Filter group, but built as
                // PsBlendStyle1RFilter. Example: type 572 gives "style/filter/572.png".
                final String styleImagePath = "style/filter/" + filterType + ".png";
                filterChain.add(new PsBlendStyle1RFilter(appContext, styleImagePath));
                break;
            }
            // Particle filters (800-813)
            case 800: {
                // Each MapyFilter here receives the int 1 and an "assets/"-prefixed PNG path. The
                // paired DreamParticleFilter receives a bundle path without that prefix.
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/1lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/1.mtpe"));
                break;
            }
            case 801: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/2lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/2.mtpe"));
                break;
            }
            case 802: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/3lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/3.mtpe"));
                break;
            }
            case 803: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/4lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/4.mtpe"));
                break;
            }
            // Type 804 adds only the particle filter, so its chain has one element instead of two.
            case 804: {
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/5.mtpe"));
                break;
            }
            case 805: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/6lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/6.mtpe"));
                break;
            }
            case 806: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/7lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/7.mtpe"));
                break;
            }
            // The bundle number does not track the type: 808 loads bundle 9, 812 loads bundle 8
            // and 813 loads bundle 12. Types 807 and 809 have no case at all and reach the
            // fallback.
            case 808: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/9lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/9.mtpe"));
                break;
            }
            case 810: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/10lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/10.mtpe"));
                break;
            }
            case 811: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/11lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/11.mtpe"));
                break;
            }
            case 812: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/8lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/8.mtpe"));
                break;
            }
            case 813: {
                filterChain.add(new MapyFilter(appContext, 1, "assets/ParticleEmitter.bundle/12lut.png"));
                filterChain.add(new DreamParticleFilter(appContext, "ParticleEmitter.bundle/12.mtpe"));
                break;
            }
        }

        // Reached for any type that no case matched. The "dev" log line is the only sign that the
        // type was unknown, and the single GlImageFilter keeps the result non-empty.
        if (filterChain.size() == 0) {
            Log.i("dev", "getLocalFilterById: " + filterType);
            filterChain.add(new GlImageFilter());
        }
        return filterChain;
    }
}
