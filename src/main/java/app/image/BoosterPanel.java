/*
 * Bottom panel holding the four booster buttons, an optional rewarded-ad button and, on iOS, a
 * pause button. The constructor writes the button x positions into static fields, so the last
 * panel built sets the values every reader sees. Buttons are registered in the children map under
 * the keys that idToKey returns, which is how findBooster resolves an id. The ad button is shown
 * only when AdHelper reports a rewarded ad ready, either through AdHelper.callback or by polling
 * in act.
 */
package app.image;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;

import app.platform2.AdHelper;
import game.boost.BoostBase;
import game.boost.BoostButton;

public final class BoosterPanel extends BoosterBase
{
    public static float panelHeight;

    public static float baseX;
    public static float hammerX, slotSpacing;
    public static float arrowX, rocketX;
    public static float shuffleX, pauseX;

    public float adTimer;
    public DiamondAdsRewardButton adButton;
    public boolean adPending;

    public BoosterPanel()
    {
        setTransform(false);

        baseX = 110;

        // Spacing depends on platform and on whether ads take the left slot. On Android with ads,
        // hammer sits at 210 with 90 between slots, giving arrow 300, rocket 390, shuffle 480 and
        // pause 549. Without ads, hammer moves left to 149 and the spacing grows to 102.
        if(Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            panelHeight = 92;
            hammerX = AdHelper.enabled ? 201 : baseX + 15;
            slotSpacing = AdHelper.enabled ? 79 : 90;
        }
        else
        {
            panelHeight = 92;
            hammerX = AdHelper.enabled ? 210 : baseX + 39;
            slotSpacing = AdHelper.enabled ? 90 : 102;
        }

        arrowX = hammerX + slotSpacing;
        rocketX = arrowX + slotSpacing;
        shuffleX = rocketX + slotSpacing;
        pauseX = shuffleX + 69;

        AtlasImage itemPanel = new AtlasImage("density_in_game_ui_atlas","bottom_panel");

        BoostButton hammerButton = new BoostButton("HAMMER_ID");
        BoostButton arrowButton = new BoostButton("ARROW_ID");
        BoostButton rocketButton = new BoostButton("ROCKET_ID");
        BoostButton shuffleButton = new BoostButton("SHUFFLE_ID");

        adButton = new DiamondAdsRewardButton();

        setSize(itemPanel.getWidth(), itemPanel.getHeight());

        if(Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            hammerButton.setTransform(true);
            arrowButton.setTransform(true);
            rocketButton.setTransform(true);
            shuffleButton.setTransform(true);
            adButton.setTransform(true);
            hammerButton.setScale(0.9f);
            arrowButton.setScale(0.9f);
            rocketButton.setScale(0.9f);
            shuffleButton.setScale(0.9f);
        }

        children.put("bottom_panel", itemPanel);
        children.put("ARROW", arrowButton);
        children.put("ROCKET", rocketButton);
        children.put("HAMMER", hammerButton);
        children.put("SHUFFLE", shuffleButton);
        children.put("AD_WATCH", adButton);

        // All buttons share one center line, panelHeight/2 below the panel top; the ad and pause
        // buttons sit 6 units lower.
        float y = getHeight() - panelHeight / 2;
        arrowButton.setPosition(arrowX, y, Align.center);
        rocketButton.setPosition(rocketX, y, Align.center);
        hammerButton.setPosition(hammerX, y, Align.center);
        shuffleButton.setPosition(shuffleX, y, Align.center);
        adButton.setPosition(baseX, y - 6, Align.center);

        // The panel image is added first so the buttons draw on top of it; the ad button joins the
        // tree only when ads are enabled, though its visibility is still toggled elsewhere.
        addActor(itemPanel);
        addActor(arrowButton);
        addActor(rocketButton);
        addActor(hammerButton);
        addActor(shuffleButton);

        if(AdHelper.enabled)
        {
            addActor(adButton);
        }

        if(Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            PauseButton pauseButton = new PauseButton("pause_btn", new com.applovin.impl.sdk.a0_2(20));
            children.put("pause_btn", pauseButton);
            pauseButton.setPosition(pauseX, y - 6, Align.center);
            addActor(pauseButton);
        }

        // When no rewarded ad is loaded yet, the button stays hidden until AdHelper runs the
        // callback set here.
        if(AdHelper.enabled && !AdHelper.isRewardedReady())
        {
            adButton.setVisible(false);
            AdHelper.callback = () -> adButton.setVisible(true);
        }
    }

    public static String idToKey(String id)
    {
        // Returns null for any unknown id, which findBooster passes on to getChild.
        switch(id)
        {
            case "ARROW_ID":
                return "ARROW";
            case "ROCKET_ID":
                return "ROCKET";
            case "HAMMER_ID":
                return "HAMMER";
            case "SHUFFLE_ID":
                return "SHUFFLE";
            default:
                return null;
        }
    }

    @Override
    public final void act(float deltaTime)
    {
        super.act(deltaTime);

        // while hidden, re-check ad availability every 2 seconds
        if(AdHelper.enabled && !adPending)
        {
            if(!adButton.isVisible())
            {
                adTimer += deltaTime;
                if(adTimer > 2)
                {
                    adTimer = 0;
                    if(AdHelper.isRewardedReady())
                    {
                        adButton.setVisible(true);
                    }
                }
            }
        }
    }

    @Override
    public final BoostBase findBooster(String boosterId)
    {
        // The cast assumes the child stored under that key is a BoostBase.
        return ((BoostBase) getChild(idToKey(boosterId)));
    }

    @Override
    public final void reset()
    {
        super.reset();

        // Starting the timer at 1 makes the first re-check come about one second after a reset
        // instead of two.
        adTimer = 1;
        adPending = false;
        if(AdHelper.isRewardedReady())
        {
            adButton.setVisible(true);
        }
        else
        {
            adButton.setVisible(false);
        }
    }
}
