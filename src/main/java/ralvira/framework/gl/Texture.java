/*
 * Uploads a bitmap as a 2D GL texture with linear filtering and records its pixel size. When a
 * file name was given, the bitmap is decoded from that asset on every load; otherwise the bitmap
 * handed in is used. Both constructors end in load, and reload calls it again, which generates a
 * new texture id. bind makes the id current for drawing, and dispose deletes it. The GL must
 * already be set on the GLGraphics before any of these run.
 */
package ralvira.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.FileIO;
import ralvira.framework.impl.GLGame;
import ralvira.framework.impl.GLGraphics;

/**
 * A texture on the GL of GLGraphics, from a PNG in the assets or from a bitmap that it keeps.
 * reload() uploads it again once the GL context was lost.
 */
public class Texture {
    GLGraphics glGraphics;
    FileIO fileIO;
    String fileName;
    /**
     * Kept only by the bitmap constructor so that reload can upload it again; it stays null for
     * asset textures.
     */
    Bitmap bitmap;
    int textureId;
    public int width;
    public int height;

    public Texture(GLGame glGame, String fileName) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.fileName = fileName;
        load();
    }

    public Texture(GLGraphics glGraphics, Bitmap bitmap) {
        this.glGraphics = glGraphics;
        this.bitmap = bitmap;
        load();
    }

    private void load() {
        // Starts as the kept bitmap; for asset textures it is replaced by the freshly decoded one.
        Bitmap bmp = bitmap;
        if (fileName != null) {
            InputStream in = null;
            try {
                in = fileIO.readAsset(fileName);
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
            } finally {
                // Closing in finally frees the stream even when reading fails; an error from close
                // is ignored.
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
            }
            // decodeStream returns null for data it can't decode, so this stops before an upload
            // of nothing.
            if (bmp == null)
                throw new RuntimeException("Couldn't decode texture '" + fileName + "'");
        }
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Unbinding leaves no texture current, so later texture calls elsewhere can't change this
        // one.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        width = bmp.getWidth();
        height = bmp.getHeight();
        // Only the bitmap decoded here is recycled; a handed-in bitmap must survive for reload.
        if (fileName != null)
            bmp.recycle();
    }

    public void reload() {
        load();
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        // Deletes only the id from the latest load.
        int[] textureIds = { textureId };
        glGraphics.getGL().glDeleteTextures(1, textureIds, 0);
    }
}
