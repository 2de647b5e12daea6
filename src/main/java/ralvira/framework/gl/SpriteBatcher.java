/*
 * Keeps vertices in a float array, 8 floats a corner and 4 corners a sprite, and copies them into
 * a direct buffer only when a batch is drawn. drawSprite rotates each sprite's corners around its
 * centre, and fillRect draws one untextured quad. finalBatch, or a change of texture, sends
 * everything collected through draw, which sets the pointers and issues one glDrawElements over
 * the shared indices. The texture field names the batch in progress and is null between batches.
 */
package ralvira.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.impl.GLGraphics;

/**
 * Collects sprites of one texture and draws them in one call. A sprite of another texture, a full
 * batch or finalBatch() draws what is collected.
 */
public class SpriteBatcher {
    /** x, y, u, v, r, g, b, a */
    private static final int VERTEX_SIZE = 8;

    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    final int maxSprites;
    int bufferIndex;
    int numSprites;
    Texture texture;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        this.maxSprites = maxSprites;
        this.verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
        // Direct, native-order buffers are what GL10's pointer calls read, at 4 bytes a float.
        ByteBuffer buffer = ByteBuffer.allocateDirect(verticesBuffer.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();
        buffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2);
        buffer.order(ByteOrder.nativeOrder());
        indices = buffer.asShortBuffer();
        short j = 0;
        for (int i = 0; i < maxSprites; i++, j += 4) {
            // Sprite i uses corners 4i..4i+3 as triangles (0,1,2) and (2,3,0); the short index
            // stays in range only while maxSprites is at most 8192.
            indices.put(new short[] { j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), j });
        }
        indices.flip();
    }

    /**
     * A sprite centred on (x, y), width by height GL units, turned by angle degrees, its texels
     * times the colour.
     */
    public void drawSprite(float x, float y, float width, float height, float angle, float r, float g, float b,
            float a, TextureRegion region) {
        // A new texture cannot share a draw call and a full array has no room, so either case
        // flushes first.
        if (texture != region.texture || numSprites == maxSprites) {
            finalBatch();
            texture = region.texture;
        }
        float rad = (float) Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float hw = width / 2;
        float hh = height / 2;
        // Corners go top-left, top-right, bottom-right, bottom-left with y downward, so v1 is on
        // the top edge.
        putVertex(x, y, -hw, -hh, cos, sin, region.u1, region.v1, r, g, b, a);
        putVertex(x, y, hw, -hh, cos, sin, region.u2, region.v1, r, g, b, a);
        putVertex(x, y, hw, hh, cos, sin, region.u2, region.v2, r, g, b, a);
        putVertex(x, y, -hw, hh, cos, sin, region.u1, region.v2, r, g, b, a);
        numSprites++;
    }

    private void putVertex(float x, float y, float dx, float dy, float cos, float sin, float u, float v, float r,
            float g, float b, float a) {
        // The offset is rotated by angle: at 90°, corner (−hw, −hh) lands at (x + hh, y − hw).
        verticesBuffer[bufferIndex++] = x + dx * cos - dy * sin;
        verticesBuffer[bufferIndex++] = y + dx * sin + dy * cos;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
        verticesBuffer[bufferIndex++] = r;
        verticesBuffer[bufferIndex++] = g;
        verticesBuffer[bufferIndex++] = b;
        verticesBuffer[bufferIndex++] = a;
    }

    /** A rectangle in one colour, no texture: the top-left corner and the size in GL units. */
    public void fillRect(float x, float y, float width, float height, float r, float g, float b, float a) {
        // Flushing first keeps queued sprites under the rectangle and leaves the arrays empty for
        // its four corners.
        finalBatch();
        float[] corners = { x, y, x + width, y, x + width, y + height, x, y + height };
        for (int i = 0; i < 8; i += 2) {
            putVertex(corners[i], corners[i + 1], 0, 0, 1, 0, 0, 0, r, g, b, a);
        }
        numSprites = 1;
        GL10 gl = glGraphics.getGL();
        // Texturing is off for this draw only, so the vertex colours alone fill the quad.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        draw(gl);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    /** Draws the sprites collected so far; the next sprite starts a new batch. */
    public void finalBatch() {
        if (numSprites > 0) {
            GL10 gl = glGraphics.getGL();
            texture.bind();
            draw(gl);
        }
        // Cleared even when nothing was drawn, so the next drawSprite always starts a batch with
        // its own texture.
        texture = null;
    }

    private void draw(GL10 gl) {
        vertices.clear();
        vertices.put(verticesBuffer, 0, bufferIndex);
        vertices.flip();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        vertices.position(0);
        // The stride is 32 bytes, one vertex; positions 0, 2 and 4 start the coordinates, texture
        // coordinates and colour.
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        vertices.position(4);
        gl.glColorPointer(4, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        indices.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        bufferIndex = 0;
        numSprites = 0;
    }
}
