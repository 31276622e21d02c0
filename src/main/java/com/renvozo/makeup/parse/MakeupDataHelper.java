/*
 * Scans a suit's parts in list order and stops at the first 3D type found.
 */
package com.renvozo.makeup.parse;

/**
 * Tells the renderer which GL program a suit needs: 1 when a part draws a 3D model, else 0.
 */
public class MakeupDataHelper {

    public static int getGLProgramType(MakeupData data) {
        // A null suit, or one with no parts, falls through to 0; for example, a suit of MPT_STATIC
        // then MPT_3DA returns 1 at its second part.
        if (data != null) {
            for (MakeupPart part : data.getMakeupParts()) {
                MakeupPart.EMakeupPartType type = part.getPartType();
                if (type == MakeupPart.EMakeupPartType.MPT_3D || type == MakeupPart.EMakeupPartType.MPT_3DA
                        || type == MakeupPart.EMakeupPartType.MPT_3DPaint) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
