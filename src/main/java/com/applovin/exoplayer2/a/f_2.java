package com.applovin.exoplayer2.a;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.applovin.exoplayer2.drm.d0_2;
import com.applovin.exoplayer2.e.b0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;
import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.yandex.div.json.ValueValidator;
import com.yandex.div2.BoolVariable;
import com.yandex.div2.BoolVariableTemplate;
import com.yandex.div2.ColorVariable;
import com.yandex.div2.ColorVariableTemplate;
import com.yandex.div2.DivAbsoluteEdgeInsets;
import com.yandex.div2.DivAbsoluteEdgeInsetsTemplate;
import com.yandex.div2.DivAccessibility;

import app.dailybonus.BonusTypes;
import app.effects4.CoinRain;
import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import particles.ParticlePools;

import java.util.Map;

/**
 * One class serves many unrelated interfaces. The same c_3 value means different things in
 * different methods; for example, 10 picks a serializer in apply and an extractor factory in
 * createExtractors.
 */
public final class f_2 implements com.applovin.exoplayer2.l.p_2.b,
    com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.d.h_2.a_2, com.applovin.exoplayer2.e.l_2,
    com.applovin.exoplayer2.g.e.g_2.a_2,
    Bundleable.Creator, CacheKeyFactory,
    LibraryVersionComponent.VersionExtractor, Transformer, Continuation, SuccessContinuation, FileHandleResolver, ValueValidator {
  // Selects which of the merged bodies each method runs.
  public final int c_3;
  /**
   * Fixed for the instance. Each method reads it independently, and several methods ignore it.
   */
  public f_2(int variant) {
    this.c_3 = variant;
  }

  /**
   * Grants a daily bonus by variant. Variants 21 to 27 each grant the amount of one item id.
   * Variant 28 adds 20 coins per unit, and any other variant adds 35; for example, amount 3 gives
   * 60 or 105 coins.
   */
  public void b(int amount) {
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
        // Plain int multiplication, so a large amount wraps around.
        int amountCoins = 20 * amount;
        // The counter is checked before it is incremented. Only a grant that finds it at 0
        // enqueues a CoinRain, and later grants only add to the counter.
        if (TaskScheduler.levelCounter == 0) {
          TaskScheduler.enqueue(Pools.obtain(CoinRain.class));
        }
        TaskScheduler.levelCounter += amountCoins;
        Wallet.addCoins(amountCoins, ItemTransactionEvent.Placement.daily_bonus, null);
        return;
      }
    }
    // Reached by every variant outside 21 to 28, including negative ones.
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
    // Ignores c_3. The name is appended to "particles/" without any change and looked up among
    // libGDX internal files.
    return Gdx.files.internal("particles/"+name);
  }

  @Override
  public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map headers) {
    // Every branch makes the same call, so the result never depends on c_3.
    switch (c_3) {
      default:
        return b0_2.a(this, uri, headers);
      case 6:
        return b0_2.a(this, uri, headers);
      case 7:
        return b0_2.a(this, uri, headers);
      case 8:
        return b0_2.a(this, uri, headers);
      case 9:
        return b0_2.a(this, uri, headers);
      case 10:
        return b0_2.a(this, uri, headers);
      case 12:
        return b0_2.a(this, uri, headers);
      case 13:
        return b0_2.a(this, uri, headers);
      case 14:
        return b0_2.a(this, uri, headers);
      case 15:
        return b0_2.a(this, uri, headers);
      case 16:
        return b0_2.a(this, uri, headers);
      case 17:
        return b0_2.a(this, uri, headers);
      case 18:
        return b0_2.a(this, uri, headers);
      case 19:
        return b0_2.a(this, uri, headers);
      // Case 20 has no body and leaves the switch, reaching the same call below.
      case 20:
    }

    return b0_2.a(this, uri, headers);
  }

  @Override
  public void accept(Object target) {
    // Variant 2 calls b() and variant 3 calls c(); all others call a(). A target of any other type
    // throws ClassCastException.
    switch(c_3) {
      case 2:
        ((com.applovin.exoplayer2.d.g_2.a_2)target).b();
        return;
      case 3:
        ((com.applovin.exoplayer2.d.g_2.a_2)target).c();
        return;
      default:
        ((com.applovin.exoplayer2.d.g_2.a_2)target).a();
        break;
    }
  }

  @Override
  public Object apply(Object value) {
    // Only 8 and 10 are special. Every other variant casts the value to PerfMetric, so a
    // mismatched value throws ClassCastException.
    switch (c_3) {
      default:
        return ((PerfMetric)value).toByteArray();
      case 10:
        return ((MessagingClientEventExtension)value).toByteArray();
      case 8:
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport)value);
    }
  }

  @Override
  public String buildCacheKey(DataSpec dataSpec) {
    // Ignores c_3.
    return com.google.android.exoplayer2.upstream.cache.a_2.a(dataSpec);
  }

  @Override
  public com.applovin.exoplayer2.e.h_2[] createExtractors() {
    // Variant 6 has no body and leaves the switch, so it reaches the final return. Unlisted values
    // such as 11 take the default branch instead.
    switch (c_3) {
      default:
        return b0_2.b();
      case 20:
        return com.applovin.exoplayer2.e.j.a_2.d();
      case 19:
        return com.applovin.exoplayer2.e.i.w.b();
      case 18:
        return com.applovin.exoplayer2.e.i.e.b();
      case 17:
        return com.applovin.exoplayer2.e.i.c.b();
      case 16:
        return com.applovin.exoplayer2.e.i.ac.e();
      case 15:
        return com.applovin.exoplayer2.e.i.a_2.b();
      case 14:
        return com.applovin.exoplayer2.e.h.c.b();
      case 13:
        return com.applovin.exoplayer2.e.g.g_2.g();
      case 12:
        return com.applovin.exoplayer2.e.g.e.e();
      case 10:
        return com.applovin.exoplayer2.e.f.d_2.e();
      case 9:
        return com.applovin.exoplayer2.e.e.d_2.i();
      case 8:
        return com.applovin.exoplayer2.e.c.b.e();
      case 7:
        return com.applovin.exoplayer2.e.b.b.d();
      case 6:
    }
    return com.applovin.exoplayer2.e.a.a_2.e();
  }

  @Override
  public boolean evaluate(int first, int second, int third, int fourth,
      int fifth) {
    // Only variant 11 uses the d_2 check; all others use g_2.
    switch (c_3) {
      case 11:
        return com.applovin.exoplayer2.e.f.d_2.f(first, second, third, fourth, fifth);
      default:
        return com.applovin.exoplayer2.g.e.g_2.c(first, second, third, fourth, fifth);
    }
  }

  @Override
  public String extract(Object context) {
    // Variants 4, 5 and 6 pick specific extractors. Any other value falls out of the switch to a.
    switch (c_3) {
      case 6: return com.google.firebase.FirebaseCommonRegistrar.d((Context)context);
      case 5: return com.google.firebase.FirebaseCommonRegistrar.c((Context)context);
      case 4: return com.google.firebase.FirebaseCommonRegistrar.b((Context)context);
      default:
    }
    return com.google.firebase.FirebaseCommonRegistrar.a((Context)context);
  }

  @Override
  public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
    // Variant 0 and any value not listed return m.b.b.
    switch(c_3) {
      case 26:
        return com.applovin.exoplayer2.j.c.c_2.d(bundle);
      case 25:
        return com.applovin.exoplayer2.i.a_2.b(bundle);
      case 24:
        return com.applovin.exoplayer2.h.a.a_2.a_3.b(bundle);
      case 28:
        return com.applovin.exoplayer2.j.i_2.b(bundle);
      case 1:
        return com.applovin.exoplayer2.b.d_2.b(bundle);
      case 23:
        return com.applovin.exoplayer2.h.a.a_2.b(bundle);
      case 27:
        return com.applovin.exoplayer2.j.c.e.b(bundle);
      default:
        break;
    }
    return com.applovin.exoplayer2.m.b.b(bundle);
  }

  @Override
  public Bundleable fromBundle(Bundle bundle) {
    // Variant 0 breaks out to Cue, variant 2 returns ColorInfo, and every other value returns
    // VideoSize. Listing default first does not change how the cases match.
    switch (c_3) {
      default:
        return com.google.android.exoplayer2.video.VideoSize.a(bundle);
        case 2:
          return com.google.android.exoplayer2.video.ColorInfo.a(bundle);
        case 0:
          break;
    }
    return com.google.android.exoplayer2.text.Cue.a(bundle);
  }

  @Override
  public void invoke(Object listener, com.applovin.exoplayer2.l.m_2 flags) {
    // Ignores c_3.
    a_2.i0((b)listener, flags);
  }

  @Override
  public boolean isValid(Object value) {
    // The expected value type depends on the variant: 8 to 23 cast to Integer, and the rest cast
    // to String. Anything outside 0 to 28 goes to DivAccessibility.c.
    switch (c_3) {
      case 28: return DivAccessibility.b((String)value);
      case 27: return DivAccessibility.f((String)value);
      case 26: return DivAccessibility.e((String)value);
      case 25: return DivAccessibility.a((String)value);
      case 24: return DivAccessibility.d((String)value);
      case 23: return DivAbsoluteEdgeInsetsTemplate.a((Integer)value);
      case 22: return DivAbsoluteEdgeInsetsTemplate.b((Integer)value);
      case 21: return DivAbsoluteEdgeInsetsTemplate.g((Integer)value);
      case 20: return DivAbsoluteEdgeInsetsTemplate.f((Integer)value);
      case 19: return DivAbsoluteEdgeInsetsTemplate.e((Integer)value);
      case 18: return DivAbsoluteEdgeInsetsTemplate.c((Integer)value);
      case 17: return DivAbsoluteEdgeInsetsTemplate.h((Integer)value);
      case 16: return DivAbsoluteEdgeInsetsTemplate.d((Integer)value);
      case 15: return DivAbsoluteEdgeInsets.h((Integer)value);
      case 14: return DivAbsoluteEdgeInsets.d((Integer)value);
      case 13: return DivAbsoluteEdgeInsets.e((Integer)value);
      case 12: return DivAbsoluteEdgeInsets.g((Integer)value);
      case 11: return DivAbsoluteEdgeInsets.a((Integer)value);
      case 10: return DivAbsoluteEdgeInsets.f((Integer)value);
      case 9: return DivAbsoluteEdgeInsets.c((Integer)value);
      case 8: return DivAbsoluteEdgeInsets.b((Integer)value);
      case 7: return ColorVariableTemplate.b((String)value);
      case 6: return ColorVariableTemplate.a((String)value);
      case 5: return ColorVariable.a((String)value);
      case 4: return ColorVariable.b((String)value);
      case 3: return BoolVariableTemplate.b((String)value);
      case 2: return BoolVariableTemplate.a((String)value);
      case 1: return BoolVariable.a((String)value);
      case 0: return BoolVariable.b((String)value);
      default: return DivAccessibility.c((String)value);
    }
  }

  @Override
  public void release() {
    // Ignores c_3.
    d0_2.a();
    return;
  }

  @Override
  public Task then(Object value) {
    // Variant 12 expects a ConfigContainer. Every other variant casts the value to
    // ConfigFetchHandler.FetchResponse.
    switch (c_3) {
      default:
        return FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse)value);
      case 13:
        return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse)value);
      case 12: return FirebaseRemoteConfig.e((ConfigContainer)value);
    }
  }

  @Override
  public Object then(Task task) {
    // Ignores c_3.
    return FcmBroadcastProcessor.b(task);
  }
}
