// The device's wall clock for the host (not rebuilt Android code): the game's own classes read the
// time from the JVM (System.currentTimeMillis and nanoTime, libGDX's TimeUtils, Calendar.getInstance,
// new Date()), which no Robolectric shadow reaches, so each such call in them reads this clock
// instead, as a phone left alone would answer after `wait` (README: "Starting the program").
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.instrument.UnmodifiableClassException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.security.ProtectionDomain;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class DeviceClock {
  /** How far the device's clock is ahead of the machine's: the time that `wait` let pass. */
  public static volatile long aheadMillis;
  /** The names (a/b/C) of the game's classes: those in the folder that holds its GameMain. */
  static final Set<String> gameClasses = gameClasses();

  public static long currentTimeMillis() {
    return System.currentTimeMillis() + aheadMillis;
  }

  public static long nanoTime() {
    return System.nanoTime() + aheadMillis * 1_000_000L;
  }

  /** Sets a calendar that Calendar.getInstance made to the device's time. */
  public static void now(Calendar calendar) {
    calendar.setTimeInMillis(currentTimeMillis());
  }

  /** Sets a date that new Date() made to the device's time. */
  public static void now(Date date) {
    date.setTime(currentTimeMillis());
  }

  /**
   * Points the game's clock calls at this class from now on, once a JVM: a class file transformer
   * (through an agent that byte-buddy-agent attaches) rewrites them in each class of the game's
   * main output folder as it is loaded, and again in those loaded before.
   */
  static void install() {
    if (System.getProperty("host.clock") != null) return;
    System.setProperty("host.clock", "installed");
    Instrumentation instrumentation = ByteBuddyAgent.install();
    instrumentation.addTransformer(new Rewriter(gameClasses), true);
    List<Class<?>> loaded = new ArrayList<>();
    for (Class<?> c : instrumentation.getAllLoadedClasses()) {
      if (gameClasses.contains(c.getName().replace('.', '/')) && instrumentation.isModifiableClass(c)) loaded.add(c);
    }
    try {
      if (!loaded.isEmpty()) instrumentation.retransformClasses(loaded.toArray(new Class<?>[0]));
    } catch (UnmodifiableClassException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Set<String> gameClasses() {
    try {
      String main = "com/zentafen/three/game/GameMain.class";
      String url = DeviceClock.class.getClassLoader().getResource(main).toString();
      Path root = Paths.get(new URI(url.substring(0, url.length() - main.length())));
      try (Stream<Path> files = Files.walk(root)) {
        return files.map(file -> root.relativize(file).toString().replace('\\', '/'))
            .filter(name -> name.endsWith(".class"))
            .map(name -> name.substring(0, name.length() - ".class".length()))
            .collect(Collectors.toSet());
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }

  private static final class Rewriter implements ClassFileTransformer {
    private static final String CLOCK = "host/DeviceClock";
    private final Set<String> gameClasses;

    Rewriter(Set<String> gameClasses) {
      this.gameClasses = gameClasses;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
      if (className == null || !gameClasses.contains(className)) return null;
      ClassReader reader = new ClassReader(bytes);
      ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
      reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
          return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
            @Override
            public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
              boolean clock = owner.equals("java/lang/System") || owner.equals("com/badlogic/gdx/utils/TimeUtils");
              if (clock && (name.equals("currentTimeMillis") || name.equals("millis"))) {
                super.visitMethodInsn(Opcodes.INVOKESTATIC, CLOCK, "currentTimeMillis", "()J", false);
              } else if (clock && name.equals("nanoTime")) {
                super.visitMethodInsn(Opcodes.INVOKESTATIC, CLOCK, "nanoTime", "()J", false);
              } else {
                super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                if (owner.equals("java/util/Calendar") && name.equals("getInstance")) {
                  super.visitInsn(Opcodes.DUP);
                  super.visitMethodInsn(Opcodes.INVOKESTATIC, CLOCK, "now", "(Ljava/util/Calendar;)V", false);
                } else if (owner.equals("java/util/Date") && name.equals("<init>") && descriptor.equals("()V")) {
                  super.visitInsn(Opcodes.DUP);
                  super.visitMethodInsn(Opcodes.INVOKESTATIC, CLOCK, "now", "(Ljava/util/Date;)V", false);
                }
              }
            }
          };
        }
      }, 0);
      return writer.toByteArray();
    }
  }
}
