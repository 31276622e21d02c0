/*
 * Static helpers that take particle data out of a composite GL filter, recycle it, and render it
 * into a native bitmap through DreamFilterJNI.
 */
package com.renvozo.core;

import com.renvozo.core.types.NativeBitmap;

import java.util.List;

import unnamed.DreamParticleFilter;
import unnamed.GlImageFilter;

/**
 * 梦幻相机滤镜辅助类
 */
public class DreamFilterProcessor {

    /**
     * 获取粒子数据
     * @param filter 梦幻相机滤镜
     * @return 粒子数据对象
     */
    public static DreamFilterJNI.DreamFilterDataJNI copyParticleData(GlImageFilter filter) {

        DreamFilterJNI.DreamFilterDataJNI filterDataJNI = null;
        List<GlImageFilter> list = filter.getSubFilters();
        // Only the first sub-filter tagged with the dream filter table is used; if none matches,
        // null is returned.
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getFilterTable() == GlImageFilter.FilterTableType.DREAM_FILTER_TABLE) {
                filterDataJNI = new DreamFilterJNI.DreamFilterDataJNI(((DreamParticleFilter)list.get(i)).getNativeFilter());
                break;
            }
        }
        return filterDataJNI;
    }

    /**
     * 回收粒子数据
     * @param data 粒子数据对象
     */
    public static void recycleParticleData(DreamFilterJNI.DreamFilterDataJNI data) {
        // Throws NullPointerException on null data, unlike renderParticle2Bitmap, which checks
        // first.
        data.recycleParticleData();
    }

    /**
     * 使用粒子数据渲染为Bitmap
     * @param data 粒子数据对象
     * @param nativeBitmap 目标Bitmap
     * @param rotation 渲染粒子所使用的角度
     * @return 是否渲染成功
     */
    public static boolean renderParticle2Bitmap(DreamFilterJNI.DreamFilterDataJNI data, NativeBitmap nativeBitmap, int rotation) {

        // Rejects null or already recycled data and a null bitmap before the native call,
        // returning false instead.
        if (data == null || !data.isInitialize() || nativeBitmap == null) {
            return false;
        }

        return DreamFilterJNI.nativeRenderParticle2Bitmap(data.nativeInstance(), nativeBitmap.nativeInstance(), rotation);
    }
}
