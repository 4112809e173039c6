/*
 * Shows the three room cards, tiers 0, 1 and 2, as a horizontal carousel. The scroll pane is one
 * page wide, with an arrow on each side. A booster toggled in any card is toggled in all three. An
 * input listener sets the touching flag, and an invisible actor reads it each frame. That actor
 * shows or hides the arrows and, once a release has settled, snaps to the room that shows the
 * most. The autoScrolling flag keeps the scroll that the snap itself causes from starting another
 * snap. Arrow taps use ScrollToRoomTask, and reset returns to the first page and resets every
 * booster panel.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.assets.Assets;
import app.common.Callback;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.scene.effects.BaseGroup;

public final class TournamentRoomsComp extends BaseGroup {
   /**
    * Index i is also page i of the scroll content; ScrollToRoomTask reads these positions.
    */
   public TournamentRoomCard[] rooms;
   public ScrollPane scrollPane;
   /**
    * Set when a snap is issued and cleared on the next touchDown; while it is set, no further snap
    * starts.
    */
   public boolean autoScrolling;
   /**
    * True from touchDown until touchUp.
    */
   public boolean touching;

   public TournamentRoomsComp() {
      this.setTransform(false);
      TournamentRoomCard[] cards = this.rooms = new TournamentRoomCard[]{new TournamentRoomCard(0), new TournamentRoomCard(1), new TournamentRoomCard(2)};
      // toggling a booster in one room toggles it in every room
      Callback toggleBooster = new Callback() {
         @Override
         public final void invoke(Object value) {
            // The callback value is the booster id string.
            String boosterId = (String)value;
            for(TournamentRoomCard card : TournamentRoomsComp.this.rooms) {
               BoostersPanel details = card.details;
               // Each card negates its own state, so the cards stay equal only as long as they
               // were equal before the toggle.
               details.setActive(boosterId, !details.isActive(boosterId));
            }
         }
      };

      for(int index = 0; index < 3; ++index) {
         BoostersPanel details = cards[index].details;
         // The same callback is set on all nine booster widgets, three per card.
         details.hyperBooster.onChange = toggleBooster;
         details.dynamiteBooster.onChange = toggleBooster;
         details.lighteningBooster.onChange = toggleBooster;
      }

      AtlasImage leftArrow = new AtlasImage(Assets.uiAtlas, "arrow");
      AtlasImage rightArrow = new AtlasImage(Assets.uiAtlas, "arrow");
      rightArrow.setOrigin(1);
      rightArrow.setRotation(180.0F);
      RoomsGroup content = new RoomsGroup();
      float width = 480;
      // Example: if each arrow were 35 wide, a page would be 480 - 70 - 10 = 400.
      float pageWidth = width - leftArrow.getWidth() * 2.0F - 10.0F;
      float height = 0.0F;

      for(int index = 0; index < this.rooms.length; ++index) {
         content.addActor(this.rooms[index]);
         // Align 1 centers card i at pageWidth/2 + i*pageWidth; with a 400 page that is 200, 600
         // and 1000.
         this.rooms[index].setX(pageWidth / 2.0F + index * pageWidth, 1);
         height = Math.max(height, this.rooms[index].getHeight());
      }

      // Three pages wide, so a scroll of i*pageWidth shows exactly page i.
      content.setSize(pageWidth * this.rooms.length, height);
      this.scrollPane = new ScrollPane(content);
      // Only horizontal scrolling is allowed.
      this.scrollPane.setScrollingDisabled(false, true);
      this.scrollPane.setWidth(pageWidth);
      this.scrollPane.setHeight(height);
      // An overscroll distance of 0 allows no scrolling past either end.
      this.scrollPane.setupOverscroll(0.0F, 1.0F, 2.0F);
      // With this off, dragging the pane does not take touch focus from other listeners, so this
      // component's listener still gets touchUp and can clear touching.
      this.scrollPane.setCancelTouchFocus(false);
      this.scrollPane.setTransform(false);
      this.addActor(this.scrollPane);
      // The pane is centered horizontally within the 480 width.
      this.scrollPane.setX(width / 2.0F, 1);
      // Each arrow is centered in the gap between the pane and the component's edge on its side.
      float arrowX = this.scrollPane.getX() / 2.0F;
      float arrowY = height / 2.0F;
      leftArrow.setPosition(arrowX, arrowY, 1);
      rightArrow.setPosition((this.scrollPane.getRight() + width) / 2.0F, arrowY, 1);
      this.addActor(leftArrow);
      this.addActor(rightArrow);
      this.autoScrolling = false;
      this.touching = false;
      // touchDown takes the touch focus, so scene2d delivers the matching touchUp. Clearing
      // autoScrolling lets the next settle snap again.
      this.addListener(new InputListener() {
         @Override
         public final boolean handle(Event event) {
            // Only input events are handled; everything else is passed on by returning false.
            if (!(event instanceof InputEvent)) {
               return false;
            }
            InputEvent inputEvent = (InputEvent) event;
            switch (inputEvent.getType()) {
               case touchDown:
                  TournamentRoomsComp.this.touching = true;
                  TournamentRoomsComp.this.autoScrolling = false;
                  inputEvent.getStage().addTouchFocus(this, inputEvent.getListenerActor(), inputEvent.getTarget(), inputEvent.getPointer(), inputEvent.getButton());
                  return true;
               case touchUp:
                  TournamentRoomsComp.this.touching = false;
                  return true;
               default:
                  return false;
            }
         }
      });
      // This invisible actor is added only so its act runs every frame; it holds the snap state.
      this.addActor(new Actor() {
         // Set when the scroll moved while nothing was touching; a snap waits until the scroll
         // stops.
         public boolean pendingSnap;
         // True when the last recorded movement increased scrollX.
         public boolean right;
         public float lastScrollX;
         // The first room that overlapped the view when this actor was created; it is never
         // updated afterwards and is used only in the tie rule below.
         public int nearestIndex;

         {
            int found = 0;
            this.pendingSnap = false;
            this.right = false;
            this.lastScrollX = TournamentRoomsComp.this.scrollPane.getScrollX();
            for(int index = 0; index < TournamentRoomsComp.this.rooms.length; ++index) {
               float viewLeft = this.lastScrollX;
               float viewRight = TournamentRoomsComp.this.scrollPane.getWidth() + viewLeft;
               // A room counts as visible if any part of it overlaps the view, including a shared
               // edge.
               if(TournamentRoomsComp.this.rooms[index].getX() <= viewRight && TournamentRoomsComp.this.rooms[index].getRight() >= viewLeft) {
                  found = index;
                  break;
               }
            }

            this.nearestIndex = found;
         }

         @Override
         public final void act(float delta) {
            super.act(delta);
            // Example: if room 0 starts at x 20, the left arrow stays hidden while scrollX is 20
            // or less; the right arrow hides once the view's right edge reaches the last room's
            // right edge.
            if(TournamentRoomsComp.this.scrollPane.getScrollX() <= TournamentRoomsComp.this.rooms[0].getX()) {
               leftArrow.setVisible(false);
            } else {
               leftArrow.setVisible(true);
            }

            float scrollX = TournamentRoomsComp.this.scrollPane.getScrollX();
            float visibleRight = TournamentRoomsComp.this.scrollPane.getWidth() + scrollX;
            if(visibleRight >= TournamentRoomsComp.this.rooms[TournamentRoomsComp.this.rooms.length - 1].getRight()) {
               rightArrow.setVisible(false);
            } else {
               rightArrow.setVisible(true);
            }

            // once a drag has settled, snap to the room that shows the most
            if(this.pendingSnap && TournamentRoomsComp.this.scrollPane.getScrollX() == this.lastScrollX) {
               if(!TournamentRoomsComp.this.touching && !TournamentRoomsComp.this.autoScrolling) {
                  float viewLeft = TournamentRoomsComp.this.scrollPane.getScrollX();
                  float viewRight = TournamentRoomsComp.this.scrollPane.getWidth() + viewLeft;
                  int index = 0;
                  // Finds the first room overlapping the view; if none overlaps, it falls back to
                  // room 0.
                  while(index < TournamentRoomsComp.this.rooms.length
                        && !(TournamentRoomsComp.this.rooms[index].getX() <= viewRight && TournamentRoomsComp.this.rooms[index].getRight() >= viewLeft)) {
                     ++index;
                  }

                  if(index >= TournamentRoomsComp.this.rooms.length) {
                     index = 0;
                  }

                  // Example with a 400 page and 360-wide rooms at x 20 and 420, at scrollX 250
                  // (view 250 to 650): room 0 shows 130 and room 1 shows 230, so the snap targets
                  // room 1 at 400. The next room also wins if the last move went right and the
                  // first visible room is nearestIndex.
                  if(index < TournamentRoomsComp.this.rooms.length - 1) {
                     int next = index + 1;
                     if(TournamentRoomsComp.this.rooms[next].getX() <= viewRight && TournamentRoomsComp.this.rooms[next].getRight() >= viewLeft) {
                        float currentShown = TournamentRoomsComp.this.rooms[index].getRight() - viewLeft;
                        float nextShown = viewRight - TournamentRoomsComp.this.rooms[next].getX();
                        if(this.right && this.nearestIndex == index || nextShown > currentShown) {
                           index = next;
                        }
                     }
                  }

                  ScrollPane scrollPane = TournamentRoomsComp.this.scrollPane;
                  // pageWidth * index centers that room in the pane.
                  scrollPane.scrollTo(pageWidth * index, 0.0F, scrollPane.getWidth(), TournamentRoomsComp.this.scrollPane.getHeight());
                  this.pendingSnap = false;
                  TournamentRoomsComp.this.autoScrolling = true;
               }
            }

            // This runs after the settle check, so a movement recorded in one frame can snap no
            // earlier than the next frame, and only if scrollX has not changed in between. While
            // touching, nothing is recorded, so the first frame after release picks up the whole
            // drag.
            if(TournamentRoomsComp.this.scrollPane.getScrollX() != this.lastScrollX) {
               if(!TournamentRoomsComp.this.touching) {
                  this.pendingSnap = true;
                  this.right = TournamentRoomsComp.this.scrollPane.getScrollX() > this.lastScrollX;
                  this.lastScrollX = TournamentRoomsComp.this.scrollPane.getScrollX();
               }
            }
         }
      });
      // Direction 0 pages back and 1 pages forward.
      ButtonListeners.onClick(leftArrow, new ScrollToRoomTask(this, pageWidth, 0));
      ButtonListeners.onClick(rightArrow, new ScrollToRoomTask(this, pageWidth, 1));
      this.setSize(width, this.scrollPane.getTop());
      this.setOrigin(1);
   }

   @Override
   public final void reset() {
      super.reset();
      this.scrollPane.scrollTo(0.0F, 0.0F, this.scrollPane.getWidth(), this.scrollPane.getHeight());
      // Applying the visual scroll at once jumps straight to page 0 without animating there.
      this.scrollPane.updateVisualScroll();

      for(int index = 0; index < this.rooms.length; ++index) {
         this.rooms[index].details.reset();
      }

   }
}
