/*
 * Deferred step scheduled by both resolvers after mediumDelay. It stores value as the gem's
 * pendingMove, releases the reference the resolver took with retain, and adds the gem to that
 * resolve's shared finished set. Both kind branches do these same three steps, so kind 0 from the
 * line resolver and 1 from the grid resolver end alike.
 */
package app.match.resolve;

import app.bubble.Gem;

import java.util.HashSet;

public final class TileFinisher implements Runnable {
    public final Gem tile;
    public final HashSet<Gem> finished;
    public final int value;
    public final int kind;

    public TileFinisher(int i, int kind, Gem ball, HashSet<Gem> set) {
        this.kind = kind;
        this.tile = ball;
        this.value = i;
        this.finished = set;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Gem b = this.tile;
                b.pendingMove = this.value;
                b.releaseRef();
                this.finished.add(b);
                return;
            }
            default:
                Gem ball = this.tile;
                int v = this.value;
                HashSet<Gem> set = this.finished;
                // Touches GridMatchResolver so that its class is initialized.
                int[] offsets = GridMatchResolver.DX;
                ball.pendingMove = v;
                ball.releaseRef();
                set.add(ball);
        }
    }
}
