/*
 * Holds the notification settings for each member state. These are maps from event name to
 * Notification for the online, silent, offline and active states, a map of event sounds, an alert
 * time and two blink flags. The static block fills shared default maps, and each instance copies
 * them into its own LinkedHashMap wrapped in a SynchronizedMap when it is built. getConfig picks
 * the map for a member state, and the String setters parse stored text with a fallback value.
 */
package gui.preference.notify;

import entity.member.MemberStateConstants;

import gui.preference.ConfigConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import util.StringUtil;
import util.synchronize.SynchronizedMap;

/**
 * The maps are raw: keys are event-name Strings, and values are Notification objects, or null in
 * the sound map.
 */
@SuppressWarnings("rawtypes")
public class NotifyConfig implements ConfigConstants, MemberStateConstants
{
  /**
   * The starting alert time, and the fallback handed to StringUtil when parsing the text form.
   */
  public static final int DEFAULT_ALERT_TIME = 2;
  public static final Boolean DEFAULT_TAB_BLINK = Boolean.FALSE;
  public static final Boolean DEFAULT_BAR_BLINK = Boolean.FALSE;

  /**
   * These default maps are the live static objects that the getDefault getters return, so anything
   * put into them through a getter reaches every NotifyConfig constructed afterwards.
   */
  private static final Map DEFAULT_ONLINE = new LinkedHashMap();
  private static final Map DEFAULT_SILENT = new LinkedHashMap();
  private static final Map DEFAULT_OFFLINE = new LinkedHashMap();
  private static final Map DEFAULT_SOUND = new LinkedHashMap();
  private static final Map DEFAULT_ACTIVE = new LinkedHashMap();

  public static final Map getDefaultOnline()
  {
    return DEFAULT_ONLINE;
  }

  public static final Map getDefaultSilent()
  {
    return DEFAULT_SILENT;
  }

  public static final Map getDefaultOffline()
  {
    return DEFAULT_OFFLINE;
  }

  public static final Map getDefaultSound()
  {
    return DEFAULT_SOUND;
  }

  public static final Map getDefaultActive()
  {
    return DEFAULT_ACTIVE;
  }

  /**
   * The copy is taken when an instance is built, after the static block has run, so it starts with
   * all nine events in the block's order; LinkedHashMap keeps that order for iteration.
   */
  private Map mapOnline = new SynchronizedMap(new LinkedHashMap(DEFAULT_ONLINE));

  private Map mapSilent = new SynchronizedMap(new LinkedHashMap(DEFAULT_SILENT));

  private Map mapOffline = new SynchronizedMap(new LinkedHashMap(DEFAULT_OFFLINE));

  private Map mapSound = new SynchronizedMap(new LinkedHashMap(DEFAULT_SOUND));

  private Map mapActive = new SynchronizedMap(new LinkedHashMap(DEFAULT_ACTIVE));

  private int alertTime = DEFAULT_ALERT_TIME;

  private Boolean tabBlink = DEFAULT_TAB_BLINK;

  private Boolean barBlink = DEFAULT_BAR_BLINK;

