/*
 * Saves the application's settings as XML to alacarte.xml under ImageDataHolder.BASE_PATH. save()
 * creates a fresh DOM document whose root is "config" and calls setData. setData calls one builder
 * per section, and each builder creates elements through the shared document field and reads
 * settings through the ApplicationManager. The finished tree goes through an identity Transformer
 * into an indenting Apache serializer, which adds a DOCTYPE. The null-tolerant helpers at the
 * bottom drop null attribute values and null children, so missing settings are left out of the
 * file.
 */
package io.xml;

import entity.ImageDataHolder;
import entity.member.Member;
import entity.member.MemberState;
import entity.member.MemberStates;
import entity.member.UserContext;

import gui.member.MemberFilter;
import gui.member.MemberSorter;
import gui.member.MemberTreeNode;
import gui.parts.CFontData;
import gui.preference.file.FileConfig;
import gui.preference.notify.Notification;
import gui.preference.notify.NotifyConfig;
import gui.preference.window.ShellConfig;
import gui.preference.window.WindowConfig;
import gui.preference.window.chat.ChatWindowConfig;
import gui.preference.window.chat.InputConfig;
import gui.preference.window.chat.MessageMapper;
import gui.preference.window.chat.TabConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import manager.ApplicationManager;
import manager.MemberManager;

import org.apache.xml.serializer.SerializerBase;
import org.apache.xml.serializer.ToXMLStream;
import org.eclipse.swt.graphics.Rectangle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import util.Debug;
import util.Releaser;
import util.StringUtil;

public class XmlSaver implements XmlConstants {

    private ApplicationManager applicationManager;
    /**
     * Assigned at the start of each save and read by every builder, so the builders only work once
     * save has set it.
     */
    private Document document;

    public XmlSaver(ApplicationManager applicationManager) {
        this.applicationManager = applicationManager;
    }

    /**
     * The sections appear in the file in the order of these calls: user, memberlist, window,
     * notification, file.
     */
    private void setData() {
        Element configure = document.getDocumentElement();
        appendChild(configure, getUserContextElement());
        appendChild(configure, getMemberListElement(applicationManager.getMemberManager()));
        appendChild(configure, getWindowElement());
        appendChild(configure, getNotificationsElement());
        appendChild(configure, getFileElement());
    }

    /**
     * The receive directory goes through the setAttribute overload that matches its type.
     */
    private Element getFileElement() {
        Element file = document.createElement("file");
        FileConfig fileConfig = applicationManager.getWindowConfig().getFileConfig();
        setAttribute(file, "recv_dir", fileConfig.getDefaultReceiveDir());

        return file;
    }

    /**
     * Writes one sound element per entry, casting each key to String and each value to File. A
     * null File is written as an empty file attribute, so its type is still recorded. The element
     * order follows the map's iteration order.
     */
    private Element getSoundElement() {
        Element sounds = document.createElement("sounds");

        Map map = applicationManager.getWindowConfig().getNotifyConfig().getMapSound();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            Element sound = document.createElement("sound");
            setAttribute(sound, "type", (String) entry.getKey());
            setAttribute(sound, "file", entry.getValue() != null ? ((File) entry.getValue()).getPath() : "");
            appendChild(sounds, sound);
        }

