// Stand-in for the ADSuyi material-report tool's MaterialCallback
// (cn.zalretro.materialutil.listener), not served here.
package cn.zalretro.materialutil.listener;

import cn.zalretro.materialutil.model.MaterialInfo;

/**
 * Gets the material read from an ad (null if none).
 */
public interface MaterialCallback {
    void onMaterialLoaded(MaterialInfo materialInfo);
}
