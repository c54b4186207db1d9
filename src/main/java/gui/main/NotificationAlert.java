/*
 * Shows a small on-top tool window with a message. It slides in from the right edge of the screen,
 * rests for a set number of seconds, then slides back out and closes. run() builds the shell on
 * the UI thread and places it above the parent's existing child shells. It then starts
 * SetLocation, which moves the shell one step per call and reschedules itself through
 * ThreadRunner. A mouse press closes the alert early, activation is vetoed, and disposal clears
 * the fields so any queued step stops.
 */
package gui.main;

import gui.StaticRegistry;
import gui.parts.ThreadRunner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Windows標準のバルーンヘルブのようなメッセージだします。
 *
 *
 */
public class NotificationAlert implements Runnable, MouseListener, DisposeListener, ShellListener {
	/** 親シェルです。 */
	private Shell parentShell;
	/** メッセージテキストです。 */
	private String message;
	/** このクラスのアニメーションを実行するシェルです。 */
	private Shell shell;
	/** 表示完了時の左端の値です。 */
	private int minLeft;
	/** 非表示時の左端の値（画面の幅）です。 */
	private int maxLeft;
	/** 位置情報です。 */
	private Point location;
	/** 表示時間です。 */
	private int time;

	/**
	 * インスタンスを構築します。
	 *
	 * @param parentShell 親シェルです。
	 * @param message 表示するメッセージです。
	 * @param time 表示時間です。秒単位です。
	 */
	public NotificationAlert(Shell parentShell, String message, int time) {
		this.parentShell = parentShell;
		// Carriage returns become spaces, so "a\r\nb" turns into "a \nb" and only the line feed
		// breaks the line.
		this.message = (message.indexOf('\r') < 0 ? message :
						message.replace('\r', ' '));
		this.time = time;
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		if (! parentShell.isDisposed()) {
			// The child shells are read before the alert's own shell is created, so the alert is
			// not counted among them.
			Shell[] shells = parentShell.getShells();
			//最前面のツールシェルとして作成する
			shell = new Shell(parentShell, SWT.ON_TOP | SWT.TOOL);

			configureShell();
			createContents();

			shell.pack();

			//表示位置を設定する
			int width = setBounds(shells);

			// The step size is a tenth of the width, with a minimum of 1. For example, a
			// 250-pixel-wide alert moves 25 pixels per step.
			shell.setVisible(true);

			//幅の1/10ずつ移動させる
			(new SetLocation(Math.max(width / 10, 1))).run();
		}
	}
	/**
	 * タイミングに合わせて表示場所を変更します。
	 */
	protected class SetLocation implements Runnable {
		/** 変更量です。 */
		private int speed;
		/** 最初の変更量です。 */
		private int first;

		/**
		 * インスタンスを構築します。
		 *
		 * @param speed 変化量です。
		 */
		protected SetLocation(int speed) {
			// first keeps the original step so the slide-out can use the same magnitude in the
			// opposite direction.
			this.first = speed;
			this.speed = speed;
		}

		/* (非 Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			if (shell != null && ! shell.isDisposed()) {
				// A positive speed slides in, zero means the display time has passed, and a
				// negative speed slides out.
				if (speed != 0) {
					// Clamping to minLeft stops the slide-in exactly at the resting position. With
					// a negative speed, subtracting moves the shell right instead.
					location.x = Math.max(location.x - speed, minLeft);
					if (shell != null) {
						//ここでくる可能性があるのでnullチェックが必要
						shell.setLocation(location);
					}

					// At rest, speed becomes 0 and this runs again after time seconds. That next
					// run finds speed 0 and starts the slide-out.
					if (location.x == minLeft) {
						//所定の位置に来た場合は、移動を止めて時間差（秒単位）でスレッドを動作させる
						speed = 0;
						ThreadRunner.timerExec(time * 1000, this);
					} else if (location.x > maxLeft) {
						if (shell != null) {
							shell.close();
						}
					} else {
						// While moving, each step is scheduled 5 ms after the previous one.
						ThreadRunner.timerExec(5, this);
					}
				} else {
					speed = - first;
					ThreadRunner.asyncExec(this);
				}
			}
		}
	}

	/**
	 * シェルの位置情報を設定します。
	 *
	 * @param shells 既存のシェル
	 * @return シェルの幅
	 */
	private int setBounds(Shell[] shells) {
		Point size = shell.getSize();
		//まずShellの場所を設定します
		Rectangle client = shell.getDisplay().getClientArea();
		Rectangle whole = shell.getDisplay().getBounds();

		//既存のシェルより上に位置するように上端を求める
		int top = client.y + client.height;
		// top starts at the bottom of the client area and drops to the smallest y among the child
		// shells, so the alert stacks above the highest one. It is clamped at 0.
		if (shells != null && shells.length > 0) {
			for (int i = 0; i < shells.length; i++) {
				top = Math.min(top, shells[i].getLocation().y);
			}
		}

		// The alert starts with its left edge at the screen width, just off-screen. On a 1280-wide
		// screen with a 300-wide alert, it slides left until x is 980.
		location = new Point(whole.width, Math.max(top - size.y, 0));
		shell.setLocation(location);

		//表示完了時の左端と画面の幅を取っておきます
		minLeft = whole.width - size.x;
		maxLeft = whole.width;

		return size.x;
	}
	/**
	 * シェルの生成を行います。
	 */
	private void configureShell() {
		shell.setBackground(StaticRegistry.getColor(SWT.COLOR_LIST_SELECTION));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		shell.setLayout(layout);

		shell.addMouseListener(this);
		shell.addDisposeListener(this);
		shell.addShellListener(this);
	}

	/**
	 * コントロールの生成を行います。
	 *
	 * @return シェルのコントロール
	 */
	private Control createContents() {
		Label label = new Label(shell, SWT.LEFT | SWT.BORDER);
		label.setText(message);
		label.setBackground(StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND));
		label.addMouseListener(this);
		return label;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e) {
		//何もしない
	}

	/* (非 Javadoc)
	 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDown(MouseEvent e) {
		// Pressing the mouse on the shell or on its label closes the alert before its time is up.
		shell.close();
	}

	/* (非 Javadoc)
	 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseUp(MouseEvent e) {
		//何もしない
	}

	/* (非 Javadoc)
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent e) {
		// Clearing shell makes any animation step still queued find null and stop.
		shell = null;
		parentShell = null;
		message = null;
		location = null;
	}
	/**
	 * @see org.eclipse.swt.events.ShellListener#shellActivated(org.eclipse.swt.events.ShellEvent)
	 */
	public void shellActivated(ShellEvent e) {
		//アクティブ化を抑止する
		e.doit = false;
	}

	/**
	 * @see org.eclipse.swt.events.ShellListener#shellClosed(org.eclipse.swt.events.ShellEvent)
	 */
	public void shellClosed(ShellEvent e) {
		//何もしない
	}

	/**
	 * @see org.eclipse.swt.events.ShellListener#shellDeactivated(org.eclipse.swt.events.ShellEvent)
	 */
	public void shellDeactivated(ShellEvent e) {
		//何もしない
	}

	/**
	 * @see org.eclipse.swt.events.ShellListener#shellDeiconified(org.eclipse.swt.events.ShellEvent)
	 */
	public void shellDeiconified(ShellEvent e) {
		//何もしない
	}

	/**
	 * @see org.eclipse.swt.events.ShellListener#shellIconified(org.eclipse.swt.events.ShellEvent)
	 */
	public void shellIconified(ShellEvent e) {
		//何もしない
	}
}
