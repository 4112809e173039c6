// Shadow of libGDX's AndroidGraphics for Robolectric: the EGL probe that checkGL20 runs is native,
// so the stand-in device answers that OpenGL ES 2.0 is there.
package host;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
  @Implementation
  protected boolean checkGL20() {
    return true;
  }
}