  static
  {
    DEFAULT_ONLINE.put("login", Notification.valueOf(true, true));
    DEFAULT_ONLINE.put("logout", Notification.valueOf(true, true));
    DEFAULT_ONLINE.put("online", Notification.valueOf(true, true));
    DEFAULT_ONLINE.put("offline", Notification.valueOf(true, true));
    DEFAULT_ONLINE.put("join", Notification.valueOf(true, true));
    DEFAULT_ONLINE.put("leave", Notification.valueOf(true, true));
    DEFAULT_ONLINE.put("writing", Notification.valueOf(false, false));
    DEFAULT_ONLINE.put("remark", Notification.valueOf(false, true));
    DEFAULT_ONLINE.put("file", Notification.valueOf(true, true));

    DEFAULT_SILENT.put("login", Notification.valueOf(true, false));
    DEFAULT_SILENT.put("logout", Notification.valueOf(true, false));
    DEFAULT_SILENT.put("online", Notification.valueOf(true, false));
    DEFAULT_SILENT.put("offline", Notification.valueOf(true, false));
    DEFAULT_SILENT.put("join", Notification.valueOf(true, false));
    DEFAULT_SILENT.put("leave", Notification.valueOf(true, false));
    DEFAULT_SILENT.put("writing", Notification.valueOf(false, false));
    DEFAULT_SILENT.put("remark", Notification.valueOf(false, false));
    DEFAULT_SILENT.put("file", Notification.valueOf(true, false));

    DEFAULT_OFFLINE.put("login", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("logout", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("online", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("offline", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("join", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("leave", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("writing", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("remark", Notification.valueOf(false, false));
    DEFAULT_OFFLINE.put("file", Notification.valueOf(false, false));

    // Every event has a key with a null value, so containsKey is true for all nine while get
    // returns null.
    DEFAULT_SOUND.put("login", null);
    DEFAULT_SOUND.put("logout", null);
    DEFAULT_SOUND.put("online", null);
    DEFAULT_SOUND.put("offline", null);
    DEFAULT_SOUND.put("join", null);
    DEFAULT_SOUND.put("leave", null);
    DEFAULT_SOUND.put("writing", null);
    DEFAULT_SOUND.put("remark", null);
    DEFAULT_SOUND.put("file", null);

    // In the active state every event plays a sound, but only login and logout also raise an
    // alert.
    DEFAULT_ACTIVE.put("login", Notification.valueOf(true, true));
    DEFAULT_ACTIVE.put("logout", Notification.valueOf(true, true));
    DEFAULT_ACTIVE.put("online", Notification.valueOf(false, true));
    DEFAULT_ACTIVE.put("offline", Notification.valueOf(false, true));
    DEFAULT_ACTIVE.put("join", Notification.valueOf(false, true));
    DEFAULT_ACTIVE.put("leave", Notification.valueOf(false, true));
    DEFAULT_ACTIVE.put("writing", Notification.valueOf(false, true));
    DEFAULT_ACTIVE.put("remark", Notification.valueOf(false, true));
    DEFAULT_ACTIVE.put("file", Notification.valueOf(false, true));
  }

  /**
   * Any state other than online, silent or offline, including unknown values, falls through to the
   * active map; the sound map is never returned here and is reached through getMapSound. The live
   * map is returned, so changes write straight into this config.
   */
  public Map getConfig(int stateType)
  {
    Map map = null;
    switch (stateType)
    {
      case MEMBER_STATE_ONLINE:
        map = mapOnline;
        break;
      case MEMBER_STATE_SILENT:
        map = mapSilent;
        break;
      case MEMBER_STATE_OFFLINE:
        map = mapOffline;
        break;
      default:
        map = mapActive;
        break;
    }
    return map;
  }

  public final Map getMapOffline()
  {
    return mapOffline;
  }

  public final Map getMapOnline()
  {
    return mapOnline;
  }

  public final Map getMapSilent()
  {
    return mapSilent;
  }

  public final Map getMapSound()
  {
    return mapSound;
  }

  public final Map getMapActive()
  {
    return mapActive;
  }

  public final int getAlertTime()
  {
    return alertTime;
  }

  public final void setAlertTime(int alertTime)
  {
    this.alertTime = alertTime;
  }

  /**
   * Passes DEFAULT_ALERT_TIME (2) to StringUtil.toInt as its fallback value.
   */
  public void setAlertTime(String alertTime)
  {
    this.alertTime = StringUtil.toInt(alertTime, DEFAULT_ALERT_TIME);
  }


  public final Boolean getBarBlink()
  {
    return barBlink;
  }
  public final void setBarBlink(Boolean barBlink)
  {
    this.barBlink = barBlink;
  }
  public final void setBarBlink(String barBlink)
  {
    // Passes a literal false as the fallback, which matches DEFAULT_BAR_BLINK.
    this.barBlink = StringUtil.toBooleanObj(barBlink, false);
  }


  public final Boolean getTabBlink()
  {
    return tabBlink;
  }
  public final void setTabBlink(Boolean tabBlink)
  {
    this.tabBlink = tabBlink;
  }
  public final void setTabBlink(String tabBlink)
  {
    // Same parsing as setBarBlink, with false as the fallback to match DEFAULT_TAB_BLINK.
    this.tabBlink = StringUtil.toBooleanObj(tabBlink, false);
  }

}
