/*
 * Names the configuration file, its element and attribute names, and the allowed attribute values.
 * XmlLoader implements this interface, so it uses QNAME, ATTR and VALUE unqualified while matching
 * SAX events.
 */
package io.xml;

/**
 * Fields in an interface are implicitly public static final, so the modifiers here only restate
 * that.
 */
public interface XmlConstants{

  /**
   * Joined with XML_EXT this gives the configuration file name that XmlLoader.getXml looks for in
   * the base directory.
   */
  final String XML_NAME = "alacarte";
  final String XML_EXT  = ".xml";
  final String DTD_EXT  = ".dtd";
  /**
   * Evaluates to ".xml.txt"; when only that file exists, getXml renames it to the .xml name before
   * parsing.
   */
  final String DEFAULT_EXT = XML_EXT + ".txt";

  /**
   * Element names; XmlLoader compares each against the qName passed to startElement and
   * endElement.
   */
  final class QNAME{
    public static final String CONFIGUE         = "configue";
    public static final String USER             = "user";
    public static final String GROUP            = "group";
    public static final String ADDRESS          = "address";
    public static final String STATE            = "state";
    /**
     * The states element carries the login and logout state ids, and its state children are
     * matched against them.
     */
    public static final String STATES           = "states";
    public static final String FONT             = "font";
    public static final String MEMBER           = "member";
    public static final String MEMBER_LIST      = "memberlist";
    public static final String SORT             = "sort";
    /**
     * sort_group fills the sorter's setMembers values, while sort_member fills the setMember
     * values.
     */
    public static final String SORT_GROUP       = "sort_group";
    public static final String SORT_MEMBER      = "sort_member";
    public static final String MESSAGES         = "messages";
    public static final String MESSAGE          = "message";
    public static final String FILTER           = "filter";
    public static final String WINDOW           = "window";
    public static final String MAIN             = "main";
    public static final String CHAT             = "chat";
    /**
     * The same text is also ATTR.TAB, read from the blink element; element and attribute names are
     * kept in separate classes, so equal strings do not clash.
     */
    public static final String TAB              = "tab";
    public static final String POSITION         = "position";
    public static final String INPUT            = "input";
    public static final String ASSIST           = "assist";
    public static final String IME              = "ime";
    public static final String CONFIG           = "config";
    public static final String ASSISTS          = "assists";
    public static final String NOTIFICATION     = "notification";
    /**
     * A notices element picks a state type from VALUE.STATE, and each notice inside it is stored
     * under that type.
     */
    public static final String NOTICES          = "notices";
    public static final String NOTICE           = "notice";
    public static final String SOUNDS           = "sounds";
    /**
     * The sound element's file attribute is skipped when empty, so only non-empty names become
     * File entries.
     */
    public static final String SOUND            = "sound";
    public static final String BLINK            = "blink";
    /**
     * Element name for the receive-directory setting; ATTR.FILE holds the same text but names the
     * sound element's attribute.
     */
    public static final String FILE             = "file";
    public static final String RECEIVE          = "receive";
  }

  /**
   * Attribute names, each read with Attributes.getValue; a missing attribute yields null and the
   * setter receives it unchanged.
   */
  final class ATTR{
    public static final String HOST       = "host";
    public static final String PORT       = "port";
    public static final String NAME       = "name";
    public static final String SIZE       = "size";
    public static final String STYLE      = "style";
    public static final String COLOR      = "color";
    public static final String BGCOLOR    = "bgcolor";
    public static final String TYPE       = "type";
    /**
     * The constant names and their XML text differ here (asc, by), so a search of the XML for
     * "sort_asc" finds nothing.
     */
    public static final String SORT_ASC   = "asc";
    public static final String SORT_BY    = "by";
    /**
     * On the sort element, only the value "group" sets the members-first flag to true.
     */
    public static final String PRIOR      = "prior";
    public static final String ID         = "id";
    public static final String EMPTY      = "empty";
    public static final String WIDTH      = "width";
    public static final String HEIGHT     = "height";
    public static final String ONTOP      = "ontop";
    public static final String BUTTON     = "button";
    public static final String TOP        = "top";
    public static final String LEFT       = "left";
    public static final String SIMPLE     = "simple";
    public static final String CLOSE      = "close";
    public static final String KEY        = "key";
    public static final String DETAIL     = "detail";
    public static final String ICON       = "icon";
    public static final String FORMAT     = "format";
    public static final String AUTO       = "auto";
    public static final String KANA       = "kana";
    public static final String REMEMBER   = "remember";
    public static final String OFFLINE    = "offline";
    public static final String LOGIN      = "login";
    public static final String LOGOUT     = "logout";
    public static final String LOGGING    = "logging";
    public static final String FILE       = "file";
    public static final String ALERT      = "alert";
    public static final String SOUND      = "sound";
    public static final String ACTIVE     = "active";
    public static final String SNAP       = "snap";
    public static final String IP         = "ip";
    public static final String TAB        = "tab";
    /**
     * Read from the blink element together with TAB to set taskbar blinking.
     */
    public static final String TASKBAR    = "taskbar";
    public static final String HISTORY    = "history";
    public static final String DEBUG      = "debug";
    public static final String FONT       = "font";
    public static final String PING       = "ping";
    /**
     * The XML attribute is recv_dir, not default_receive_dir.
     */
    public static final String DEFAULT_RECEIVE_DIR = "recv_dir";
  }

  /**
   * Fixed attribute values, where the position within an array is significant.
   */
  final class VALUE{
    /**
     * XmlLoader stores the index of the match as the notice state type: online gives 0, silent 1,
     * offline 2, and any other value gives -1.
     */
    public static final String[] STATE = { "online", "silent", "offline" };
    /**
     * Two rows of two sort keys; both rows start with name, the first then has count and the
     * second state.
     */
    public static final String[][] SORT_BY = {
      { "name", "count" },
      { "name", "state" }
    };
  }

  /**
   * The three values allowed for an IME mode setting.
   */
  final class IME_ON{
    public static final String NONE  = "none";
    public static final String START = "start";
    public static final String FOCUS = "focus";
  }
}
