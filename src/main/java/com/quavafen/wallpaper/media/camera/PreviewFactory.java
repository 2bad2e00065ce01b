/*
 * Maps a preview type to a CameraPreview: TEXTURE_VIEW gives a TexturePreview, while SURFACE_VIEW
 * and every other value, GLSURFACE_VIEW included, give a SurfaceCameraPreview.
 */
package com.quavafen.wallpaper.media.camera;

public class PreviewFactory {

    public static CameraPreview createPreview(CameraUtil.PREVIEW_TYPE previewType, PreviewHost previewHost) {
        switch (previewType) {
            case TEXTURE_VIEW:
                return new TexturePreview(previewHost);
            case SURFACE_VIEW:
                return new SurfaceCameraPreview(previewHost);
            default:
                return new SurfaceCameraPreview(previewHost);
        }
    }


}
