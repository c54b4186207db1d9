/*
 * Loads the XML configuration with SAX at startup and builds a UserContext, a MemberManager with
 * its group tree, and a WindowConfig. The constructor picks the file and parses it with this
 * object as the handler. startElement branches on the element name and writes attribute values
 * into objects created by earlier elements, so order matters: user before state, memberlist before
 * group, member, sort and filter, and window before every window setting. Nesting of group
 * elements is tracked through the node field and endElement, and assist text is gathered by
 * characters. Callers read the results through the three getters after construction.
 */
package io.xml;

import entity.ImageDataHolder;
import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.MemberSorterConstants;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.member.MemberStates;
import entity.member.UserContext;

import exception.StartupException;

import gui.LanguageConstants;
import gui.member.MemberFilter;
import gui.member.MemberSorter;
import gui.member.MemberTreeNode;
import gui.parts.CFontData;
import gui.preference.notify.Notification;
import gui.preference.window.ShellConfig;
import gui.preference.window.WindowConfig;
import gui.preference.window.chat.ImeConfig;
import gui.preference.window.chat.InputConfig;
import gui.preference.window.chat.MessageMapper;
import gui.preference.window.chat.TabConfig;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import manager.MemberManager;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import util.Debug;
import util.StringUtil;

public class XmlLoader
  extends     DefaultHandler
  implements  XmlConstants
             ,MemberStateConstants
             ,MemberSorterConstants
{

  //===========================
  // フィールド
  //===========================

  private UserContext      userContext;
  private MemberManager    memberManager;
  private WindowConfig     windowConfig;
  /**
   * The user's own member right after user, then each member element in turn; address writes into
   * whichever is current.
   */
  private Member           member;
  /**
   * The innermost open group, null before the first group, which makes that group the root.
   */
  private MemberTreeNode   node;
  /**
   * Name of the last started element, cleared at every end tag; it gates characters.
   */
  private String           tag;
  /**
   * Main or chat window config, chosen by the last main or chat element and filled by position.
   */
  private ShellConfig      shellConfig;
  /**
   * Key from the current assist element, paired with the text in sbCharacters at its end tag.
   */
  private String           assistKey;
  private StringBuffer     sbCharacters;
  /**
   * Set from the states element and compared with each later state's id.
   */
  private String           loginStateId;
  private String           logoutStateId;
  /**
   * Index into VALUE.STATE from the last notices element, or -1 when nothing matched; notice
   * entries are stored under it.
   */
  private int              stateType;


  //===========================
  // コンストラクタ
  //===========================

  public XmlLoader( String base )
    throws StartupException
  {
    // Parser setup and parsing share one try, so any failure, including a fatal SAX error, ends in
    // StartupException.
    try{
      SAXParserFactory spfactory = SAXParserFactory.newInstance();
      // 外部エンティティは読み込まない
      spfactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      spfactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      SAXParser parser = spfactory.newSAXParser();
      // Assigned before parse, so it already holds base when the state and group handlers call
      // loadImageData.
      ImageDataHolder.BASE_PATH = base;
      parser.parse( getXml(base), this );
    }catch( Exception e ){
      e.printStackTrace();
      // The cause is only printed; the caller gets a fixed message key.
      throw new StartupException( LanguageConstants.MESSAGE.ERROR.FAIL_LOAD_CONF );
    }
  }

  /**
   * If the .xml file exists, a .xml.txt file beside it is deleted; otherwise that file is renamed
   * to the .xml name. Return values of delete and renameTo are ignored, and the .xml File is
   * returned even when neither file exists, in which case parse fails.
   */
  private File getXml( String base ){
    File xml = new File( base, XML_NAME + XML_EXT );
    File tmp = new File( base, XML_NAME + DEFAULT_EXT );
    if( xml.exists() ){
      tmp.delete();
    }else{
      tmp.renameTo( xml );
    }
    return xml;
  }

  //===========================
  // XML関連
  //===========================


  @Override
  public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException 
  {
    this.tag = qName;
    if( QNAME.USER.equals( qName ) ){
      // The state handler adds its states to this context, so user must come before states.
      userContext = new UserContext();
      member = userContext.getMember();
      member.setName( attributes.getValue( ATTR.NAME ) );
      userContext.setRowIpMode( attributes.getValue( ATTR.IP ) );
      userContext.setPing(  attributes.getValue(ATTR.PING) );
      Debug.setEnabled( attributes.getValue( ATTR.DEBUG ) );
    }else if( QNAME.STATES.equals( qName ) ){
      this.loginStateId  = attributes.getValue( ATTR.LOGIN );
      this.logoutStateId = attributes.getValue( ATTR.LOGOUT );
    }else if( QNAME.STATE.equals( qName ) ){
      MemberState memberState = new MemberState();
      memberState.setDetail( attributes.getValue( ATTR.DETAIL ) );
      memberState.setType( attributes.getValue( ATTR.TYPE ) );

      String id = attributes.getValue( ATTR.ID );
      memberState.setId( id );
      memberState.loadImageData( attributes.getValue( ATTR.ICON ) );

      MemberStates memberStates = userContext.getMemberStates();
      memberStates.add( memberState );

      // The else-if means that if the login and logout ids are equal, the state only becomes the
      // login state; it also becomes the user member's current state.
      if( StringUtil.equal( id, loginStateId ) ){
        memberStates.setLoginState( memberState );
        userContext.getMember().setMemberState( memberState );
      }else if( StringUtil.equal( id, logoutStateId ) ){
        memberStates.setLogoutState( memberState );
      }
    }else if( QNAME.MEMBER_LIST.equals( qName ) ){
      // Created here because group, member, sort, sort_group and filter all use it.
      memberManager = new MemberManager();
    }else if( QNAME.GROUP.equals( qName) ){
      // The enclosing group is kept so the new node can be attached to it; endElement later steps
      // back via getParent.
      MemberTreeNode parent = node;
      node = memberManager.createMemberGroup();
      node.setName( attributes.getValue(  ATTR.NAME ) );
      node.loadImageData( attributes.getValue(  ATTR.ICON ) );
      if( parent != null ){
        parent.add( node );
      }else{
        memberManager.setRootNode( node );
      }
    }else if( QNAME.MEMBER.equals( qName ) ){
      // The member joins the tree only at its end tag, after a nested address has filled its
      // define.
      member = new Member();
      member.setName( attributes.getValue( ATTR.NAME ) );
    }else if( QNAME.SORT.equals( qName ) ){
      MemberSorter memberSorter = memberManager.getMemberSorter();
      // true only when prior is exactly "group"; any other value or a missing one gives false.
      memberSorter.setMembersFirst( QNAME.GROUP.equals( attributes.getValue( ATTR.PRIOR ) ) );
    }else if( QNAME.SORT_GROUP.equals( qName ) ){
      MemberSorter memberSorter = memberManager.getMemberSorter();
      memberSorter.setMembersAsc( attributes.getValue( ATTR.SORT_ASC ) );
      memberSorter.setMembersBy( attributes.getValue( ATTR.SORT_BY ) );
    }else if( QNAME.SORT_MEMBER.equals( qName ) ){
      MemberSorter memberSorter = memberManager.getMemberSorter();
      memberSorter.setMemberAsc( attributes.getValue( ATTR.SORT_ASC ) );
      memberSorter.setMemberBy( attributes.getValue( ATTR.SORT_BY ) );
    }else if( QNAME.FILTER.equals( qName ) ){
      MemberFilter memberFilter = memberManager.getMemberFilter();
      memberFilter.setHideOffline( attributes.getValue(  ATTR.OFFLINE  ) );
      memberFilter.setHideEmpty( attributes.getValue(  ATTR.EMPTY  ) );
    }else if( QNAME.ADDRESS.equals( qName ) ){
      // Before any member element this updates the user's own member from the user element.
      MemberDefine memberDefine = member.getMemberDefine();
      memberDefine.setAddr( attributes.getValue( ATTR.HOST ) );
      memberDefine.setPort( attributes.getValue( ATTR.PORT ) );
    }else if( QNAME.MESSAGES.equals( qName ) ){
      // Needs the WindowConfig made by the window element, which must therefore come first.
      MessageMapper messageMapper = windowConfig.getMessageMapper();
      messageMapper.setLogging( attributes.getValue( ATTR.LOGGING ) );
      CFontData fontData = messageMapper.getFontData();
      fontData.setBgColor( attributes.getValue( ATTR.BGCOLOR ) );
      fontData.setColor( attributes.getValue( ATTR.COLOR ) );
      fontData.setStyle( attributes.getValue( ATTR.STYLE ) );
    }else if( QNAME.MESSAGE.equals( qName ) ){
      // Adds one entry to the message mapper, keyed by type with format as the value.
      windowConfig.getMessageMapper().put( attributes.getValue( ATTR.TYPE ), attributes.getValue( ATTR.FORMAT ) );
    }else if( QNAME.WINDOW.equals( qName) ){
      windowConfig = new WindowConfig();
    }else if( QNAME.MAIN.equals( qName ) ){
      // main and chat only choose which config the following position element fills.
      shellConfig = windowConfig.getMainWindowConfig();
    }else if( QNAME.CHAT.equals( qName ) ){
      shellConfig = windowConfig.getChatWindowConfig();
    }else if( QNAME.POSITION.equals( qName) ){
      shellConfig.setLeft( attributes.getValue( ATTR.LEFT ) );
      shellConfig.setTop( attributes.getValue( ATTR.TOP ) );
      shellConfig.setWidth( attributes.getValue( ATTR.WIDTH ) );
      shellConfig.setHeight( attributes.getValue( ATTR.HEIGHT ) );
      shellConfig.setOnTop( attributes.getValue( ATTR.ONTOP ) );
      shellConfig.setRemember( attributes.getValue( ATTR.REMEMBER ) );
      shellConfig.setSnap( attributes.getValue( ATTR.SNAP ) );
    }else if( QNAME.TAB.equals( qName ) ){
      // tab, input, ime and font always go to the chat window config, whichever of main or chat
      // came last.
      TabConfig tabConfig = windowConfig.getChatWindowConfig().getTabConfig();
      tabConfig.setClose( attributes.getValue( ATTR.CLOSE ) );
      tabConfig.setSimple( attributes.getValue( ATTR.SIMPLE ) );
      tabConfig.setTop( attributes.getValue( ATTR.TOP ) );
    }else if( QNAME.INPUT.equals( qName) ){
      InputConfig inputConfig = windowConfig.getChatWindowConfig().getInputConfig();
      inputConfig.setHeight( attributes.getValue( ATTR.HEIGHT ) );
      inputConfig.setShowButton( attributes.getValue( ATTR.BUTTON ) );
      inputConfig.setShowFont( attributes.getValue( ATTR.FONT ) );
      inputConfig.getHistory().setSize( attributes.getValue( ATTR.HISTORY ) );
    }else if( QNAME.IME.equals( qName) ){
      ImeConfig imeConfig = windowConfig.getChatWindowConfig().getInputConfig().getImeConfig();
      imeConfig.setKana( attributes.getValue( ATTR.KANA ) );
      imeConfig.setAuto( attributes.getValue( ATTR.AUTO ) );
    }else if( QNAME.FONT.equals( qName) ){
      CFontData fontData = windowConfig.getChatWindowConfig().getFontData();
      fontData.setName( attributes.getValue( ATTR.NAME ) );
      fontData.setBgColor( attributes.getValue( ATTR.BGCOLOR ) );
      fontData.setColor( attributes.getValue( ATTR.COLOR ) );
      fontData.setHeight( attributes.getValue( ATTR.SIZE ) );
      fontData.setStyle( attributes.getValue( ATTR.STYLE ) );
    }else if( QNAME.ASSIST.equals( qName ) ){
      assistKey = attributes.getValue( ATTR.KEY );
      // A fresh buffer per assist; characters appends to it until endElement stores the text.
      sbCharacters = new StringBuffer();
    }else if( QNAME.NOTIFICATION.equals( qName ) ){
      windowConfig.getNotifyConfig().setAlertTime( attributes.getValue( ATTR.ALERT ) );
    }else if( QNAME.NOTICES.equals( qName ) ){
      final String type = attributes.getValue( ATTR.TYPE );
      // Linear search, e.g. type="silent" matches index 1, so stateType becomes 1 and the return
      // skips the -1 fallback.
      for( int i = 0; i< VALUE.STATE.length; i++ ){
        if( VALUE.STATE[i].equals( type ) ){
          stateType = i;
          return;
        }
      }
      stateType = -1;
    }else if( QNAME.NOTICE.equals( qName ) ){
      // Boolean.valueOf is true only for "true" in any case, so a missing alert or sound attribute
      // gives false.
      windowConfig.getNotifyConfig().getConfig( stateType ).put(
              attributes.getValue( ATTR.TYPE ),
              Notification.valueOf(
                Boolean.valueOf( attributes.getValue( ATTR.ALERT ) ),
                Boolean.valueOf( attributes.getValue( ATTR.SOUND ) )
              )
            );
    }else if( QNAME.SOUND.equals( qName ) ){
      // 空のアトリビュートもある可能性がある
      final String fileName = attributes.getValue( ATTR.FILE );
      // An empty file attribute is ignored, so the sound map never gets a File made from an empty
      // name.
      if( fileName != null && fileName.length() > 0 ){
        windowConfig.getNotifyConfig().getMapSound().put(
                  attributes.getValue( ATTR.TYPE ),
                  new File( fileName )
                  );
      }
    }else if( QNAME.BLINK.equals( qName) ){
      windowConfig.getNotifyConfig().setTabBlink( attributes.getValue( ATTR.TAB ) );
      windowConfig.getNotifyConfig().setBarBlink( attributes.getValue( ATTR.TASKBAR ) );
    }else if( QNAME.FILE.equals( qName) ){
      windowConfig.getFileConfig().setDefaultReceiveDir( attributes.getValue( ATTR.DEFAULT_RECEIVE_DIR ) );
    }
  }

  @Override
  public void endElement( String uri, String localName, String qName ) throws SAXException 
  {
    if( QNAME.GROUP.equals( qName) ){
      // Steps back to the enclosing group, so sibling groups attach to the same parent.
      node = node.getParent();
    }else if( QNAME.MEMBER.equals( qName ) ){
      // Adds the finished member under the innermost open group.
      memberManager.addMember( node, member );
    }else if( QNAME.ASSIST.equals( qName ) ){
      // Stores the collected text under the key from the matching start tag.
      windowConfig.getChatWindowConfig().getInputConfig().getMapContentsAssist().put( assistKey, sbCharacters.toString() );
    }
    // Clearing tag keeps characters from appending the text that lies between elements; the last
    // assist buffer stays set, but its text was already stored.
    tag = null;
  }

  @Override
  public void characters( char[] ch, int start, int length ) throws SAXException {
    // sbCharacters stays null until the first assist, so text in earlier elements is dropped.
    if( tag != null && sbCharacters != null ){
      sbCharacters.append( ch, start, length );
    }
  }


  /**
   * null if the file has no memberlist element.
   */
  public final MemberManager getMemberManager(){
    return memberManager;
  }


  /**
   * null if the file has no user element.
   */
  public final UserContext getUserContext(){
    return userContext;
  }


  /**
   * null if the file has no window element.
   */
  public final WindowConfig getWindowConfig(){
    return windowConfig;
  }



  /**
   * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
   */
  public void error( SAXParseException e ) throws SAXException {
    // Recoverable errors are printed and parsing goes on.
    e.printStackTrace();
  }

  /**
   * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
   */
  public void fatalError( SAXParseException e ) throws SAXException {
    // Rethrowing stops parse, and the constructor turns the exception into StartupException.
    throw e;
  }

  /**
   * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
   */
  public void warning( SAXParseException e ) throws SAXException {
    // Warnings are printed only; parsing continues.
    e.printStackTrace();
  }


}
