/*
 * Reports the GPU's maximum texture size by creating a throwaway offscreen EGL context, querying
 * GL_MAX_TEXTURE_SIZE in it, and tearing the context down. API 17 and later use EGL14 with an
 * OpenGL ES 2 context and GLES20. Older versions use the EGL10 interface with an ES 1 context and
 * GLES10. The result goes into a static field where 0 means unknown. A failed query therefore
 * returns 0 and is tried again on the next call.
 */
package com.mivorio.dev680484.app732771;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;

public final class MaxTextureSizeQuery {
    public static int getMaxTextureSize() {
        // Only calls made before a successful query do EGL work; later calls return the cached
        // value at once.
        if (cachedMaxTextureSize == 0) {
            try {
                // The pbuffer only has to exist so that a context can be made current, and a 4×4
                // surface is enough for that.
                final int SIZE = 4;
                // EGL14 exists only from API 17 (JELLY_BEAN_MR1), so older devices go through the
                // javax EGL10 interface in the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    final EGLDisplay offscreenDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                    if (offscreenDisplay == EGL14.EGL_NO_DISPLAY) {
                        throw new RuntimeException("eglGetDisplay failed");
                    }
                    int[] version = new int[2];
                    // version receives the major number at index 0 and the minor at index 1;
                    // neither is used afterwards.
                    if (!EGL14.eglInitialize(offscreenDisplay, version, 0, version, 1)) {
                        throw new RuntimeException("eglInitialize failed");
                    }
                    // Asks for an RGB colour buffer at level 0 that can render OpenGL ES 2 and
                    // back a pbuffer surface.
                    int[] configAttribs = {
                            EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                            EGL14.EGL_LEVEL, 0,
                            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                            EGL14.EGL_NONE
                    };
                    EGLConfig[] configs = new EGLConfig[1];
                    int[] numConfigs = new int[1];
                    // Only one config is requested. numConfigs[0] reports how many matched, and 0
                    // means none fit the attributes.
                    EGL14.eglChooseConfig(offscreenDisplay,
                            configAttribs,
                            0,
                            configs,
                            0,
                            1,
                            numConfigs,
                            0);
                    if (numConfigs[0] == 0) {
                        throw new RuntimeException("chooseConfig failed");
                    }
                    final EGLConfig config = configs[0];
                    int[] surfaceAttribs = {
                            EGL14.EGL_WIDTH, SIZE,
                            EGL14.EGL_HEIGHT, SIZE,
                            EGL14.EGL_NONE
                    };
                    final EGLSurface surface = EGL14.eglCreatePbufferSurface(offscreenDisplay,
                            config,
                            surfaceAttribs,
                            0);
                    if (surface == EGL14.EGL_NO_SURFACE) {
                        throw new RuntimeException("eglCreatePbufferSurface failed");
                    }
                    int[] contextAttribs = {
                            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                            EGL14.EGL_NONE
                    };
                    // Client version 2 matches the ES2 renderable bit chosen above, which the
                    // GLES20 query below relies on.
                    EGLContext context = EGL14.eglCreateContext(offscreenDisplay,
                            config,
                            EGL14.EGL_NO_CONTEXT,
                            contextAttribs, 0);
                    // The error is read right after creation, so a failed create reports its EGL
                    // code in hex, such as 0x3005, before the handle itself is checked.
                    int eglError = EGL14.eglGetError();
                    if (eglError != EGL14.EGL_SUCCESS)
                        throw new RuntimeException("eglCreateContext: EGL error: 0x" + Integer.toHexString(eglError));
                    
                    if (context == EGL14.EGL_NO_CONTEXT || context == null) {
                        throw new RuntimeException("eglCreateContext failed");
                    }
                    // glGetIntegerv needs a current context, which is why the surface and context
                    // are built at all.
                    if (!EGL14.eglMakeCurrent(offscreenDisplay, surface, surface, context)) {
                        throw new RuntimeException("eglMakeCurrent failed");
                    }
                    int[] maxSize = new int[1];
                    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                    // Destroy the context
                    EGL14.eglMakeCurrent(offscreenDisplay,
                            EGL14.EGL_NO_SURFACE,
                            EGL14.EGL_NO_SURFACE,
                            EGL14.EGL_NO_CONTEXT);
                    // The context is unbound first. The surface and context are then destroyed and
                    // the display terminated, in that order.
                    EGL14.eglDestroySurface(offscreenDisplay, surface);
                    EGL14.eglDestroyContext(offscreenDisplay, context);
                    EGL14.eglTerminate(offscreenDisplay);
                    // Stored only after teardown succeeds. An exception anywhere above skips this
                    // line and leaves the field at 0.
                    cachedMaxTextureSize = maxSize[0];
                } else {
                    EGL10 egl = (EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
                    javax.microedition.khronos.egl.EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    if (dpy == EGL10.EGL_NO_DISPLAY) {
                        throw new RuntimeException("eglGetDisplay failed");
                    }
                    int[] version = new int[2];
                    if (!egl.eglInitialize(dpy, version)) {
                        throw new RuntimeException("eglInitialize failed");
                    }
                    // This list has no renderable-type entry, unlike the EGL14 branch, because the
                    // context below asks for ES 1.
                    int[] configSpec = {
                            EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                            EGL10.EGL_LEVEL, 0,
                            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                            EGL10.EGL_NONE
                    };
                    javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
                    int[] numConfig = new int[1];
                    egl.eglChooseConfig(dpy, configSpec, configs, 1, numConfig);
                    if (numConfig[0] == 0) {
                        throw new RuntimeException("chooseConfig failed");
                    }
                    javax.microedition.khronos.egl.EGLConfig config = configs[0];
                    int[] attribList = {
                            EGL10.EGL_WIDTH, SIZE,
                            EGL10.EGL_HEIGHT, SIZE,
                            EGL10.EGL_NONE
                    };
                    javax.microedition.khronos.egl.EGLSurface dummy = egl.eglCreatePbufferSurface(dpy, config, attribList);
                    if (dummy == EGL10.EGL_NO_SURFACE) {
                        throw new RuntimeException("eglCreatePbufferSurface failed");
                    }
                    // The attribute id is given as a local constant, and client version 1 pairs
                    // with the GLES10 query below.
                    final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
                    int[] ctxAttrib = {
                            EGL_CONTEXT_CLIENT_VERSION, 1,
                            EGL10.EGL_NONE
                    };
                    javax.microedition.khronos.egl.EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
                    int eglError = egl.eglGetError();
                    if (eglError != EGL10.EGL_SUCCESS)
                        throw new RuntimeException("eglCreateContext: EGL error: 0x" + Integer.toHexString(eglError));
                    
                    if (ctx == EGL10.EGL_NO_CONTEXT || ctx == null) {
                        throw new RuntimeException("eglCreateContext failed");
                    }
                    if (!egl.eglMakeCurrent(dpy, dummy, dummy, ctx)) {
                        throw new RuntimeException("eglMakeCurrent failed");
                    }
                    int[] maxSize = new int[1];
                    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                    // Destroy the context
                    egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    egl.eglDestroySurface(dpy, dummy);
                    egl.eglDestroyContext(dpy, ctx);
                    egl.eglTerminate(dpy);
                    cachedMaxTextureSize = maxSize[0];
                }
            } catch (Exception ex) {
                // Leave size unset; 0 is returned
            }
        }
        // A 0 here means the query either failed or has not succeeded yet.
        return cachedMaxTextureSize;
    }
    
    /**
     * Static, so the value is shared by every caller in the process, with 0 as the not-yet-known
     * marker.
     */
    private static int cachedMaxTextureSize = 0;
}
