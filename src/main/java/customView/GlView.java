/*
 * GLSurfaceView for OpenGL ES 2. A translucent view gets a transparent surface and an 8-bit RGBA
 * config; an opaque one gets RGB565 with no alpha. init must run before a renderer is set.
 */
package customView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

public class GlView extends GLSurfaceView
{
    public GlView (Context context)
    {
        super (context);
    }

    public void init (boolean translucent, int depth, int stencil)
    {
        if (translucent)
            getHolder ().setFormat (PixelFormat.TRANSLUCENT);
        setEGLContextClientVersion (2);
        if (translucent)
            setEGLConfigChooser (8, 8, 8, 8, depth, stencil);
        else
            setEGLConfigChooser (5, 6, 5, 0, depth, stencil);
    }
}
