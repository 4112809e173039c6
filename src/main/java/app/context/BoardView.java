package app.context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import com.zentafen.three.game.GameMain;

import s.m_2;

import t.h_2;

import grid.GridMath;

public class BoardView {
    public m_2 resources;
    public s.b renderer;
    public GridMath board;

    /**
     * The GridMath uses the app-wide region cache and the resources and renderer built just above,
     * so those are created first.
     */
    public BoardView(SkeletonAsset asset) {
        this.resources = new m_2(asset.data);
        this.renderer = new s.b(asset.animationState);
        this.renderer.g();
        this.board = new GridMath();
        this.board.renderer = GameMain.instance.regionCache;
        this.board.setSkeleton(this.resources);
        this.board.animationState = this.renderer;
    }

    public final void dispatch(s.b.c l) {
        this.renderer.b(l);
    }

    /**
     * The position is set before every draw, so each call may place it anywhere.
     */
    public final void render(Batch batch, float p1, float p2, float p3) {
        this.board.setPosition(p2, p3);
        this.board.draw(batch, p1);
    }

    /**
     * Linear search returning the first entry whose name matches, or null when none does.
     */
    public final s.e findAnimation(String p1) {
        Array bones = this.resources.b;
        int i = 0;
        while (true) {
            if (i >= bones.size) {
                return null;
            }
            if (((s.e) bones.get(i)).a.b.equals(p1)) {
                return (s.e) bones.get(i);
            }
            i++;
        }
    }

    public final s.b.f_2 getEffect(int p1, String p2, boolean p3) {
        return this.renderer.k(p1, p2, p3);
    }

    public void playAnimation(String p1, String p2, String p3) {
        ((h_2) this.resources.d(p1, p2)).g(p3);
    }
}
