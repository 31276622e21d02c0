/*
 * Reads makeup configuration property lists through MtePlistParser and turns them into model,
 * color and effect objects. Each entry parser parses the root, walks its indexed child
 * dictionaries and builds one result per child. Effect entries hand their FacePart dictionary to
 * parseFacePart, which picks a phaseOne builder by each part's Type string and appends the built
 * part to the MakeupData. Multi-valued fields are stored as text and cut by SplitString, and
 * relative resource names are joined to a caller-given prefix. When a color file is given, its
 * first entry's ORGBA replaces each color-aware part's own. The four entry parsers catch any
 * exception and return whatever they built before it; parseFacePart and the phaseOne builders let
 * exceptions propagate to their caller.
 */
package com.renvozo.makeup.parse;

import android.content.res.AssetManager;

import com.renvozo.core.parse.MteDict;
import com.renvozo.core.parse.MtePlistParser;
import com.renvozo.core.types.NDebug;

import java.util.ArrayList;

/**
 * Every method is static and works only on its arguments and the objects it creates, so parsing
 * one file never affects another.
 */
public class MakeupConfigParser {
    private static int MESH_MAX_LIGHT_COUNT = 4;

    /**
     * Builds one MakeupModelData per child dictionary of the root, in index order. Keys that are
     * absent leave that field of the unit at whatever MakeupModelData sets by default.
     */
    public static ArrayList<MakeupModelData> parseForMakeupModel(String file, String configFilePrefixPath,
            AssetManager assetManager) {
        MakeupModelData modelUnit;
        Object fcObj;
        Object wObj;
        Object hObj;
        String facePointsStr;
        String[] splitArray;
        float[] facePoints;
        String eyeInfoStr;
        ArrayList<MakeupModelData> modelDataUnits = new ArrayList();
        // A null name returns an empty, mutable list rather than null, so callers can iterate the
        // result without a null check.
        if (file == null) {
            return modelDataUnits;
        }
        // Every parse, cast and number error inside this block lands in the catch below rather
        // than reaching the caller.
        try {
            MteDict dict = new MtePlistParser().parse(file, assetManager);
            if (dict != null && dict.size() > 0) {
                for (int n = 0; n < dict.size(); n++) {
                    // Each child must be an MteDict; a child of another type throws
                    // ClassCastException, which ends the loop and keeps only the units completed
                    // before it.
                    MteDict childDict = (MteDict) dict.objectForIndex(n);
                    modelUnit = new MakeupModelData();
                    fcObj = childDict.objectForKey("FaceCount");
                    if (fcObj != null) {
                        // The value must be stored as a boxed Integer; any other boxed type makes
                        // this cast throw.
                        modelUnit.setFaceCount(((Integer) fcObj).intValue());
                    }
                    wObj = childDict.objectForKey("imageWidth");
                    if (wObj != null) {
                        modelUnit.setImageWidth(((Integer) wObj).intValue());
                    }
                    hObj = childDict.objectForKey("imageHeight");
                    if (hObj != null) {
                        modelUnit.setImageHeight(((Integer) hObj).intValue());
                    }
                    // FacePoints text is flattened into floats in token order, for example
                    // "0.1,0.2,0.3,0.4;" becomes {0.1f, 0.2f, 0.3f, 0.4f}. Anything after the
                    // first semicolon is dropped by SplitString.
                    facePointsStr = childDict.stringValueForKey("FacePoints");
                    if (facePointsStr != null && (splitArray = SplitString(facePointsStr, ";", ",")) != null && splitArray.length > 0) {
                        facePoints = new float[splitArray.length];
                        for (int k = 0; k < facePoints.length; k++) {
                            // A token that is not a valid float throws NumberFormatException here,
                            // which abandons this unit and every later child.
                            facePoints[k] = Float.parseFloat(splitArray[k]);
                        }
                        modelUnit.setFacePoints(facePoints);
                    }

                    eyeInfoStr = childDict.stringValueForKey("EyeInfo");
                    if (eyeInfoStr != null && (splitArray = SplitString(eyeInfoStr, ";", ",")) != null && splitArray.length > 0) {
                        // A fresh array is allocated even though the variable is reused, so the
                        // EyeInfo array never shares storage with the FacePoints array already
                        // handed to the unit.
                        facePoints = new float[splitArray.length];
                        for (int k = 0; k < facePoints.length; k++) {
                            facePoints[k] = Float.parseFloat(splitArray[k]);
                        }
                        modelUnit.setEyeInfo(facePoints);
                    }
                    // The unit is appended only after all its fields parse, so an error partway
                    // through drops the whole unit instead of adding a half-filled one.
                    modelDataUnits.add(modelUnit);
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop; units already appended stay in the returned list.
            e.printStackTrace();
        }
        return modelDataUnits;
    }

    /**
     * Builds one MakeupEffectColor per child dictionary and keeps the ORGBA numbers as raw
     * integers; the phaseOne builders scale them to the 0..1 range later.
     */
    public static ArrayList<MakeupEffectColor> parseForMakeupEffectColor(String file, String configFilePrefixPath,
            AssetManager assetManager) {
        ArrayList<MakeupEffectColor> effectColorUnits = new ArrayList();
        if (file == null) {
            return effectColorUnits;
        }
        try {
            MteDict dict = new MtePlistParser().parse(file, assetManager);
            if (dict != null && dict.size() > 0) {
                for (int n = 0; n < dict.size(); n++) {
                    MteDict childDict = (MteDict) dict.objectForIndex(n);
                    MakeupEffectColor effectColorUnit = new MakeupEffectColor();
                    // ID and DefaultAlpha are read through intValueForKey with no presence check,
                    // unlike the Integer casts guarded by null checks elsewhere.
                    effectColorUnit.setID(childDict.intValueForKey("ID"));
                    effectColorUnit.setDefaultAlpha(childDict.intValueForKey("DefaultAlpha"));
                    String ORGBAStr = childDict.stringValueForKey("ORGBA");
                    if (ORGBAStr != null) {
                        // ORGBA is read as comma-separated integers in the order O, R, G, B, A,
                        // for example "80,255,128,0,255;" gives O=80, R=255, G=128, B=0, A=255.
                        String[] splitArray = SplitString(ORGBAStr, ";", ",");
                        if (splitArray != null && splitArray.length >= 4) {
                            int orgbaO = Integer.parseInt(splitArray[0]);
                            int orgbaR = Integer.parseInt(splitArray[1]);
                            int orgbaG = Integer.parseInt(splitArray[2]);
                            int orgbaB = Integer.parseInt(splitArray[3]);
                            int orgbaA = Integer.parseInt(splitArray[4]);
                            effectColorUnit.setORGBA_O(orgbaO);
                            effectColorUnit.setORGBA_R(orgbaR);
                            effectColorUnit.setORGBA_G(orgbaG);
                            effectColorUnit.setORGBA_B(orgbaB);
                            effectColorUnit.setORGBA_A(orgbaA);
                        }
                    }
                    // Each child yields one entry even when ORGBA is absent, so the list length
                    // matches the number of children that parsed without error.
                    effectColorUnits.add(effectColorUnit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return effectColorUnits;
    }

    /**
     * Reads only the first root entry. Its ID is shared by every MakeupData produced, one per
     * element of that entry's MouthTypes collection.
     */
    public static ArrayList<MakeupData> parseForMakeupEffect_mouth(String plistPath, String configFilePrefixPath,
            AssetManager assetManager) {
        int m;
        MteDict mouthTypesArray;
        // A null prefix becomes the empty string, because string concatenation with null would
        // otherwise prepend the text "null" to every resource name.
        if (configFilePrefixPath == null) {
            configFilePrefixPath = "";
        }
        ArrayList<MakeupData> mouthTypesDataArray = new ArrayList();
        if (plistPath == null) {
            return mouthTypesDataArray;
        }
        try {
            MteDict mouthTypesDict = new MtePlistParser().parse(plistPath, assetManager);
            if (mouthTypesDict == null) {
                return mouthTypesDataArray;
            }
            // Only index 0 of the root is consulted; any further root entries are ignored.
            MteDict actDict = (MteDict) mouthTypesDict.objectForIndex(0);
            int id = actDict.intValueForKey("ID");
            mouthTypesArray = (MteDict) actDict.objectForKey("MouthTypes");
            // A missing or empty MouthTypes collection returns the empty list, not null.
            if (mouthTypesArray == null || mouthTypesArray.size() <= 0) {
                return mouthTypesDataArray;
            }
            for (m = 0; m < mouthTypesArray.size(); m++) {
                MakeupData dataUnit = new MakeupData();
                MteDict partObj = (MteDict) mouthTypesArray.objectForIndex(m);
                // PartName is stored through setPathName as written, with no prefix joined to it.
                String pathName = partObj.stringValueForKey("PartName");
                int alpha = partObj.intValueForKey("DefaultAlpha");
                // Mouth parts go through the color-less overload, so each part keeps its own
                // ORGBA.
                parseFacePart((MteDict) partObj.objectForKey("FacePart"), dataUnit, configFilePrefixPath);
                dataUnit.setMakeupAlpha(alpha);
                dataUnit.setID(id);
                dataUnit.setPathName(pathName);
                mouthTypesDataArray.add(dataUnit);
            }
            // On success every mouth type is present, in the index order of MouthTypes.
            return mouthTypesDataArray;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns the mouth types built before it, so the list can be shorter than
            // MouthTypes.
            return mouthTypesDataArray;
        }
    }

    /**
     * Same as parseForMakeupEffectWithColor with no color file, so every part uses its own ORGBA.
     */
    public static MakeupData parseForMakeupEffect(String plistPath, String configFilePrefixPath, AssetManager assetManager) {
        return parseForMakeupEffectWithColor(plistPath, null, configFilePrefixPath, assetManager);
    }

    /**
     * Returns only the first MakeupData of the effect file, or null when the file yields none,
     * including when parsing failed before the first entry was added.
     */
    public static MakeupData parseForMakeupEffectWithColor(String sceneAbsolutePath,
                                                           String colorAbsolutePath,
                                                           String configFilePrefixPath,
                                                           AssetManager assetManager) {
        ArrayList<MakeupData> dataArray = parseForMakeupEffectArray(sceneAbsolutePath, colorAbsolutePath, configFilePrefixPath, assetManager);
        if (dataArray == null || dataArray.size() <= 0) {
            return null;
        }
        MakeupData dataUnit = dataArray.get(0);
        return dataUnit;
    }

    /**
     * Color-less overload of the effect array parser.
     */
    public static ArrayList<MakeupData> parseForMakeupEffectArray(String plistPath, String configFilePrefixPath, AssetManager assetManager) {
        return parseForMakeupEffectArray(plistPath, null, configFilePrefixPath, assetManager);
    }

    /**
     * Main effect parser, building one MakeupData per root entry together with its face parts.
     * When colorPath is given, the first entry of that color file recolors every color-aware part
     * of every entry.
     */
    public static ArrayList<MakeupData> parseForMakeupEffectArray(String plistPath,  String colorPath, String configFilePrefixPath, AssetManager assetManager) {
        MteDict actDict;
        // The empty prefix stops the text "null" from being prepended to resource names.
        if (configFilePrefixPath == null) {
            configFilePrefixPath = "";
        }

        ArrayList<MakeupEffectColor> colorArray = null;
        ArrayList<MakeupData> dataArray = new ArrayList();
        // The color file is parsed before the plist null check. That parser catches its own errors
        // and returns the entries it built, so an unreadable color file leaves colorUnit null
        // below.
        if (colorPath != null) {
            colorArray = MakeupConfigParser.parseForMakeupEffectColor(colorPath, configFilePrefixPath, assetManager);
        }
        if (plistPath == null) {
            return dataArray;
        }
        try {
            // The effect root is parsed with the same AssetManager as the color file.
            MteDict infoDict = new MtePlistParser().parse(plistPath, assetManager);
            if (infoDict != null) {
                for (int n = 0; n < infoDict.size(); n++) {
                    actDict = (MteDict) infoDict.objectForIndex(n);
                    MakeupData dataUnit = new MakeupData();
                    // These scalar fields are read through intValueForKey for every entry without
                    // presence checks.
                    dataUnit.setMakeupAlpha(actDict.intValueForKey("DefaultAlpha"));
                    dataUnit.setID(actDict.intValueForKey("ID"));
                    dataUnit.setPosition(actDict.intValueForKey("Position"));
                    dataUnit.setAction(actDict.intValueForKey("Action"));
                    dataUnit.setSound(actDict.intValueForKey("Sound"));
                    String bgmFileStr = actDict.stringValueForKey("BGM");
                    if (bgmFileStr != null) {
                        // No separator is inserted when joining, for example prefix "effects/a/"
                        // and "bgm.mp3" give "effects/a/bgm.mp3", so the prefix must carry its own
                        // trailing slash.
                        dataUnit.setBGMPath(configFilePrefixPath + bgmFileStr);
                    }
                    String betRangeStr = actDict.stringValueForKey("BeautyAlphaRange");
                    if (betRangeStr != null) {
                        // BeautyAlphaRange needs at least three tokens, taken as min, mid and max,
                        // so "0,60,100" sets 0, 60 and 100. Fewer tokens leave all three range
                        // fields untouched.
                        String[] splitArray = SplitString(betRangeStr, ";", ",");
                        if (splitArray != null && splitArray.length >= 3) {
                            int minBetRange = Integer.parseInt(splitArray[0]);
                            int midBetRange = Integer.parseInt(splitArray[1]);
                            int maxBetRange = Integer.parseInt(splitArray[2]);
                            dataUnit.setMinBeautyAlphaRange(minBetRange);
                            dataUnit.setMidBeautyAlphaRange(midBetRange);
                            dataUnit.setMaxBeautyAlphaRange(maxBetRange);
                        }
                    }

                    String eyeBrowPtsStr = actDict.stringValueForKey("EyeBowPoints");
                    if (eyeBrowPtsStr != null) {
                        // The flag is set as soon as the key exists, whether or not the points
                        // below are parsed.
                        dataUnit.setHaveEyeBrowPoint(true);
                        String[] _splitArray = SplitString(eyeBrowPtsStr, ";", ",");

                        if (_splitArray != null && _splitArray.length >= 4) {
                            // The points array always has 40 entries, filled from the first 40
                            // tokens, each parsed as an integer and widened to float.
                            float[] eyeBrowPts = new float[40];
                            for (int i1 = 0; i1 < eyeBrowPts.length; i1++) {
                                eyeBrowPts[i1] = Integer.parseInt(_splitArray[i1]);
                            }
                            dataUnit.setEyeBrowPoints(eyeBrowPts);
                        }
                    }
                    // FacePart may be absent; parseFacePart then adds no parts to this entry.
                    MteDict partObj = (MteDict) actDict.objectForKey("FacePart");

                    MakeupEffectColor colorUnit = null;
                    if (colorArray != null && colorArray.size() > 0) {
                        // Only the first color entry is used, so every entry and part of this
                        // effect receives the same colorUnit.
                        colorUnit = colorArray.get(0);
                    }

                    // Parts are attached before the entry is appended, so a failure inside
                    // parseFacePart leaves this whole entry out of the result.
                    parseFacePart(partObj, dataUnit, colorUnit, configFilePrefixPath);
                    dataArray.add(dataUnit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Entries finished before the failure are still returned.
            return dataArray;
        }
        return dataArray;
    }

    /**
     * Color-less overload: parts keep their own ORGBA.
     */
    public static void parseFacePart(MteDict facePartDict, MakeupData dataUnit, String configFileDir) {
        parseFacePart(facePartDict, dataUnit, null, configFileDir);
    }

    /**
     * Walks the FacePart entries in index order, builds one part per entry according to its Type
     * and appends each built part to dataUnit. A null or empty dictionary adds nothing, and
     * exceptions from the builders pass straight to the caller.
     */
    public static void parseFacePart(MteDict facePartDict, MakeupData dataUnit, MakeupEffectColor colorUnit, String configFileDir) {
        if (facePartDict != null && facePartDict.size() > 0) {
            for (int i = 0; i < facePartDict.size(); i++) {
                MteDict partUnitDict = (MteDict) facePartDict.objectForIndex(i);
                // Type must be present, because the comparisons below call equals on it directly.
                // Matching is exact and case-sensitive, so "static" selects no branch.
                String partType = partUnitDict.stringValueForKey("Type");
                MakeupPart partUnit = null;
                // Each kind accepts a short code plus one or two long spellings, for example "S",
                // "STATIC" and "Static" all select the static builder.
                if (partType.equals("S") || partType.equals("STATIC") || partType.equals("Static")) {
                    partUnit = phaseOneStaticPart(partUnitDict, configFileDir, colorUnit);
                } else if (partType.equals("D") || partType.equals("ANNIMATED") || partType.equals("Anni")) {
                    partUnit = phaseOneAnnimatedPart(partUnitDict, configFileDir, colorUnit);
                } else if (partType.equals("F") || partType.equals("FILTER") || partType.equals("Filter")) {
                    partUnit = phaseOneFilterPart(partUnitDict, configFileDir, colorUnit);
                } else if (partType.equals("3D")) {
                    // The 3D, 3DA, facelift, face-beautify and 3DPaint builders take no color
                    // argument, so a colorUnit never affects those parts.
                    partUnit = phaseOne3DPart(partUnitDict, configFileDir);
                } else if (partType.equals("3DA")) {
                    partUnit = phaseOne3DAPart(partUnitDict, configFileDir);
                } else if (partType.equals("FL") || partType.equals("FACELIFT") || partType.equals("Facelift")) {
                    partUnit = phaseOneFaceliftPart(partUnitDict, configFileDir);
                } else if (partType.equals("FB") || partType.equals("FACEBEAUTIFY") || partType.equals("FaceBeautify")) {
                    partUnit = phaseOneFaceBeautifyPart(partUnitDict, configFileDir);
                } else if (partType.equals("PR") || partType.equals("PointRender")) {
                    partUnit = phaseOnePointRenderPart(partUnitDict, configFileDir, colorUnit);
                } else if (partType.equals("3DPaint")) {
                    partUnit = phaseOne3DPaintPart(partUnitDict, configFileDir);
                }
                // The builders return null only for a null dictionary, which cannot reach this
                // point, so a null part here means the Type matched no branch.
                if (partUnit != null) {
                    dataUnit.addMakeupPart(partUnit);
                    continue;
                }
                // An unrecognized Type is logged and skipped, and the loop carries on with the
                // next part.
                NDebug.d("makeup_dev", "ERROR: cound not create makeup part: type = " + partType);
            }
        }
    }

    /**
     * Builds a static overlay part. Its integer keys are optional and must be boxed Integers, and
     * its string paths get configFileDir prepended.
     */
    public static MakeupStaticPart phaseOneStaticPart(MteDict partUnitDict, String configFileDir,
            MakeupEffectColor colorUnit) {
        if (partUnitDict == null) {
            return null;
        }
        // A null directory becomes the empty string so paths are not prefixed with the text
        // "null".
        if (configFileDir == null) {
            configFileDir = "";
        }
        MakeupStaticPart partUnit = new MakeupStaticPart();
        Object cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("FilterType");
        if (cObj != null) {
            partUnit.setFilterType(((Integer) cObj).intValue());
        }
        // SoundEffect, Path, AddPath and AdditionalTexture are each joined to the directory only
        // when present; absent ones leave the setter uncalled.
        String pathStr = partUnitDict.stringValueForKey("SoundEffect");
        if (pathStr != null) {
            partUnit.setSoundPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("Path");
        if (pathStr != null) {
            partUnit.setPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("AddPath");
        if (pathStr != null) {
            partUnit.setAddPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("AdditionalTexture");
        if (pathStr != null) {
            partUnit.setAdditionalPath(configFileDir + pathStr);
        }
        String ORGBAStr;
        // A supplied color entry replaces the part's own ORGBA by rebuilding the same "O,R,G,B,A;"
        // text, so both sources go through one parsing path. For example O=80, R=255, G=0, B=0,
        // A=255 yields "80,255,0,0,255;".
        if (colorUnit != null) {
            ORGBAStr = "" + colorUnit.getORGBA_O() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_R() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_G() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_B() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_A() + ";";
        } else {
            ORGBAStr = partUnitDict.stringValueForKey("ORGBA");
        }

        if (ORGBAStr != null) {
            String[] splitArray = SplitString(ORGBAStr, ";", ",");
            if (splitArray != null && splitArray.length >= 4) {
                // Opacity is a percentage scaled by 0.01, so 80 becomes 0.8. The color channels
                // are 0..255 values divided by 255, so 255 becomes 1.0 and 128 becomes about
                // 0.502.
                float opcity = Integer.parseInt(splitArray[0]) * 0.01f;
                float mixR = Integer.parseInt(splitArray[1]) / 255.0f;
                float mixG = Integer.parseInt(splitArray[2]) / 255.0f;
                float mixB = Integer.parseInt(splitArray[3]) / 255.0f;
                float mixA = Integer.parseInt(splitArray[4]) / 255.0f;
                partUnit.setOpcity(opcity);
                partUnit.setMixColor(new float[]{mixR, mixG, mixB, mixA});
            }
        }
        pathStr = partUnitDict.stringValueForKey("Rectangle");
        if (pathStr != null) {
            // Rectangle takes its first four integer tokens in order.
            String[] ret = SplitString(pathStr, ";", ",");
            int[] rectangle = new int[4];
            for (int i = 0; i < rectangle.length; i++) {
                rectangle[i] = Integer.parseInt(ret[i]);
            }
            partUnit.setRectangle(rectangle);
        }
        // LocateMethod and MUType are optional boxed Integers, like the other integer keys.
        cObj = partUnitDict.objectForKey("LocateMethod");
        if (cObj != null) {
            partUnit.setLocateMethod(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("MUType");
        if (cObj != null) {
            partUnit.setMUType(((Integer) cObj).intValue());
        }
        // AlignIndexList keeps every token of the first segment, so its length follows the data;
        // "1,5,9;" gives {1, 5, 9}.
        pathStr = partUnitDict.stringValueForKey("AlignIndexList");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            int[] array = new int[splitArray.length];
            for (int n = 0; n < splitArray.length; n++) {
                array[n] = Integer.parseInt(splitArray[n]);
            }
            partUnit.setAlignedIdList(array);
        }
        // AlignCenterList is parsed the same way. Among the builders here, only the static one
        // reads it.
        pathStr = partUnitDict.stringValueForKey("AlignCenterList");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            int[] array = new int[splitArray.length];
            for (int i = 0; i < splitArray.length; i++) {
                array[i] = Integer.parseInt(splitArray[i]);
            }
            partUnit.setAlignedCenterList(array);
        }
        cObj = partUnitDict.objectForKey("SupportOpenMouth");
        if (cObj != null) {
            partUnit.setSupportOpenMouth(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("NeedMask");
        if (cObj != null) {
            partUnit.setNeedMask(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("Operation");
        if (cObj != null) {
            partUnit.setOperation(((Integer) cObj).intValue());
        }

        return partUnit;
    }

    /**
     * Builds an animated part. It reads the video circle and once paths with their four-integer
     * info blocks and the playback keys, then the same path, color, rectangle and alignment keys
     * as the static builder, without AlignCenterList.
     */
    public static MakeupAnnimatedPart phaseOneAnnimatedPart(MteDict partUnitDict, String configFileDir,
            MakeupEffectColor colorUnit) {
        if (partUnitDict == null) {
            return null;
        }
        if (configFileDir == null) {
            configFileDir = "";
        }
        MakeupAnnimatedPart partUnit = new MakeupAnnimatedPart();
        // The circle video path is joined to the directory with no separator inserted.
        String pathStr = partUnitDict.stringValueForKey("VideoCirclePath");
        if (pathStr != null) {
            partUnit.setCirclePath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("VideoCircleInfo");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            // The info string needs at least four tokens; with fewer, circleInfo is not set and no
            // error is raised.
            if (splitArray.length >= 4) {
                int[] circleInfo = new int[4];
                for (int i = 0; i < circleInfo.length; i++) {
                    circleInfo[i] = Integer.parseInt(splitArray[i]);
                }
                partUnit.setCircleInfo(circleInfo);
            }
        }
        pathStr = partUnitDict.stringValueForKey("VideoOncePath");
        if (pathStr != null) {
            partUnit.setOncePath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("VideoOnceInfo");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            // Same four-token rule as VideoCircleInfo: only the first four integers are kept.
            if (splitArray.length >= 4) {
                int[] onceInfo = new int[4];
                for (int i = 0; i < onceInfo.length; i++) {
                    onceInfo[i] = Integer.parseInt(splitArray[i]);
                }
                partUnit.setOnceInfo(onceInfo);
            }
        }
        Object cObj = partUnitDict.objectForKey("VideoType");
        if (cObj != null) {
            partUnit.setVideoType(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("LoopMode");
        if (cObj != null) {
            partUnit.setLoopMode(((Integer) cObj).intValue());
        }
        // LastKeepDuration must be stored as a boxed Float; an Integer value makes this cast throw
        // ClassCastException.
        cObj = partUnitDict.objectForKey("LastKeepDuration");
        if (cObj != null) {
            partUnit.setLastKeepDuration(((Float) cObj).floatValue());
        }
        cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("FilterType");
        if (cObj != null) {
            partUnit.setFilterType(((Integer) cObj).intValue());
        }
        pathStr = partUnitDict.stringValueForKey("SoundEffect");
        if (pathStr != null) {
            partUnit.setSoundPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("Path");
        if (pathStr != null) {
            partUnit.setPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("AddPath");
        if (pathStr != null) {
            partUnit.setAddPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("AdditionalTexture");
        if (pathStr != null) {
            partUnit.setAdditionalPath(configFileDir + pathStr);
        }
        String ORGBAStr;
        // Same color override and "O,R,G,B,A;" round trip as in the static builder.
        if (colorUnit != null) {
            ORGBAStr = "" + colorUnit.getORGBA_O() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_R() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_G() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_B() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_A() + ";";
        } else {
            ORGBAStr = partUnitDict.stringValueForKey("ORGBA");
        }

        if (ORGBAStr != null) {
            String[] splitArray = SplitString(ORGBAStr, ";", ",");
            if (splitArray != null && splitArray.length >= 4) {
                // Same scaling as the static builder: the opacity percentage times 0.01 and each
                // channel divided by 255.
                float opcity = Integer.parseInt(splitArray[0]) * 0.01f;
                float mixR = Integer.parseInt(splitArray[1]) / 255.0f;
                float mixG = Integer.parseInt(splitArray[2]) / 255.0f;
                float mixB = Integer.parseInt(splitArray[3]) / 255.0f;
                float mixA = Integer.parseInt(splitArray[4]) / 255.0f;
                partUnit.setOpcity(opcity);
                partUnit.setMixColor(new float[]{mixR, mixG, mixB, mixA});
            }
        }

        pathStr = partUnitDict.stringValueForKey("Rectangle");
        if (pathStr != null) {
            String[] ret = SplitString(pathStr, ";", ",");
            int[] rectangle = new int[4];
            for (int i = 0; i < rectangle.length; i++) {
                rectangle[i] = Integer.parseInt(ret[i]);
            }
            partUnit.setRectangle(rectangle);
        }
        cObj = partUnitDict.objectForKey("LocateMethod");
        if (cObj != null) {
            partUnit.setLocateMethod(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("MUType");
        if (cObj != null) {
            partUnit.setMUType(((Integer) cObj).intValue());
        }
        pathStr = partUnitDict.stringValueForKey("AlignIndexList");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            int[] array = new int[splitArray.length];
            for (int n = 0; n < splitArray.length; n++) {
                array[n] = Integer.parseInt(splitArray[n]);
            }
            partUnit.setAlignedIdList(array);
        }
        cObj = partUnitDict.objectForKey("SupportOpenMouth");
        if (cObj != null) {
            partUnit.setSupportOpenMouth(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("NeedMask");
        if (cObj != null) {
            partUnit.setNeedMask(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("Operation");
        if (cObj != null) {
            partUnit.setOperation(((Integer) cObj).intValue());
        }

        return partUnit;
    }

    /**
     * Filter parts read only the trigger, filter type, an additional texture and the color; Path,
     * Rectangle and the alignment keys are not consulted.
     */
    public static MakeupFilterPart phaseOneFilterPart(MteDict partUnitDict, String configFileDir,
            MakeupEffectColor colorUnit) {
        if (partUnitDict == null) {
            return null;
        }
        if (configFileDir == null) {
            configFileDir = "";
        }
        MakeupFilterPart partUnit = new MakeupFilterPart();
        Object cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("FilterType");
        if (cObj != null) {
            partUnit.setFilterType(((Integer) cObj).intValue());
        }
        // AdditionalTexture is the only path read for a filter part.
        String pathStr = partUnitDict.stringValueForKey("AdditionalTexture");
        if (pathStr != null) {
            partUnit.setAdditionalPath(configFileDir + pathStr);
        }
        String ORGBAStr;
        if (colorUnit != null) {
            ORGBAStr = "" + colorUnit.getORGBA_O() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_R() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_G() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_B() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_A() + ";";
        } else {
            ORGBAStr = partUnitDict.stringValueForKey("ORGBA");
        }

        // The color is parsed and scaled exactly as in the static builder.
        if (ORGBAStr != null) {
            String[] splitArray = SplitString(ORGBAStr, ";", ",");
            if (splitArray != null && splitArray.length >= 4) {
                float opcity = Integer.parseInt(splitArray[0]) * 0.01f;
                float mixR = Integer.parseInt(splitArray[1]) / 255.0f;
                float mixG = Integer.parseInt(splitArray[2]) / 255.0f;
                float mixB = Integer.parseInt(splitArray[3]) / 255.0f;
                float mixA = Integer.parseInt(splitArray[4]) / 255.0f;
                partUnit.setOpcity(opcity);
                partUnit.setMixColor(new float[]{mixR, mixG, mixB, mixA});
            }
        }
        return partUnit;
    }

    /**
     * Facelift parts do not use configFileDir because they carry no resource paths.
     */
    public static MakeupFaceliftPart phaseOneFaceliftPart(MteDict partUnitDict, String configFileDir) {
        if (partUnitDict == null) {
            return null;
        }
        MakeupFaceliftPart partUnit = new MakeupFaceliftPart();
        Object cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        // FaceliftType, Degree and FacemeshType are optional boxed Integers.
        cObj = partUnitDict.objectForKey("FaceliftType");
        if (cObj != null) {
            partUnit.setFaceLiftType(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("Degree");
        if (cObj != null) {
            partUnit.setDegree(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("FacemeshType");
        if (cObj != null) {
            partUnit.setFaceMeshType(((Integer) cObj).intValue());
        }
        // The string is held in an Object variable and cast back for splitting. Every token
        // becomes one float, so "0.5,1,2;" gives {0.5f, 1f, 2f}, and the array length follows the
        // data.
        cObj = partUnitDict.stringValueForKey("FacemeshParameters");
        if (cObj != null) {
            String[] splitArray = SplitString((String) cObj, ";", ",");
            if (splitArray != null) {
                float[] array = new float[splitArray.length];
                int i = 0;
                while (i < splitArray.length) {
                    array[i] = Float.parseFloat(splitArray[i]);
                    i++;
                }
                partUnit.setFaceMeshParameters(array);
            }
        }

        return partUnit;
    }

    /**
     * Builds a 3D mesh part from resource paths, directional lights, feature switches, blending,
     * timing and reflection settings, each of them optional.
     */
    public static Makeup3DPart phaseOne3DPart(MteDict partUnitDict, String configFileDir) {
        if (partUnitDict == null) {
            return null;
        }
        if (configFileDir == null) {
            configFileDir = "";
        }
        Makeup3DPart partUnit = new Makeup3DPart();
        Object cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        // AfterTrigger sits beside Trigger and uses the same optional Integer rule.
        cObj = partUnitDict.objectForKey("AfterTrigger");
        if (cObj != null) {
            partUnit.setAfterTrigger(((Integer) cObj).intValue());
        }
        String pathStr = partUnitDict.stringValueForKey("SoundEffect");
        if (pathStr != null) {
            partUnit.setSoundPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("Path");
        if (pathStr != null) {
            partUnit.setPath(configFileDir + pathStr);
        }
        // BasicPath is stored as the basic mesh path, joined to the directory.
        pathStr = partUnitDict.stringValueForKey("BasicPath");
        if (pathStr != null) {
            partUnit.setBasicMeshPath(configFileDir + pathStr);
        }
        // DirectLight holds one string per light, and each entry must be a String or the cast
        // throws. Every entry with at least six tokens is parsed into a seven-float array and
        // passed to setDirectLight in index order.
        MteDict directLightDict = (MteDict) partUnitDict.objectForKey("DirectLight");
        if (directLightDict != null && directLightDict.size() > 0) {
            for (int i = 0; i < directLightDict.size(); i++) {
                String[] ret = SplitString((String) directLightDict.objectForIndex(i), ";", ",");
                if (ret != null && ret.length >= 6) {
                    float[] directLight = new float[7];
                    for (int n = 0; n < directLight.length; n++) {
                        directLight[n] = Float.valueOf(ret[n]).floatValue();
                    }
                    partUnit.setDirectLight(directLight);
                }
            }
        }
        // The Enable switches and MeshTriggerAni are optional boxed Integers.
        cObj = partUnitDict.objectForKey("EnableBumping");
        if (cObj != null) {
            partUnit.setEnableBumping(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("EnableLighting");
        if (cObj != null) {
            partUnit.setEnableLighting(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("EnableSkinning");
        if (cObj != null) {
            partUnit.setEnableSkinning(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("MeshTriggerAni");
        if (cObj != null) {
            partUnit.setMeshTriggerAni(((Integer) cObj).intValue());
        }
        pathStr = partUnitDict.stringValueForKey("BlendFunc");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            if (splitArray != null && splitArray.length >= 2) {
                // BlendFunc is read as a pair of integers.
                int[] blendFunc = new int[2];
                for (int i = 0; i < splitArray.length; i++) {
                    blendFunc[i] = Integer.parseInt(splitArray[i]);
                }
                partUnit.setBlendFunc(blendFunc);
            }
        }

        // DepthIndex is an optional Integer like the switches above.
        cObj = partUnitDict.objectForKey("DepthIndex");
        if (cObj != null) {
            partUnit.setDepthIndex(((Integer) cObj).intValue());
        }
        // Unlike the integer keys, the durations are stored as strings and parsed here, so "2.5"
        // gives 2.5f. A numeric plist value fails the String cast.
        cObj = partUnitDict.objectForKey("CircleDuration");
        if (cObj != null) {
            partUnit.setCircleDuration(Float.parseFloat((String) cObj));
        }
        cObj = partUnitDict.objectForKey("OnceDuration");
        if (cObj != null) {
            partUnit.setOnceDuration(Float.parseFloat((String) cObj));
        }
        // MultiTriggerCircleTime keeps its first two float tokens and ignores any more.
        pathStr = partUnitDict.stringValueForKey("MultiTriggerCircleTime");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            if (splitArray != null && splitArray.length >= 2) {
                float[] multiTriggerCircleTime = new float[2];
                for (int n = 0; n < multiTriggerCircleTime.length; n++) {
                    multiTriggerCircleTime[n] = Float.parseFloat(splitArray[n]);
                }
                partUnit.setMultiTriggerCircleTime(multiTriggerCircleTime);
            }
        }

        cObj = partUnitDict.objectForKey("EnableReflection");
        if (cObj != null) {
            partUnit.setEnableReflection(((Integer) cObj).intValue());
        }
        // EMTextures is a single relative path joined to the directory.
        pathStr = partUnitDict.stringValueForKey("EMTextures");
        if (pathStr != null) {
            partUnit.setEMPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("ReflectionConfigure");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            if (splitArray != null && splitArray.length >= 2) {
                // Halving rounds down and the loop stops once no full pair remains, so an odd last
                // token is dropped. For example "3,0.5,7,0.25" gives indices {3, 7} and factors
                // {0.5f, 0.25f}, and five tokens still yield two pairs.
                int len = splitArray.length / 2;
                int[] reflectionMeshIndex = new int[len];
                float[] reflectionMeshFactor = new float[len];
                int n = 0;
                // entries come in (index, factor) pairs
                while (n + 1 < splitArray.length) {
                    reflectionMeshIndex[n / 2] = Integer.parseInt(splitArray[n]);
                    reflectionMeshFactor[n / 2] = Float.parseFloat(splitArray[n + 1]);
                    n += 2;
                }
                partUnit.setReflectionMeshIndex(reflectionMeshIndex);
                partUnit.setReflectionMeshFactor(reflectionMeshFactor);
            }
        }

        return partUnit;
    }

    /**
     * configFileDir is not read here; only Trigger and Degree are taken, both optional Integers.
     */
    public static MakeupFaceBeautifyPart phaseOneFaceBeautifyPart(MteDict partUnitDict,
            String configFileDir) {
        if (partUnitDict == null) {
            return null;
        }
        MakeupFaceBeautifyPart partUnit = new MakeupFaceBeautifyPart();
        Object cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("Degree");
        if (cObj != null) {
            partUnit.setDegree(((Integer) cObj).intValue());
        }
        return partUnit;
    }

    /**
     * Point-render parts take only a mix color; configFileDir is not read.
     */
    public static MakeupPointRenderPart phaseOnePointRenderPart(MteDict partUnitDict,
            String configFileDir, MakeupEffectColor colorUnit) {
        if (partUnitDict == null) {
            return null;
        }
        MakeupPointRenderPart partUnit = new MakeupPointRenderPart();
        String ORGBAStr;
        // A supplied color entry overrides the part's ORGBA, as in the other color-aware builders.
        if (colorUnit != null) {
            ORGBAStr = "" + colorUnit.getORGBA_O() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_R() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_G() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_B() + ",";
            ORGBAStr = ORGBAStr + colorUnit.getORGBA_A() + ";";
        } else {
            ORGBAStr = partUnitDict.stringValueForKey("ORGBA");
        }

        if (ORGBAStr != null) {
            String[] splitArray = SplitString(ORGBAStr, ";", ",");
            // Token 0, the opacity, is skipped here; tokens 1 to 4 become the RGBA mix color, each
            // divided by 255.
            if (splitArray.length >= 4) {
                float mixR = Integer.parseInt(splitArray[1]) / 255.0f;
                float mixG = Integer.parseInt(splitArray[2]) / 255.0f;
                float mixB = Integer.parseInt(splitArray[3]) / 255.0f;
                float mixA = Integer.parseInt(splitArray[4]) / 255.0f;
                partUnit.setMixColor(new float[]{mixR, mixG, mixB, mixA});
            }
        }
        return partUnit;
    }

    /**
     * Builds an animated 3D part: everything the 3D builder reads, plus VideoType and a per-shape
     * ShapeConfigure list.
     */
    public static Makeup3DAPart phaseOne3DAPart(MteDict partUnitDict, String configFileDir) {
        if (partUnitDict == null) {
            return null;
        }
        if (configFileDir == null) {
            configFileDir = "";
        }
        Makeup3DAPart partUnit = new Makeup3DAPart();
        Object cObj = partUnitDict.objectForKey("Trigger");
        if (cObj != null) {
            partUnit.setTrigger(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("AfterTrigger");
        if (cObj != null) {
            partUnit.setAfterTrigger(((Integer) cObj).intValue());
        }
        String pathStr = partUnitDict.stringValueForKey("SoundEffect");
        if (pathStr != null) {
            partUnit.setSoundPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("Path");
        if (pathStr != null) {
            partUnit.setPath(configFileDir + pathStr);
        }
        pathStr = partUnitDict.stringValueForKey("BasicPath");
        if (pathStr != null) {
            partUnit.setBasicMeshPath(configFileDir + pathStr);
        }
        // DirectLight follows the same rule as in the 3D builder: one string per light, at least
        // six tokens, parsed into seven floats.
        MteDict directLightDict = (MteDict) partUnitDict.objectForKey("DirectLight");
        if (directLightDict != null && directLightDict.size() > 0) {
            for (int i = 0; i < directLightDict.size(); i++) {
                String[] ret = SplitString((String) directLightDict.objectForIndex(i), ";", ",");
                if (ret != null && ret.length >= 6) {
                    float[] directLight = new float[7];
                    for (int n = 0; n < directLight.length; n++) {
                        directLight[n] = Float.valueOf(ret[n]).floatValue();
                    }
                    partUnit.setDirectLight(directLight);
                }
            }
        }
        cObj = partUnitDict.objectForKey("EnableBumping");
        if (cObj != null) {
            partUnit.setEnableBumping(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("EnableLighting");
        if (cObj != null) {
            partUnit.setEnableLighting(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("EnableSkinning");
        if (cObj != null) {
            partUnit.setEnableSkinning(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("MeshTriggerAni");
        if (cObj != null) {
            partUnit.setMeshTriggerAni(((Integer) cObj).intValue());
        }
        pathStr = partUnitDict.stringValueForKey("BlendFunc");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            if (splitArray != null && splitArray.length >= 2) {
                int[] blendFunc = new int[2];
                for (int i = 0; i < splitArray.length; i++) {
                    blendFunc[i] = Integer.parseInt(splitArray[i]);
                }
                partUnit.setBlendFunc(blendFunc);
            }
        }

        cObj = partUnitDict.objectForKey("DepthIndex");
        if (cObj != null) {
            partUnit.setDepthIndex(((Integer) cObj).intValue());
        }
        cObj = partUnitDict.objectForKey("CircleDuration");
        if (cObj != null) {
            partUnit.setCircleDuration(Float.parseFloat((String) cObj));
        }
        cObj = partUnitDict.objectForKey("OnceDuration");
        if (cObj != null) {
            partUnit.setOnceDuration(Float.parseFloat((String) cObj));
        }
        pathStr = partUnitDict.stringValueForKey("MultiTriggerCircleTime");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            if (splitArray != null && splitArray.length >= 2) {
                float[] multiTriggerCircleTime = new float[2];
                for (int n = 0; n < multiTriggerCircleTime.length; n++) {
                    multiTriggerCircleTime[n] = Float.parseFloat(splitArray[n]);
                }
                partUnit.setMultiTriggerCircleTime(multiTriggerCircleTime);
            }
        }

        cObj = partUnitDict.objectForKey("EnableReflection");
        if (cObj != null) {
            partUnit.setEnableReflection(((Integer) cObj).intValue());
        }
        pathStr = partUnitDict.stringValueForKey("EMTextures");
        if (pathStr != null) {
            partUnit.setEMPath(configFileDir + pathStr);
        }
        // ReflectionConfigure pairs are read as in the 3D builder, with an odd last token dropped.
        pathStr = partUnitDict.stringValueForKey("ReflectionConfigure");
        if (pathStr != null) {
            String[] splitArray = SplitString(pathStr, ";", ",");
            if (splitArray != null && splitArray.length >= 2) {
                int len = splitArray.length / 2;
                int[] reflectionMeshIndex = new int[len];
                float[] reflectionMeshFactor = new float[len];
                int n = 0;
                // entries come in (index, factor) pairs
                while (n + 1 < splitArray.length) {
                    reflectionMeshIndex[n / 2] = Integer.parseInt(splitArray[n]);
                    reflectionMeshFactor[n / 2] = Float.parseFloat(splitArray[n + 1]);
                    n += 2;
                }
                partUnit.setReflectionMeshIndex(reflectionMeshIndex);
                partUnit.setReflectionMeshFactor(reflectionMeshFactor);
            }
        }

        // VideoType is read only by this builder and the animated one.
        cObj = partUnitDict.objectForKey("VideoType");
        if (cObj != null) {
            partUnit.setVideoType(((Integer) cObj).intValue());
        }
        // Each ShapeConfigure entry is keyed by ShapeIndex and carries up to four clips, before or
        // after and once or circle, each with a matching four-integer info block.
        MteDict shapeConfigureDict = (MteDict) partUnitDict.objectForKey("ShapeConfigure");
        if (shapeConfigureDict != null && shapeConfigureDict.size() > 0) {
            for (int i = 0; i < shapeConfigureDict.size(); i++) {
                MteDict shapeDict = (MteDict) shapeConfigureDict.objectForIndex(i);
                // ShapeIndex is read without a presence check through intValueForKey.
                int shapeIndex = shapeDict.intValueForKey("ShapeIndex");
                String beforeOnceStr = shapeDict.stringValueForKey("BeforeOnce");
                String beforeCircleStr = shapeDict.stringValueForKey("BeforeCircle");
                String afterOnceStr = shapeDict.stringValueForKey("AfterOnce");
                String afterCircleStr = shapeDict.stringValueForKey("AfterCircle");
                String beforeOncePath = null;
                String beforeCirclePath = null;
                String afterOncePath = null;
                String afterCirclePath = null;
                // Absent clip names stay null instead of becoming the bare directory string.
                if (beforeOnceStr != null) {
                    beforeOncePath = configFileDir + beforeOnceStr;
                }
                if (beforeCircleStr != null) {
                    beforeCirclePath = configFileDir + beforeCircleStr;
                }
                if (afterOnceStr != null) {
                    afterOncePath = configFileDir + afterOnceStr;
                }
                if (afterCircleStr != null) {
                    afterCirclePath = configFileDir + afterCircleStr;
                }
                String beforeOnceInfoStr = shapeDict.stringValueForKey("BeforeOnceInfo");
                String beforeCircleInfoStr = shapeDict.stringValueForKey("BeforeCircleInfo");
                String afterOnceInfoStr = shapeDict.stringValueForKey("AfterOnceInfo");
                String afterCircleInfoStr = shapeDict.stringValueForKey("AfterCircleInfo");
                // splitArray is reused by the four info blocks; each block uses only the result of
                // its own split.
                String[] splitArray = null;
                int[] beforeOnceInfo = null;
                int[] beforeCircleInfo = null;
                int[] afterOnceInfo = null;
                int[] afterCircleInfo = null;
                if (beforeOnceInfoStr != null) {
                    splitArray = SplitString(beforeOnceInfoStr, ";", ",");
                    // An info string with fewer than four tokens leaves that block null, the same
                    // as an absent key.
                    if (splitArray.length >= 4) {
                        beforeOnceInfo = new int[4];
                        for (int n = 0; n < 4; n++) {
                            beforeOnceInfo[n] = Integer.parseInt(splitArray[n]);
                        }
                    }
                }
                if (beforeCircleInfoStr != null) {
                    splitArray = SplitString(beforeCircleInfoStr, ";", ",");
                    if (splitArray.length >= 4) {
                        beforeCircleInfo = new int[4];
                        for (int n = 0; n < 4; n++) {
                            beforeCircleInfo[n] = Integer.parseInt(splitArray[n]);
                        }
                    }
                }
                if (afterOnceInfoStr != null) {
                    splitArray = SplitString(afterOnceInfoStr, ";", ",");
                    if (splitArray.length >= 4) {
                        afterOnceInfo = new int[4];
                        for (int n = 0; n < 4; n++) {
                            afterOnceInfo[n] = Integer.parseInt(splitArray[n]);
                        }
                    }
                }
                if (afterCircleInfoStr != null) {
                    splitArray = SplitString(afterCircleInfoStr, ";", ",");
                    if (splitArray.length >= 4) {
                        afterCircleInfo = new int[4];
                        for (int n = 0; n < 4; n++) {
                            afterCircleInfo[n] = Integer.parseInt(splitArray[n]);
                        }
                    }
                }
                // The two addSharpConfig overloads register the paths and then the info blocks for
                // the same shapeIndex. Both calls run for every shape entry, even when all of its
                // values are null.
                partUnit.addSharpConfig(shapeIndex, beforeOncePath, beforeCirclePath, afterOncePath,
                        afterCirclePath);
                partUnit.addSharpConfig(shapeIndex, beforeOnceInfo, beforeCircleInfo, afterOnceInfo,
                        afterCircleInfo);
            }
        }

        return partUnit;
    }

    /**
     * 3DPaint parts read only BasicPath, joined to the directory.
     */
    public static Makeup3DPaintPart phaseOne3DPaintPart(MteDict partUnitDict, String configFileDir) {
        if (partUnitDict == null) {
            return null;
        }
        if (configFileDir == null) {
            configFileDir = "";
        }
        Makeup3DPaintPart partUnit = new Makeup3DPaintPart();
        String pathStr = partUnitDict.stringValueForKey("BasicPath");
        if (pathStr != null) {
            partUnit.setBasicMeshPath(configFileDir + pathStr);
        }
        return partUnit;
    }

    /**
     * Both separators are regular expressions for String.split, and ";" and "," are taken
     * literally there. The string is cut at s1 and only the first piece is split by s2, so
     * "1,2;3,4" gives {"1", "2"}. A null string throws NullPointerException, so callers check for
     * null before calling.
     */
    public static String[] SplitString(String string, String s1, String s2) {
        String[] ret = string.split(s1);
        // The s1 split comes back empty only when the string consists solely of s1 characters,
        // such as ";;", because trailing empty pieces are removed. The fallback then splits the
        // whole string on s2.
        if (ret.length <= 0) {
            ret = string.split(s2);
        } else {
            // Text after the first s1 is discarded. A string that begins with s1 has an empty
            // first piece, so the result is {""}.
            ret = ret[0].split(s2);
        }
        return ret;
    }
}
