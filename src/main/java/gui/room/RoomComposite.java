/*
 * Builds the panel for one chat room. The user's own status is on the top left, the member tree is
 * in the top centre and a LogViewer is the content. Join, leave and remark events go through a
 * private appendMessage, which formats a header line with the MessageMapper, shows it in the log
 * and may notify. Public appendMessage then appends the message body below that header. Writes to
 * the log are bracketed by the write side of a per-room Lock. The tab item must be attached with
 * setTabItem before join, leave or renameRoom is called.
 */
package gui.room;

import entity.member.Member;
import entity.room.Room;

import gui.StaticRegistry;
import gui.member.MemberHolder;
import gui.member.MemberTreeNode;
import gui.member.MemberTreeViewer;
import gui.member.UserComposite;
import gui.member.UserHolder;
import gui.preference.window.chat.MessageConstants;
import gui.preference.window.chat.MessageMapper;

import io.Lock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import manager.ApplicationManager;
import manager.NotifyManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

import util.synchronize.SynchronizedIterator;

/**
 * A room's panel combines its member list, its chat log and the notifications for room events.
 */
public class RoomComposite extends ViewForm implements UserHolder,
        MemberHolder, MessageConstants {
    private Room room;

    private MemberTreeViewer memberTreeViewer;

    private UserComposite userComposite;

    private LogViewer logViewer;

    private MessageMapper messageMapper;

    private CTabItem tabItem;

    private Lock lock;

    /**
     * The local user's member, compared against senders so that the user's own actions raise no
     * notification.
     */
    private Member user;

    private NotifyManager notifyManager;

    /**
     * コンストラクタ
     * 
     * @param parent
     */
    public RoomComposite(Composite parent, Room room,
            ApplicationManager applicationManager, ChatWindow chatWindow) {
        super(parent, SWT.BORDER);
        messageMapper = applicationManager.getWindowConfig().getMessageMapper();
        this.user = applicationManager.getUserContext().getMember();
        this.notifyManager = applicationManager.getNotifyManager();
        this.room = room;
        this.lock = new Lock();
        setTopCenterSeparate(true);
        userComposite = new UserComposite(this, chatWindow
                .getUserInfoMenuManager());
        setTopLeft(userComposite);
        memberTreeViewer = new MemberTreeViewer(this, applicationManager, room
                .getRootNode());
        setTopCenter(memberTreeViewer.getControl());
        // The log file name comes from the room id, so it is fixed for the room's lifetime.
        logViewer = new LogViewer(this, getLogName());
        setContent(logViewer.getControl());
        updateFont(StaticRegistry.getFont("CHAT_FONT"));
        // Every member already in the room when the panel is built gets a join line, and it may
        // raise a join notification.
        MemberTreeNode[] nodes = room.getRootNode().getChildren();
        if (nodes == null || nodes.length <= 0) {
            return;
        }
        MemberTreeNode node;
        for (int i = 0; i < nodes.length; i++) {
            node = nodes[i];
            appendJoinMessage(node.getMember());
        }
    }

    /**
     * @param from
     * @param text
     * @param styles
     * @param timestamp
     */
    public void appendMessage(Member from, String text, StyleRange[] styles,
            long timestamp) {
        lock.beginWrite();
        // The header line comes from the "remark" template. It is null only when from is null, and
        // then the body is dropped too.
        String head = appendMessage(from, "remark", timestamp);
        if (head != null) {
            // The body gets a trailing newline. The given styles are relative to the body, because
            // LogViewer shifts them by the current text length.
            logViewer.append(new StringBuffer(String.valueOf(text)).append('\n').toString(), styles,
                    messageMapper.isLogging());
            if (!user.equals(from)) {
                // The notification text is the header, which ends in a newline, followed by the
                // body; the user's own remarks raise none.
                notifyManager.notify("remark", new StringBuffer(String.valueOf(head)).append(text).toString());
            }
        }
        lock.endWrite();
    }

    public void refreshMemberViewing() {
        memberTreeViewer.refreshMemberViewing();
    }

    /**
     * 
     * @param member
     */
    public void leave(Member member) {
        memberTreeViewer.leave(member);
        renameRoom();
        appendLeaveMessage(member);
        // layout() redraws the form after the member tree has changed.
        layout();
    }

    /**
     * 
     * @param member
     */
    public void join(Member member) {
        MemberTreeNode node;
        // The scan for the same member keeps a second join from adding a duplicate tree node or a
        // repeated join line.
        SynchronizedIterator iter = room.getRootNode().children();
        while (iter.hasNext()) {
            node = (MemberTreeNode) iter.next();
            if (member.isSame(node.getMember())) {
                // The iterator is released before the early return.
                iter.release();
                return;
            }
        }
        memberTreeViewer.join(member);
        renameRoom();
        appendJoinMessage(member);
        layout();
    }

    /**
     * @param member
     */
    private void appendJoinMessage(Member member) {
        lock.beginWrite();
        appendMessage(member, "join", System.currentTimeMillis());
        lock.endWrite();
    }

    /**
     * @param member
     */
    private void appendLeaveMessage(Member member) {
        lock.beginWrite();
        appendMessage(member, "leave", System.currentTimeMillis());
        lock.endWrite();
    }

    /**
     * These Class objects are looked up lazily and cached; they serve as the parameter keys passed
     * to MessageMapper.map.
     */
    static Class memberClass;
    static Class dateClass;

    /**
     * 
     * @param member
     * @param key
     * @param when
     */
    private String appendMessage(Member member, String key, long when) {
        // No member means nothing to format, so nothing is appended or notified and null is
        // returned.
        if (member == null) {
            return null;
        }
        Map mapParams = new HashMap();
        Class c = memberClass;
        if (c == null) {
            try {
                c = Class.forName("entity.member.Member");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            memberClass = c;
        }

        // The template parameters are keyed by type: the member under the Member class and the
        // event time under the Date class.
        mapParams.put(c, member);
        c = dateClass;
        if (c == null) {
            try {
                c = Class.forName("java.util.Date");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dateClass = c;
        }

        mapParams.put(c, new Date(when));
        String message = messageMapper.map(key, mapParams);
        // Join and leave events notify here, but remark notifications are left to the public
        // appendMessage, which adds the body text. The local user's own events never notify.
        if (!user.equals(member) && !key.equals("remark")) {
            notifyManager.notify(key, message);
        }
        String head = new StringBuffer(String.valueOf(message)).append('\n').toString();
        // The header is styled with the mapper's configured font, and the range covers the whole
        // header including its newline.
        StyleRange style = messageMapper.getFontData().toStyleRange();
        style.length = head.length();
        logViewer.append(head, new StyleRange[] { style },
                messageMapper.isLogging());
        // The returned header includes its trailing newline.
        return head;
    }

    public void renameRoom() {
        // Fails if no tab item has been attached yet through setTabItem.
        tabItem.setText(room.getName());
    }

    /**
     * @param detail
     * @param image
     */
    public void updateUserState(String detail, Image image) {
        userComposite.updateUserState(detail, image);
    }

    /**
     * 
     * @param name
     */
    public void updateUserName(String name) {
        userComposite.updateUserName(name);
    }

    /**
     * @return room を戻します。
     */
    public Room getRoom() {
        return room;
    }

    /**
     * @param font
     */
    public void updateFont(Font font) {
        logViewer.getTextWidget().setFont(font);
    }

    /**
     * @param tabItem
     *            The tabItem to set.
     */
    public final void setTabItem(CTabItem tabItem) {
        this.tabItem = tabItem;
    }

    /**
     * @return Returns the tabItem.
     */
    public final CTabItem getTabItem() {
        return tabItem;
    }

    /**
     * @return
     */
    private String getLogName() {
        // The room id is read as epoch milliseconds and formatted with this pattern, plus ".txt".
        // Rooms with equal ids therefore share a log file.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS");
        return new StringBuffer(String.valueOf(format.format(new Date(room.getId())))).append(".txt").toString();
    }

    public void clearLog() {
        lock.beginWrite();
        // Clearing under the write lock keeps it from interleaving with an append in progress.
        logViewer.clear();
        lock.endWrite();
    }

    /**
     * @return Returns the logViewer.
     */
    public final LogViewer getLogViewer() {
        return logViewer;
    }
}
