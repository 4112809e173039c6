/*
 * Keeps one shared stack of open popups and one queue of waiting ones, both tied to the layer last
 * attached. Every query first prunes popups that closed themselves or left the stage, so the stack
 * never reports one that is gone. When the stack empties while popups wait, showNext is posted to
 * a later frame instead of showing inline. Nothing is synchronized, so all calls belong on the
 * render thread.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Queue;

import java.util.Iterator;
import java.util.LinkedList;

import app.screens.BaseScreen;
import popup.BasePopup;

/**
 * Shows popups on the popup layer of the current screen. Popups shown with {@link #show} stack up,
 * the newest on top; popups given to {@link #enqueue} wait until no popup is open and then show
 * one at a time. The back key goes to the top popup. Every popup is dimmed by one backdrop, the one
 * of the first popup of the stack (see {@link BasePopup}).
 */
public final class PopupManager {

    /**
     * Created eagerly; getInstance is the only way to reach it.
     */
    private static final PopupManager instance = new PopupManager();

    /**
     * The group popups are added to; screens point it at their popup layer.
     */
    public Group layer;

    /**
     * Open popups, the first shown first, the top one last.
     */
    public final LinkedList<BasePopup> popups = new LinkedList<>();

    /**
     * Popups waiting for the stack to empty.
     */
    public final Queue<BasePopup> pending = new Queue<>();

