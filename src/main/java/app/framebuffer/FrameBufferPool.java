package app.framebuffer;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.LinkedList;

/**
 * Two static lists shared by every caller; nothing here synchronizes access.
 */
public final class FrameBufferPool { public static LinkedList<FrameBuffer> activeBuffers = new LinkedList<>(); public static LinkedList<FrameBuffer> freeBuffers = new LinkedList<>(); }
