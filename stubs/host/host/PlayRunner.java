// Plays the program by typed commands (README: "Starting the program"), one a line, from a file or
// stdin: `tap X Y` (screen pixels), `tap NAME` (the named actor's centre), `back`, `frames N`, `quit`.
// After each command it prints the screen and its visible actors. Skipped unless -Dplay is given
// (a file, or - for stdin); -Dplay.activity names the Activity (default: the app's launcher).
package host;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import org.junit.Test;

public class PlayRunner extends GameHost {
  @Test
  public void play() throws IOException, ClassNotFoundException {
    String source = System.getProperty("play");
    assumeTrue("no -Dplay: nothing to play", source != null);
    String activityName = System.getProperty("play.activity", "com.zentafen.three.game.AndroidLauncher");
    start(Class.forName(activityName).asSubclass(Activity.class));
    System.out.print(describe());
    try (BufferedReader in = new BufferedReader(
        source.equals("-") ? new InputStreamReader(System.in) : new FileReader(source))) {
      for (String line; (line = in.readLine()) != null; ) {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].isEmpty() || words[0].startsWith("#")) continue;
        System.out.println("> " + line.trim());
        String arg = words.length > 1 ? words[1] : "";
        if (words[0].equals("quit")) {
          break;
        } else if (words[0].equals("back")) {
          back();
        } else if (words[0].equals("frames") && arg.matches("\\d+")) {
          frames(Integer.parseInt(arg));
        } else if (words[0].equals("tap") && arg.matches("-?[\\d.]+\\s+-?[\\d.]+")) {
          String[] xy = arg.split("\\s+");
          tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        } else if (words[0].equals("tap") && !arg.isEmpty()) {
          if (!tap(arg)) System.out.println("no visible actor named " + arg);
        } else {
          System.out.println("commands: tap X Y | tap NAME | back | frames N | quit");
          continue;
        }
        System.out.print(describe());
      }
    }
    System.out.flush();
  }
}