        return sounds;
    }

    /**
     * A configType of zero or more indexes VALUE.STATE for the label, and -1 labels the block
     * "active". A null map gives a notices element that carries only its type. A null Notification
     * is written as alert and sound both false.
     */
    private Element getNoticesElement(int configType) {
        Element notification = document.createElement("notices");
        setAttribute(notification, "type", configType >= 0 ? VALUE.STATE[configType] : "active");

        Map map = applicationManager.getWindowConfig().getNotifyConfig().getConfig(configType);
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Entry entry = (Entry) iter.next();
                Element notice = document.createElement("notice");
                setAttribute(notice, "type", (String) entry.getKey());
                Notification n = (Notification) entry.getValue();
                setAttribute(notice, "alert", n != null ? n.getAlert() : false);
                setAttribute(notice, "sound", n != null ? n.getSound() : false);
                appendChild(notification, notice);
            }
        }

        return notification;
    }

    private Element getNotificationsElement() {
        Element notifications = document.createElement("notification");
        setAttribute(notifications, "alert", applicationManager.getWindowConfig().getNotifyConfig().getAlertTime());

        // With a VALUE.STATE of three entries, for example, the indexes are 0, 1 and 2. With the
        // active block, sounds and blink this makes six children under notification.
        for (int i = 0; i < VALUE.STATE.length; i++) {
            appendChild(notifications, getNoticesElement(i));
        }
        appendChild(notifications, getNoticesElement(-1));

        appendChild(notifications, getSoundElement());
        appendChild(notifications, getBlinkElement());

        return notifications;
    }

    private Element getBlinkElement() {
        Element blink = document.createElement("blink");
        NotifyConfig notifyConfig = applicationManager.getWindowConfig().getNotifyConfig();
        setAttribute(blink, "tab", notifyConfig.getTabBlink());
        setAttribute(blink, "taskbar", notifyConfig.getBarBlink());

        return blink;
    }



    /**
     * The main window's position is wrapped in a main element. The chat window's position sits
     * directly inside chat, next to its tab, input and font settings.
     */
    private Element getWindowElement() {
        WindowConfig windowConfig = applicationManager.getWindowConfig();

        Element window = document.createElement("window");
        Element main = document.createElement("main");
        appendChild(main, getShellElement(windowConfig.getMainWindowConfig()));
        appendChild(window, main);
        appendChild(window, getChatElement(windowConfig.getChatWindowConfig()));
        window.appendChild(getMessagesElement(windowConfig.getMessageMapper()));

        return window;
    }

    private Element getChatElement(ChatWindowConfig chatWindowConfig) {
        Element chat = document.createElement("chat");
        appendChild(chat, getShellElement(chatWindowConfig));
        appendChild(chat, getTabElement(chatWindowConfig.getTabConfig()));
        appendChild(chat, getInputElement(chatWindowConfig.getInputConfig()));
        appendChild(chat, getFontElement(chatWindowConfig.getFontData()));

        return chat;
    }

    /**
     * The style, color and bgcolor come from the message font. Colors are turned into text by
     * StringUtil.toString.
     */
    private Element getMessagesElement(MessageMapper messageMapper) {
        Element messages = document.createElement("messages");
        setAttribute(messages, "logging", messageMapper.isLogging());
        CFontData fontData = messageMapper.getFontData();
        setAttribute(messages, "style", fontData.getStyle());
        setAttribute(messages, "color", StringUtil.toString(fontData.getColor()));
        setAttribute(messages, "bgcolor", StringUtil.toString(fontData.getBgColor()));
        
        // Each mapper entry becomes a message element. The format string is passed through
        // StringUtil.escape with true before it is stored as an attribute.
        Iterator iter = messageMapper.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            Element message = document.createElement("message");
            setAttribute(message, "type", (String) entry.getKey());
            setAttribute(message, "format", StringUtil.escape((String) entry.getValue(), true));
            appendChild(messages, message);
        }

        return messages;
    }

    private Element getFontElement(CFontData fontData) {
        Element font = document.createElement("font");
        setAttribute(font, "name", fontData.getName());
        setAttribute(font, "size", fontData.getHeight());

        // Style and colors are written only when the font data reports isSingle. Otherwise only
        // the name and size are stored.
        if (fontData.isSingle()) {
            setAttribute(font, "style", fontData.getStyle());
            setAttribute(font, "color", StringUtil.toString(fontData.getColor()));
            setAttribute(font, "bgcolor", StringUtil.toString(fontData.getBgColor()));
        }

        return font;
    }

    private Element getInputElement(InputConfig inputConfig) {
        Element input = document.createElement("input");
        setAttribute(input, "height", inputConfig.getHeight());
        setAttribute(input, "button", inputConfig.isShowButton());
        setAttribute(input, "font", inputConfig.isShowFont());
        // Only the history's size is stored, not its entries.
        setAttribute(input, "history", inputConfig.getHistory().getSize());

        Element ime = document.createElement("ime");
        Boolean auto = inputConfig.getImeConfig().getAuto();
        // This uses the Boolean overload, so auto is left out when the IME setting is null.
        setAttribute(ime, "auto", auto);
        setAttribute(ime, "kana", inputConfig.getImeConfig().isKana());
        appendChild(input, ime);

        appendChild(input, getAssistsElement(inputConfig.getMapContentsAssist()));

        return input;
    }

    /**
     * The assist text goes into the element's text content, not an attribute, with the key as
     * attribute. Both key and value are cast to String.
     */
    private Element getAssistsElement(Map mapAssists) {
        Element assists = document.createElement("assists");
        
        Iterator iter = mapAssists.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            Element assist = document.createElement("assist");
            setAttribute(assist, "key", (String) entry.getKey());
            assist.appendChild(document.createTextNode((String) entry.getValue()));
            appendChild(assists, assist);
        }

        return assists;
    }

    private Element getTabElement(TabConfig tabConfig) {
        Element tab = document.createElement("tab");
        setAttribute(tab, "close", tabConfig.isClose());
        setAttribute(tab, "simple", tabConfig.isSimple());
        setAttribute(tab, "top", tabConfig.isTop());

        return tab;
    }

    private Element getShellElement(ShellConfig shellConfig) {
        Element shell = document.createElement("position");
        Boolean remember = shellConfig.getRemember();
        // When remember is null no bounds are written at all. When true the stored config values
        // are written; when false the current bounds are written, or the stored values if the
        // window was never moved or resized in this run.
        if (remember != null) {
            if (remember.booleanValue() || shellConfig.getBounds() == null) {
                setAttribute(shell, "left", shellConfig.getLeft());
                setAttribute(shell, "top", shellConfig.getTop());
                setAttribute(shell, "width", shellConfig.getWidth());
                setAttribute(shell, "height", shellConfig.getHeight());
            }
            else {
                Rectangle rect = shellConfig.getBounds();
                setAttribute(shell, "left", rect.x);
                setAttribute(shell, "top", rect.y);
                setAttribute(shell, "width", rect.width);
                setAttribute(shell, "height", rect.height);
            }
        }
        // These three are written whatever remember holds. Remember itself is left out when null,
        // through the Boolean overload.
        setAttribute(shell, "ontop", shellConfig.isOnTop());
        setAttribute(shell, "remember", remember);
        setAttribute(shell, "snap", shellConfig.getSnap());

        return shell;
    }



    /**
     * The user element is built by getMemberElement, so it carries the same name and address as a
     * member element. The ip, ping and debug flags are added to it. The debug flag comes from the
     * global Debug state, not from the user context.
     */
    private Element getUserContextElement() {
        UserContext userContext = applicationManager.getUserContext();
        Element user = getMemberElement("user", userContext.getMember());
        setAttribute(user, "ip", userContext.isRowIpMode());
        setAttribute(user, "ping", userContext.getPing());
        setAttribute(user, "debug", Debug.isEnabled());

        MemberStates memberStates = userContext.getMemberStates();
        Element states = document.createElement("states");
        // Login and logout are stored as state ids, which should match the id of one of the state
        // children added below.
        setAttribute(states, "login", memberStates.getLoginState().getId());
        setAttribute(states, "logout", memberStates.getLogoutState().getId());
        Iterator iter = memberStates.iterator();
        while (iter.hasNext()) {
            MemberState memberState = (MemberState) iter.next();
            appendChild(states, getMemberStateElement(memberState));
        }
        appendChild(user, states);

        return user;
    }

    // MEMBERS ///////////////////////////////////////////////////////
    private Element getMemberListElement(MemberManager memberManager) {
        Element memberList = document.createElement("memberlist");

        MemberSorter memberSorter = memberManager.getMemberSorter();
        Element sort = document.createElement("sort");
        // When isMembersFirst is true, "group" is written, and "member" otherwise.
        setAttribute(sort, "prior", memberSorter.isMembersFirst() ? "group" : "member");
        // Each sort child maps its index into its own table. For example, getMembersBy() returning
        // 1 writes VALUE.SORT_BY[0][1] as the by attribute.
        appendChild(sort, getSortChildElement("sort_group", VALUE.SORT_BY[0], memberSorter.getMembersBy(), memberSorter.isMembersAsc()));
        appendChild(sort, getSortChildElement("sort_member", VALUE.SORT_BY[1], memberSorter.getMemberBy(), memberSorter.isMemberAsc()));
        appendChild(memberList, sort);

        MemberFilter memberFilter = memberManager.getMemberFilter();
        Element filter = document.createElement("filter");
        setAttribute(filter, "offline", memberFilter.isHideOffline());
        setAttribute(filter, "empty", memberFilter.isHideEmpty());
        appendChild(memberList, filter);

        // Without a root node the member list holds only the sort and filter settings.
        if (memberManager.getRootNode() != null)
            appendChild(memberList, getMemberGroupElement(memberManager.getRootNode()));

        return memberList;
    }

    private Element getSortChildElement(String qname, String[] by, int byIndex, boolean asc) {
        Element sortChild = document.createElement(qname);
        setAttribute(sortChild, "by", by[byIndex]);
        setAttribute(sortChild, "asc", asc);

        return sortChild;
    }

    /**
     * Recurses through the tree. Group nodes become group elements that contain their converted
     * children in iteration order. Non-group nodes become member elements, so the XML nesting
     * matches the tree depth.
     */
    private Element getMemberGroupElement(MemberTreeNode node) {
        Element group;
        if (node.isGroup()) {
            group = document.createElement("group");
            setAttribute(group, "name", node.getName());
            String imageName = node.getImageFileName();
            // Null and empty icon names are both left out, so no empty icon attribute is written.
            if (imageName != null && imageName.length() > 0)
                setAttribute(group, "icon", imageName);

            Iterator iter = node.children();
            while (iter.hasNext()) {
                MemberTreeNode child = (MemberTreeNode) iter.next();
                appendChild(group, getMemberGroupElement(child));
            }
        }
        else {
            group = getMemberElement("member", node.getMember());
        }

        return group;
    }

    /**
     * The numeric state type is turned into its name through VALUE.STATE. For example, type 0
     * writes VALUE.STATE[0].
     */
    private Element getMemberStateElement(MemberState memberState) {
        Element state = document.createElement("state");
        setAttribute(state, "id", memberState.getId());
        setAttribute(state, "type", VALUE.STATE[memberState.getType()]);
        setAttribute(state, "detail", memberState.getDetail());
        setAttribute(state, "icon", memberState.getImageFileName());

        return state;
    }

    /**
     * Null and empty names are left out. The address child is always added, and its host goes
     * through the overload that matches its type.
     */
    private Element getMemberElement(String qname, Member member) {
        Element elmMember = document.createElement(qname);

        String name = member.getName();
        if (name != null && name.length() > 0)
            setAttribute(elmMember, "name", member.getName());

        Element elmAddr = document.createElement("address");
        setAttribute(elmAddr, "host", member.getMemberDefine().getAddr());
        setAttribute(elmAddr, "port", member.getMemberDefine().getPort());

        appendChild(elmMember, elmAddr);

        return elmMember;
    }

    /**
     * This overload and the int one below always write. The Boolean and String overloads skip null
     * so that unset values are left out.
     */
    private void setAttribute(Element elm, String name, boolean bool) {
        elm.setAttribute(name, String.valueOf(bool));
    }

    /**
     * A null Boolean means unset, and no attribute is written at all.
     */
    private void setAttribute(Element elm, String name, Boolean bool) {
        if (bool != null)
            setAttribute(elm, name, bool.booleanValue());
    }

    private void setAttribute(Element elm, String name, int i) {
        elm.setAttribute(name, String.valueOf(i));
    }

    /**
     * A null string writes no attribute. An empty string is still written as an empty value.
     */
    private void setAttribute(Element elm, String name, String s) {
        if (s != null)
            elm.setAttribute(name, s);
    }

    /**
     * Skipping null lets a builder return null for a section without breaking the tree.
     */
    private void appendChild(Element parent, Element child) {
        if (parent != null && child != null)
            parent.appendChild(child);
    }

    /**
     * Rebuilds the whole document on each call, so nothing from an earlier save is kept;
     * synchronized because the document field is shared and two saves at once would build into the
     * same tree. Any exception is printed and swallowed, so the caller never learns whether the
     * file was written. The file is closed in any case.
     */
    public synchronized void save() {
        // Declared outside the try so the finally block can still reach the stream when building
        // or writing fails.
        BufferedOutputStream out = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // This creates an empty namespace with root "config" and no doctype on the DOM. The
            // doctype is added later by the serializer.
            document = builder.getDOMImplementation().createDocument("", "config", null);
            // newTransformer with no stylesheet gives an identity transform that only copies the
            // tree into the result.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            setData();

            // ToXMLStream receives the SAX events from the SAXResult below and writes them as XML
            // text to the stream.
            SerializerBase base = new ToXMLStream();
            // Opening a FileOutputStream truncates any existing alacarte.xml, so the old settings
            // are gone from this point on.
            base.setOutputStream(out =
                new BufferedOutputStream(
                    new FileOutputStream(
                        new File(ImageDataHolder.BASE_PATH, "alacarte.xml")
                    )
                )
            );
            // This pretty-prints with four spaces per nesting level.
            base.setIndent(true);
            base.setIndentAmount(4);
            // This adds a DOCTYPE whose system id is alacarte.dtd, taken relative to the saved
            // file.
            base.setDoctypeSystem("alacarte.dtd");

            Result result = new SAXResult(base);
            // The DOM tree is walked as SAX events into the serializer, which writes through the
            // buffered stream.
            transformer.transform(new DOMSource(document), result);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // This runs whether writing succeeded or an exception was swallowed above.
            Releaser.release(out);
        }
    }
}
