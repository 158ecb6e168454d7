package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the device's EGL, which is native: getEGL() answers an EGL10 that reports
 * one config, so AndroidGraphics finds GLES 2 and initialize completes.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
            EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, m, args) -> {
                if (m.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
                return m.getReturnType() == boolean.class ? true
                        : m.getReturnType() == int.class ? 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
