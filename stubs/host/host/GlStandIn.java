// Stand-in for the device's OpenGL ES 2.0 (a renderer, not rebuilt): ids come from a counter,
// shader compile and program link report success, everything else does nothing.
package host;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {
  private static final AtomicInteger ids = new AtomicInteger(1);

  private GlStandIn() {}

  public static GL20 gl20() {
    return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
        (proxy, method, args) -> answer(method.getName(), method.getReturnType(), args));
  }

  public static GL10 gl10() {
    return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (proxy, method, args) -> answer(method.getName(), method.getReturnType(), args));
  }

  private static Object answer(String name, Class<?> type, Object[] args) {
    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
      if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
        IntBuffer out = (IntBuffer) args[1];
        for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ids.getAndIncrement());
        return null;
      }
      if (type == int.class) return ids.getAndIncrement();
    }
    // Compile and link status always read 1, whatever the source, where a real driver reports 0 on
    // failure.
    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
      IntBuffer out = (IntBuffer) args[2];
      int pname = (Integer) args[1];
      out.put(out.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
      return null;
    }
    if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
      IntBuffer out = (IntBuffer) args[1];
      out.put(out.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
      return null;
    }
    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
    if (type == String.class) return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
    // The GL20 glIs queries answer false even for ids handed out here, unlike a real driver.
    if (type == boolean.class) return false;
    if (type == int.class) return 0;
    if (type == float.class) return 0f;
    return null;
  }
}
