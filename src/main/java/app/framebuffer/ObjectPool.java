package app.framebuffer;

import java.util.LinkedList;

/**
 * One static list shared by every caller; entries are untyped, so readers must cast.
 */
public final class ObjectPool { public static LinkedList<Object> objects = new LinkedList<>(); }
