package com.renvozo.nativecrashreport.keyword;

//通过此关键字，来过滤crash 中 只有此关键字的native crash 才上传native Crash

public class KeyWord {

    /** 关键字，具体的so 模块 */
    public static String[] KEY_WORD = {
            "libandroid-image.so",
            "libandroid-skia.so",
            "libeffect_core.so",
            "libffmpeg.so",
            "libglfilterapi.so",
            "libMeituFDFA.so",
            "libmtmakeup.so",
            "libmtfacedetect.so",
            "libmttypes.so",
            "libmtmvcore.so",
            "libSDL2.so",
            "libSDL2_image.so",
            "libmtcrypt.so",
            "libmtimage-jni.so",
            "libmt-dream-camera.so",
            "libmyxj-jni.so",
            "libmtblur.so",
            "libmain_myxj.so",
            "libmt_realfilter.so",
            "libengine.so",
            "libmain.so",
            "libmpexpress.so",
            "libmpfilterimage.so",
            "libmt_md5.so",
            "libmtcrypt.so",
            "libmtpreviewbeauty.so",
            "libvideothumb.so",
            "libgnustl_shared.so",
            "libmlabmakeup.so",
            "com.renvozo.core"
    };

}
