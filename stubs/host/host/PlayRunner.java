// Plays the program by typed commands (README: "Starting the program"), one a line, from a file or
// stdin: `tap X Y` (screen pixels), `tap NAME` (the named actor's centre), `swap`, `swipe X1 Y1 X2 Y2`,
// `type TEXT`, `paste`, `key NAME`, `back`, `pause`, `resume`, `wait HOURS`, `frames N`, `quit`. After
// each command it prints the screen and its visible actors. It starts the game's servers (the rooms
// stand-in) on a free port of this machine first. Skipped unless -Dplay is given (a file, or - for stdin);
// -Dplay.activity names the Activity (default: the app's launcher).
package host;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.badlogic.gdx.Gdx;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import servers.RoomsServerStandIn;

public class PlayRunner extends GameHost {
  @Test
  public void play() throws IOException, ClassNotFoundException {
    String source = System.getProperty("play");
    assumeTrue("no -Dplay: nothing to play", source != null);
    String activityName = System.getProperty("play.activity", "com.zentafen.three.game.AndroidLauncher");
    RoomsServerStandIn rooms = RoomsServerStandIn.start(0);
    System.setProperty("rooms.server.url", "http://127.0.0.1:" + rooms.port());
    System.out.println("game servers (rooms stand-in) at http://127.0.0.1:" + rooms.port());
    start(Class.forName(activityName).asSubclass(Activity.class));
    System.out.print(describe());
    int interstitials = MaxInterstitialAd.shown.size();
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
        } else if (words[0].equals("type") && !arg.isEmpty()) {
          type(arg);
        } else if (words[0].equals("key") && arg.matches("[A-Z0-9_]+")) {
          key(arg);
        } else if (words[0].equals("paste")) {
          // a keyboard's paste: the text on the clipboard typed into the focused text field
          String clip = Gdx.app.getClipboard().getContents();
          if (clip == null || clip.isEmpty()) System.out.println("the clipboard is empty");
          else type(clip);
        } else if (words[0].equals("swipe") && arg.matches("(-?[\\d.]+\\s+){3}-?[\\d.]+")) {
          String[] xy = arg.split("\\s+");
          swipe(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
        } else if (words[0].equals("pause")) {
          System.out.println(pause() ? "paused: the Activity stopped, the game's pause() ran" : "the game was not running");
        } else if (words[0].equals("resume")) {
          System.out.println(resume() ? "resumed: the Activity resumed, the game's resume() ran" : "the game was not paused");
        } else if (words[0].equals("wait") && arg.matches("\\d*\\.?\\d+")) {
          waitHours(Double.parseDouble(arg));
        } else if (words[0].equals("frames") && arg.matches("\\d+")) {
          frames(Integer.parseInt(arg));
        } else if (words[0].equals("tap") && arg.matches("-?[\\d.]+\\s+-?[\\d.]+")) {
          String[] xy = arg.split("\\s+");
          tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        } else if (words[0].equals("swap") && arg.matches("(avoid\\s+[\\d,]+)?")) {
          if (!swap(arg)) System.out.println("no swap makes a line");
        } else if (words[0].equals("tap") && !arg.isEmpty()) {
          if (!tap(arg)) System.out.println("no visible actor named " + arg);
        } else {
          System.out.println("commands: tap X Y | tap NAME | swap [avoid C,C] | swipe X1 Y1 X2 Y2 | type TEXT | paste | key NAME | back"
              + " | pause | resume | wait HOURS | frames N | quit");
          continue;
        }
        // the ad stand-in reports each interstitial it shows to the game as displayed, then hidden
        for (; interstitials < MaxInterstitialAd.shown.size(); interstitials++)
          System.out.println("interstitial shown and closed: " + MaxInterstitialAd.shown.get(interstitials));
        System.out.print(describe());
      }
    }
    if (activity.isFinishing()) {
      // the game asked to exit (Gdx.app.exit): Android destroys the finished Activity
      System.out.println(finish() ? "exit: the Activity finished and was destroyed, the game's dispose() ran" : "exit: the game was not disposed");
    }
    rooms.stop();
    System.out.flush();
  }

  /** A board cell as the description prints it: column u, row v, its gem's type and colour. */
  private static final Pattern CELL = Pattern.compile("\\(u:(\\d+) ,v:(\\d+) ,under:\\d+ ,upper:\\d+ ,gem: "
      + "(?:none|\\(Gem: .*?Type: (\\d+), Color: (-?\\d+).*?\\))\\) at (-?\\d+),(-?\\d+)");

  /**
   * Plays one swap of two neighbouring gems on the board the screen shows, read from the
   * description's cells, by tapping one gem and then the other: the swap that makes the most
   * lines of three. With "avoid C,C" it plays badly instead: no special gem is moved, the fewest
   * lines are made, none of those colours unless nothing else is left, and high on the board,
   * where the fewest gems fall after it. False when no swap makes a line.
   */
  private boolean swap(String arg) {
    Set<Integer> avoid = new HashSet<>();
    if (!arg.isEmpty()) {
      for (String colour : arg.split("\\s+", 2)[1].split(",")) avoid.add(Integer.parseInt(colour));
    }
    Map<Long, int[]> cells = new HashMap<>(); // column, row -> type, colour (-1: no gem), x, y
    Matcher m = CELL.matcher(describe());
    while (m.find()) {
      int type = m.group(3) == null ? -1 : Integer.parseInt(m.group(3));
      int colour = m.group(4) == null ? -1 : Integer.parseInt(m.group(4));
      cells.put(key(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))),
          new int[] {type, colour, Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6))});
    }
    long bestFrom = 0, bestTo = 0;
    int bestScore = Integer.MIN_VALUE;
    for (Map.Entry<Long, int[]> e : cells.entrySet()) {
      int column = (int) (e.getKey() >> 32), row = (int) (long) e.getKey();
      for (int[] d : new int[][] {{1, 0}, {0, 1}}) {
        long other = key(column + d[0], row + d[1]);
        int[] a = e.getValue(), b = cells.get(other);
        if (b == null || a[0] < 0 || b[0] < 0) continue;
        if (!avoid.isEmpty() && (a[0] != 0 || b[0] != 0)) continue;
        cells.put(e.getKey(), b);
        cells.put(other, a);
        int lines = 0;
        boolean avoided = false;
        for (Map.Entry<Long, int[]> c : cells.entrySet()) {
          int cc = (int) (c.getKey() >> 32), cr = (int) (long) c.getKey(), k = colourAt(cells, cc, cr);
          if (k < 0) continue;
          for (int[] step : new int[][] {{1, 0}, {0, 1}}) {
            if (colourAt(cells, cc + step[0], cr + step[1]) == k && colourAt(cells, cc + 2 * step[0], cr + 2 * step[1]) == k) {
              lines++;
              avoided |= avoid.contains(k);
            }
          }
        }
        cells.put(e.getKey(), a);
        cells.put(other, b);
        if (lines == 0) continue;
        int score = avoid.isEmpty() ? lines * 100 - row : -100 * lines - (avoided ? 10000 : 0) + row;
        if (score > bestScore) {
          bestScore = score;
          bestFrom = e.getKey();
          bestTo = other;
        }
      }
    }
    if (bestScore == Integer.MIN_VALUE) return false;
    int[] from = cells.get(bestFrom), to = cells.get(bestTo);
    System.out.println("swap " + (bestFrom >> 32) + "," + (int) bestFrom + " with " + (bestTo >> 32) + "," + (int) bestTo);
    tap(from[2], from[3]);
    tap(to[2], to[3]);
    return true;
  }

  private static long key(int column, int row) {
    return ((long) column << 32) | (row & 0xffffffffL);
  }

  /** The colour of a plain gem there (type 0), else -1. */
  private static int colourAt(Map<Long, int[]> cells, int column, int row) {
    int[] cell = cells.get(key(column, row));
    return cell == null || cell[0] != 0 ? -1 : cell[1];
  }
}