    /**
     * Sends the back key to the top popup. It captures the key on the root of the layer's stage,
     * before the screen's own back listener there, and stops it once a popup has taken it.
     */
    public final InputListener backKey = new InputListener() {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // Escape counts as back as well.
            if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
                return false;
            }
            BasePopup current = getCurrent();
            // A popup already closing lets the key pass on to the screen.
            if (current == null || current.closing) {
                return false;
            }
            current.onBack();
            // Stopping the event keeps the screen's own back listener from handling it too.
            event.stop();
            return true;
        }
    };

    public final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            // Pruning first keeps popups that closed since the post from being counted.
            prune();
            // If another popup opened meanwhile, the queue keeps waiting for the next empty stack.
            if (popups.isEmpty() && pending.size > 0) {
                show(pending.removeFirst());
            }
        }
    };

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return instance;
    }

    /**
     * Points the manager at the group new popups are added to. Popups still open on another
     * layer belong to a screen that is no longer shown (a pause popup when its menu button leaves
     * the level): they put back what they changed and leave the stack and their layer, so they no
     * longer hold the board or the queue of the screen now shown.
     */
    public static void attach(Group layer) {
        // Attaching the same layer again leaves every open popup in place.
        if (layer != instance.layer) {
            for (Iterator<BasePopup> it = instance.popups.iterator(); it.hasNext(); ) {
                BasePopup popup = it.next();
                // Popups already on the new layer stay; the others are reset first, then removed
                // from their parent.
                if (popup.getParent() != layer) {
                    it.remove();
                    popup.resetState();
                    popup.remove();
                }
            }
        }
        instance.layer = layer;
        instance.prune();
    }

    /**
     * Shows the popup at once, over any open ones. A popup not built yet is built first.
     */
    public void show(BasePopup popup) {
        prune();
        // Without an attached layer, the current screen's popup group is adopted and kept.
        if (layer == null) {
            if (BaseScreen.current == null) {
                throw new IllegalStateException("No popup layer: call PopupManager.attach first");
            }
            layer = BaseScreen.current.getPopupGroup();
        }
        // buildUi runs once per popup; showing it again reuses the built content.
        if (!popup.built) {
            popup.built = true;
            popup.buildUi(popup.content);
        }
        // Clearing both flags lets a popup closed before be shown again without prune dropping it
        // at once.
        popup.closing = false;
        popup.closed = false;
        layer.addActor(popup);
        popups.addLast(popup);
        Stage stage = layer.getStage();
        // The capture listener goes on the stage root only once; contains compares by identity, so
        // later shows do not add it again.
        if (stage != null && !stage.getRoot().getCaptureListeners().contains(backKey, true)) {
            stage.getRoot().addCaptureListener(backKey);
        }
        // onRelease is called only after the popup is on the layer and on the stack.
        popup.onRelease();
    }

    /**
     * Shows the popup in place of the top one, which closes (a collect button's coins popup
     * replaces the popup it was on); the top popup pushed again only closes.
     */
    public void push(BasePopup popup) {
        BasePopup current = getCurrent();
        if (current != null) {
            close(current);
        }
        // Pushing the popup already on top closes it and does not show it again.
        if (popup != current) {
            show(popup);
        }
    }

    /**
     * Shows the popup now when no popup is open, otherwise once every open popup has closed and
     * those queued before it have had their turn.
     */
    public void enqueue(BasePopup popup) {
        prune();
        // A popup waits even with none open if others are already queued, so the queue keeps its
        // order.
        if (popups.isEmpty() && pending.size == 0) {
            show(popup);
        } else {
            pending.addLast(popup);
        }
    }

    /**
     * Closes the popup with its dismiss animation and takes it off the stack. The popup beneath,
     * if any, becomes the top one again; with none left, the next queued popup shows.
     */
    public void close(BasePopup popup) {
        // A popup not open is only dropped from the queue, compared by identity; closing one that
        // is neither open nor queued does nothing.
        if (!popups.contains(popup)) {
            pending.removeValue(popup, true);
            return;
        }
        // dismiss starts the close animation while the popup leaves the stack at once, so
        // getCurrent already returns the one beneath.
        popup.dismiss();
        popups.remove(popup);
        BasePopup current = getCurrent();
        if (current != null) {
            // The popup beneath is told to refresh now that it is on top again.
            current.refresh();
        } else if (pending.size > 0) {
            // The next queued popup is shown on a later frame, not inside this call.
            Gdx.app.postRunnable(showNext);
        }
    }

    /**
     * Closes every open popup, the top one first. Queued popups stay queued and show on a later
     * frame if nothing else opens meanwhile.
     */
    public void dismiss() {
        // Closes from the top down.
        while (!popups.isEmpty()) {
            BasePopup popup = popups.peekLast();
            popup.dismiss();
            popups.removeLast();
        }
        if (pending.size > 0) {
            Gdx.app.postRunnable(showNext);
        }
    }

    /**
     * Number of open popups.
     */
    public int size() {
        prune();
        return popups.size();
    }

    /**
     * True while no popup is open.
     */
    public boolean isIdle() {
        return size() == 0;
    }

    /**
     * The first popup of the stack, whose backdrop dims the screen for all of them; null when none
     * is open.
     */
    public BasePopup top() {
        prune();
        return popups.peekFirst();
    }

    /**
     * The popup beneath the top one; null with fewer than two open.
     */
    public BasePopup previous() {
        prune();
        // With three open this gives index 1, the middle one.
        return popups.size() > 1 ? popups.get(popups.size() - 2) : null;
    }

    /**
     * The popup shown last, the one on top; null when none is open.
     */
    public BasePopup getCurrent() {
        prune();
        return popups.peekLast();
    }

    /**
     * Drops popups that closed by themselves (their own dismiss) or left the stage.
     */
    public void prune() {
        boolean dropped = false;
        for (Iterator<BasePopup> it = popups.iterator(); it.hasNext(); ) {
            BasePopup popup = it.next();
            if (popup.closed || !popup.hasParent()) {
                // Iterator.remove keeps the loop valid while dropping entries.
                it.remove();
                dropped = true;
            }
        }
        // The next queued popup is posted only when this prune emptied the stack; a stack already
        // empty is left to close, dismiss or enqueue to handle.
        if (dropped && popups.isEmpty() && pending.size > 0) {
            Gdx.app.postRunnable(showNext);
        }
    }
}
