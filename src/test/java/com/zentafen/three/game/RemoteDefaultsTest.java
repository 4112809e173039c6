/*
 * DefaultConfigSource reads the shared static RemoteDefaults.defaults map as doubles and booleans,
 * whatever type each default is stored as. Tests put a temporary "test.text" entry into that map,
 * and dropTestKeys removes it after every test so later tests never see it.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Remote config reads over the defaults, which are stored as Long, Float or String. */
public class RemoteDefaultsTest {
  private final RemoteDefaults.ConfigSource source = new RemoteDefaults.DefaultConfigSource();

  @After
  public void dropTestKeys() {
    RemoteDefaults.defaults.remove("test.text");
  }

  @Test
  public void getDoubleConvertsEveryStoredType() {
    assertEquals(1_000_000.0, source.getDouble("level_update_max_level"), 0); // Long
    assertEquals(1.0, source.getDouble("game_speed_scale"), 0); // Float
    assertEquals(100000.0, source.getDouble("threshold1_value_micro"), 0); // long[] entry
    assertEquals(0.0, source.getDouble("native_ads"), 0); // empty text
    // An empty text and an unknown key both read as 0.0 instead of failing.
    assertEquals(0.0, source.getDouble("no.such.key"), 0);
    RemoteDefaults.defaults.put("test.text", " 2.5 ");
    // Spaces around the number are tolerated: " 2.5 " reads as 2.5.
    assertEquals(2.5, source.getDouble("test.text"), 0);
  }

  @Test
  public void getBooleanIsTrueOnlyForTheTextTrue() {
    assertFalse(source.getBoolean("adaptive_banner")); // empty text
    assertFalse(source.getBoolean("no.such.key"));
    RemoteDefaults.defaults.put("test.text", "TRUE");
    // Upper-case "TRUE" counts as true, so case is ignored; any other word, such as "yes", reads
    // false.
    assertTrue(source.getBoolean("test.text"));
    RemoteDefaults.defaults.put("test.text", "yes");
    assertFalse(source.getBoolean("test.text"));
  }
}
