/*
 * Serves two unrelated jobs behind one variant code: b grants a daily bonus, and resolve maps a
 * particle file name to an internal asset handle. In b, variants 21 to 27 each pass the amount to
 * Wallet.grantItem with a fixed item id. Variant 28 and every unmatched variant instead convert
 * the amount to coins, enqueue a pooled CoinRain when TaskScheduler.levelCounter is zero, and add
 * the coins to both that counter and the wallet.
 */
package com.applovin.exoplayer2.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.dailybonus.BonusTypes;
import app.effects4.CoinRain;
import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import particles.ParticlePools;

public final class f_2 implements FileHandleResolver {
  // Selects which of the merged bodies each method runs.
  public final int c_3;
  public f_2(int variant) {
    this.c_3 = variant;
  }

  public void b(int amount) {
    // Every case returns, so the code after the switch runs only for variants outside 21 to 28.
    switch (c_3) {
      case 21: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "DYNAMITE_ID");
        return;
      }
      case 22: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "LIGHTENING_ID");
        return;
      }
      case 23: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "HYPER_ID");
        return;
      }
      case 24: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "ROCKET_ID");
        return;
      }
      case 25: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "ARROW_ID");
        return;
      }
      case 26: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "HAMMER_ID");
        return;
      }
      case 27: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        Wallet.grantItem(amount, ItemTransactionEvent.Placement.daily_bonus, "SHUFFLE_ID");
        return;
      }
      case 28: {
        Rectangle[] bounds = BonusTypes.bonusBounds;
        // Variant 28 pays 20 coins per unit, so an amount of 3 gives 60, against 35 per unit (105)
        // for unmatched variants.
        int amountCoins = 20 * amount;
        // The zero check runs before the counter rises, so only a grant arriving at zero queues a
        // CoinRain. An amount of 0 queues one yet leaves the counter at zero.
        if (TaskScheduler.levelCounter == 0) {
          TaskScheduler.enqueue(Pools.obtain(CoinRain.class));
        }
        TaskScheduler.levelCounter += amountCoins;
        Wallet.addCoins(amountCoins, ItemTransactionEvent.Placement.daily_bonus, null);
        return;
      }
    }
    Rectangle[] bounds = BonusTypes.bonusBounds;
    int amountCoins = 35 * amount;
    if (TaskScheduler.levelCounter == 0) {
      TaskScheduler.enqueue(Pools.obtain(CoinRain.class));
    }
    TaskScheduler.levelCounter += amountCoins;
    Wallet.addCoins(amountCoins, ItemTransactionEvent.Placement.daily_bonus, null);
  }

  @Override
  public FileHandle resolve(String name) {
    TeskinParticleEffectPool pool = ParticlePools.effectPool;
    // The result ignores the variant. The name gets a particles/ prefix, so "fire.p" becomes an
    // internal handle for particles/fire.p.
    return Gdx.files.internal("particles/"+name);
  }
  // Library-only cases (SDK internals) are not part of this program.
}
