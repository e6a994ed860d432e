package com.hk.ui.coverflowopengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Image tiles in a cover flow drawn with OpenGL ES 1.0 over a background texture: the top tile in
 * front, its neighbours turned aside. A horizontal drag moves through the tiles and settles on
 * one; a tap on the top tile reports it.
 */
public class CoverFlowOpenGL extends GLSurfaceView implements GLSurfaceView.Renderer {

	public interface CoverFlowListener {
		int getCount(CoverFlowOpenGL view);
		Bitmap getImage(CoverFlowOpenGL view, int position);
		void tileOnTop(CoverFlowOpenGL view, int position);
		void topTileClicked(CoverFlowOpenGL view, int position);
	}

	/** Tiles drawn on either side of the top one. */
	private static final int SIDE_TILES = 3;
	/** Textures are scaled to this power-of-two size, which every GL ES 1.0 device takes. */
	private static final int TEXTURE_SIZE = 256;
	private CoverFlowListener listener;
	/** The position drawn now; it eases toward the selection unless a drag holds it. */
	private volatile float offset;
	private volatile int selection;
	private volatile boolean dragging;
	private float downX;
	private float downOffset;
	private volatile int backgroundRes;
	private volatile boolean backgroundChanged;
	private int backgroundTexture;
	private float aspect = 1;
	/** Tile textures by position; used on the GL thread only. */
	private final Map<Integer, Integer> textures = new HashMap<Integer, Integer>();
	private final FloatBuffer vertices = buffer(new float[] { -1, -1, 1, -1, -1, 1, 1, 1 });
	private final FloatBuffer texCoords = buffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });

	public CoverFlowOpenGL(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRenderer(this);
	}

	public void setCoverFlowListener(CoverFlowListener listener) {
		this.listener = listener;
	}

	/** Brings that tile to the top and tells the listener. */
	public void setSelection(int position) {
		selection = position;
		listener.tileOnTop(this, position);
	}

	public void setBackgroundTexture(int drawableId) {
		backgroundRes = drawableId;
		backgroundChanged = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = listener == null ? 0 : listener.getCount(this);
		float tileWidth = getWidth() / 3f;
		if (count == 0 || tileWidth == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOffset = offset;
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			offset = Math.max(0, Math.min(count - 1, downOffset - (event.getX() - downX) / tileWidth));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (Math.abs(event.getX() - downX) >= tileWidth / 10) {
				setSelection(Math.round(offset));
			} else if (Math.abs(event.getX() - getWidth() / 2f) < tileWidth / 2) {
				listener.topTileClicked(this, selection);
			}
			break;
		}
		return true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Textures die with the old surface.
		textures.clear();
		backgroundChanged = true;
		backgroundTexture = 0;
		gl.glClearColor(0, 0, 0, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		aspect = (float) width / height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if (backgroundChanged) {
			backgroundChanged = false;
			deleteTexture(gl, backgroundTexture);
			backgroundTexture = backgroundRes == 0 ? 0 : loadTexture(gl, BitmapFactory.decodeResource(getResources(), backgroundRes));
		}
		// The background fills the view behind the tiles.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDepthMask(false);
		drawQuad(gl, backgroundTexture);
		gl.glDepthMask(true);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glFrustumf(-aspect / 2, aspect / 2, -0.5f, 0.5f, 1, 20);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		if (!dragging) {
			offset += (selection - offset) * 0.2f;
		}
		int count = listener == null ? 0 : listener.getCount(this);
		int top = Math.round(offset);
		for (int i = Math.max(0, top - SIDE_TILES); i < Math.min(count, top + SIDE_TILES + 1); i++) {
			float d = i - offset;
			// side runs from -1 (left) through 0 (on top) to 1 (right).
			float side = Math.max(-1, Math.min(1, d));
			gl.glLoadIdentity();
			gl.glTranslatef(d * 0.5f + side * 0.6f, 0, -3.2f - Math.abs(side) * 0.8f);
			gl.glRotatef(-side * 60, 0, 1, 0);
			gl.glScalef(0.8f, 0.6f, 1);
			drawQuad(gl, tileTexture(gl, i));
		}
		Iterator<Map.Entry<Integer, Integer>> it = textures.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> entry = it.next();
			if (Math.abs(entry.getKey() - top) > SIDE_TILES) {
				deleteTexture(gl, entry.getValue());
				it.remove();
			}
		}
	}

	private int tileTexture(GL10 gl, int position) {
		Integer texture = textures.get(position);
		if (texture == null) {
			texture = loadTexture(gl, listener.getImage(this, position));
			textures.put(position, texture);
		}
		return texture;
	}

	/** A missing bitmap gives 0, which draws a plain tile. */
	private int loadTexture(GL10 gl, Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		int[] texture = new int[1];
		gl.glGenTextures(1, texture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, TEXTURE_SIZE, TEXTURE_SIZE, true);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scaled, 0);
		scaled.recycle();
		bitmap.recycle();
		return texture[0];
	}

	private void deleteTexture(GL10 gl, int texture) {
		if (texture != 0) {
			gl.glDeleteTextures(1, new int[] { texture }, 0);
		}
	}

	private void drawQuad(GL10 gl, int texture) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static FloatBuffer buffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
