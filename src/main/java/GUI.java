/*
 * Runs a Swing window that switches the eight output bits of up to ten JD2XX boards and mirrors
 * those bits on screen. All state is static and shared. Each board handle sits in jd, the chosen
 * board's index in CurrentBoard, and the bit pattern in State, which is shown by eight coloured
 * panels and eight button labels. main builds a fixed-pixel layout and fills jd with handles. It
 * then calls Refresh to list the ports that answer, paints the LEDs, installs the tray icon and
 * wires the listeners. Buttons change State and write it to the current board, and selecting a
 * list entry reads a byte back from the board to rebuild State.
 */
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jd2xx.JD2XX;

public class GUI {
	// вътрешно за класа:
	static JList list1;
	/**
	 * Backing model of the board list. Refresh clears and refills it, and it stays null until main
	 * creates it, so Refresh must not run before that point.
	 */
	static DefaultListModel model1;
	public static Object[] devs;
	// Обекти за работа с платите
	static JD2XX[] jd = new JD2XX[10];
	static JD2XX test = new JD2XX();
	// Брой платки в системата.
	public static int BoardsCount = 0;
	// Тукущата избрана платка.
	public static int CurrentBoard = 0;

	// Главен работен прозорец.
	static final JFrame frame = new JFrame("Denkovi JExtraPack - Manager");
	// Параметри на главния работен прозорец.
	static int X = 400;
	/**
	 * Frame origin and size in pixels, passed to setBounds just before the frame is shown.
	 */
	static int Y = 200;
	static int Width = 600;
	static int Heigh = 400;

	// Снимка заглавие
	public static String PicName = Messages.getString("GUI.1");
	// Снимка в Трея
	static Image image = Toolkit.getDefaultToolkit().getImage(
			GUI.class.getResource("/Images/Logo.png"));
	/**
	 * The tray image is loaded from the classpath when the class is initialised. The icon is only
	 * added to a tray later, by Tray().
	 */
	static TrayIcon trayIcon = new TrayIcon(image,
			"Denkovi JExtraPack - Manager\nver 1.0");
	// Бутони
	static final JButton B1 = new JButton(
			Messages.getString("GUI.3"));
	static final JButton B2 = new JButton(
			Messages.getString("GUI.4"));
	static final JButton B3 = new JButton(
			Messages.getString("GUI.5"));
	static final JButton B4 = new JButton(
			Messages.getString("GUI.6"));
	static final JButton B5 = new JButton(
			Messages.getString("GUI.7"));
	static final JButton B6 = new JButton(
			Messages.getString("GUI.8"));
	static final JButton B7 = new JButton(
			Messages.getString("GUI.9"));
	static final JButton B8 = new JButton(
			Messages.getString("GUI.10"));
	static final JButton B9 = new JButton(
			Messages.getString("GUI.11"));
	static final JButton B10 = new JButton(
			Messages.getString("GUI.12"));

	/**
	 * Button grid in panel coordinates: x = 16 + 210 * column and y = 20 + 60 * row. Column 1
	 * therefore starts at x = 226, and row 4 at y = 260.
	 */
	static int buttonsX = 16;
	static int buttonsY = 20;
	static int buttonStepX = 210;
	static int ButtonStepY = 60;
	static int ButtonWidth = 150;
	static int ButtonHeigh = 35;

	/**
	 * Geometry of the board list. The title label and the Refresh button are placed relative to
	 * it.
	 */
	static int ListX = 420;
	static int ListY = 40;
	static int ListWidth = 150;
	static int ListHeigh = 280;

	/**
	 * LED strip along the bottom of the frame. Each panel is 48 by 14 pixels, at y = 352.
	 */
	static int LedX = 48;
	static int LedY = 352;
	static int LedW = 48;
	static int LedH = 14;

	static JPanel led1 = new JPanel();
	static JPanel led2 = new JPanel();
	static JPanel led3 = new JPanel();
	static JPanel led4 = new JPanel();
	static JPanel led5 = new JPanel();
	static JPanel led6 = new JPanel();
	static JPanel led7 = new JPanel();
	static JPanel led8 = new JPanel();

	/**
	 * A lit LED is painted green. A null background makes a Swing component take its parent's
	 * background, so an unlit LED blends into the frame.
	 */
	static Color ColorOn = Color.green;
	static Color ColorOff = null;
	/**
	 * Last byte written to or read from the current board. Bit 0 belongs to B1 and led1, up to bit
	 * 7 for B8 and led8. It is one value for all boards, so after switching boards it only matches
	 * the hardware once the selection handler has read it back.
	 */
	public static int State;

	static int StateX = 270;
	static int StateY = 20;
	static int StepState = 20;
	static int StateWidth = 100;
	static int StateHeigh = 20;

	// Проверява дали платката на дадения порт работи и при нужда я отваря отново
	public static boolean OpenPort(int port) {
		// getBitMode serves purely as a probe. If the existing handle answers, it is reused as is.
		// The port index must be in 0..9, because jd has ten slots.
		try {
			// Опитваме се да четем от избраният порт платата на БИТ режим
			jd[port].getBitMode();
			// При възможност за четене опита е бил успешен платката работи.
			return true;
		} catch (IOException e) {
			// Ако опита е бил неуспешен значи има проблем с платката
			try {
				// A fresh handle replaces the failed one rather than reopening it. The mask 255
				// covers all eight bits that State drives, and mode 0x01 selects bit-bang mode, so
				// a written byte sets the pins directly. The method returns false only if one of
				// these reopening calls throws. The old handle is closed first so it is not left open.
				try {
					jd[port].close();
				} catch (IOException e2) {
				}
				jd[port] = new JD2XX();
				jd[port].open(port);
				jd[port].setBitMode(255, (byte) 0x01);
				jd[port].setBaudRate(115200);
				return true;
			} catch (IOException e1) {
				// Ако е невъзможно отваряне на платката

				return false;
			}

		}
	}

	// Функция за иконата в Трея
	public static void Tray() {
		// Without tray support the method does nothing and the window is reachable only through
		// the frame itself.
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();
			trayIcon.setImageAutoSize(true);

			// The icon's action event flips the frame's visibility, so the same gesture both hides
			// and restores it.
			trayIcon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (frame.isVisible()) {
						frame.setVisible(false);
					} else {
						frame.setVisible(true);
					}
				}
			});

			// If the tray refuses the icon, the exception is swallowed. The popup below is still
			// built, but it has no icon to open it from.
			try {
				tray.add(trayIcon);
			} catch (AWTException e2) {

			}

			final JPopupMenu jpopup = new JPopupMenu();

			JMenuItem titleItem = new JMenuItem("JExtraPack - Manager",
					new ImageIcon(Toolkit.getDefaultToolkit().getImage(
							GUI.class.getResource(
									"/Images/Logo_small.png"))));
			// Setting bounds here has no lasting effect, because the popup menu's layout positions
			// its items itself.
			titleItem.setBounds(0, 0, 10, 10);
			jpopup.add(titleItem);

			jpopup.addSeparator();

			JMenuItem Restore = new JMenuItem("Show",
					new ImageIcon(Toolkit.getDefaultToolkit().getImage(
							GUI.class.getResource(
									"/Images/application_view_xp.png"))));
			jpopup.add(Restore);

			JMenuItem Hide = new JMenuItem("Hide",
					new ImageIcon(Toolkit.getDefaultToolkit().getImage(
							GUI.class.getResource(
									"/Images/arrow_right.png"))));
			jpopup.add(Hide);

			jpopup.addSeparator();

			JMenuItem exitMI = new JMenuItem("Exit",
					new ImageIcon(Toolkit.getDefaultToolkit().getImage(
							GUI.class.getResource("/Images/cross.png"))));
			jpopup.add(exitMI);

			trayIcon.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// The popup is opened only on the platform's popup trigger, checked on
					// release. It is raised 110 pixels above the click point so that it opens over
					// the cursor rather than below it.
					if (e.isPopupTrigger()) {
						jpopup.setLocation(e.getX(), e.getY() - 110);
						jpopup.setInvoker(jpopup);
						jpopup.setVisible(true);
					}
				}
			});

			Hide.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frame.setVisible(false);
				}
			});

			Restore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frame.setVisible(true);
				}
			});

			exitMI.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Exit ends the whole JVM at once. No board handle is closed first.
					System.exit(0);
				}
			});

		}
	}

	// Функция за напасяване на светодиодите
	public static void SetLeds(int LedState) {
		// Each bit of LedState drives one panel: 0x01 drives led1, and so on up to 0x80 for led8.
		// For example, 0x05 lights led1 and led3 and clears the rest. Bits above 7 are ignored, so
		// a negative State coming from a signed byte still maps correctly through its low eight
		// bits.
		if ((LedState & 0x01) == 0)
			led1.setBackground(ColorOff);
		else
			led1.setBackground(ColorOn);

		if ((LedState & 0x02) == 0)
			led2.setBackground(ColorOff);
		else
			led2.setBackground(ColorOn);

		if ((LedState & 0x04) == 0)
			led3.setBackground(ColorOff);
		else
			led3.setBackground(ColorOn);

		if ((LedState & 0x08) == 0)
			led4.setBackground(ColorOff);
		else
			led4.setBackground(ColorOn);

		if ((LedState & 0x10) == 0)
			led5.setBackground(ColorOff);
		else
			led5.setBackground(ColorOn);

		if ((LedState & 0x20) == 0)
			led6.setBackground(ColorOff);
		else
			led6.setBackground(ColorOn);

		if ((LedState & 0x40) == 0)
			led7.setBackground(ColorOff);
		else
			led7.setBackground(ColorOn);

		if ((LedState & 0x80) == 0)
			led8.setBackground(ColorOff);
		else
			led8.setBackground(ColorOn);

	}

	public static void Refresh() {
		// The model is cleared first, so ports that stopped answering drop out of the list.
		model1.removeAllElements();
		for (int i = 0; i < jd.length; i++) {

			// All ten ports are probed in order, and only those that answer or reopen are listed.
			// The label shows i + 1, so port 0 appears as number 1. The selection handler takes
			// the port back from that number, since a failed port leaves no entry.
			if (OpenPort(i)) {
				model1.addElement(Messages.getString("GUI.22") + (i + 1));
			}
		}

	}

	public static void main(String[] args) {

		// null layouts are used throughout, so every component's place comes only from its
		// setBounds call.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.setLayout(null);

		JPanel Panel1 = new JPanel();
		Panel1.setBounds(0, 0, 400, 350);
		Panel1.setLayout(null);
		frame.add(Panel1);

		JTabbedPane tab = new JTabbedPane();
		tab.setBounds(0, 0, 400, 350);

		Panel1.add(tab);

		JPanel panel1 = new JPanel();
		tab.add(Messages.getString("GUI.23"), panel1);
		panel1.setLayout(null);

		frame.add(led1);
		led1.setVisible(true);
		// Panel i sits at x = 48 * i + (i + 2): led1 at 2 and led2 at 51. This leaves a one-pixel
		// gap between the 48-pixel panels.
		led1.setBounds(LedX * 0 + 2, LedY, LedW, LedH);

		frame.add(led2);
		led2.setVisible(true);
		led2.setBounds(LedX * 1 + 3, LedY, LedW, LedH);

		frame.add(led3);
		led3.setVisible(true);
		led3.setBounds(LedX * 2 + 4, LedY, LedW, LedH);

		frame.add(led4);
		led4.setVisible(true);
		led4.setBounds(LedX * 3 + 5, LedY, LedW, LedH);

		frame.add(led5);
		led5.setVisible(true);
		led5.setBounds(LedX * 4 + 6, LedY, LedW, LedH);

		frame.add(led6);
		led6.setVisible(true);
		led6.setBounds(LedX * 5 + 7, LedY, LedW, LedH);

		frame.add(led7);
		led7.setVisible(true);
		led7.setBounds(LedX * 6 + 8, LedY, LedW, LedH);

		frame.add(led8);
		led8.setVisible(true);
		led8.setBounds(LedX * 7 + 9, LedY, LedW, LedH);

		panel1.add(Messages.getString("GUI.24"), B1);
		panel1.setLayout(null);
		// The left column holds B1 to B4 in rows 0 to 3. The right column runs the other way, with
		// B8 in row 0 down to B5 in row 3. B9 and B10 share row 4.
		B1.setBounds(buttonsX + (buttonStepX * 0), buttonsY
				+ (ButtonStepY * 0), ButtonWidth, ButtonHeigh);
		B1.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.26"), B2);
		panel1.setLayout(null);
		B2.setBounds(buttonsX + (buttonStepX * 0), buttonsY
				+ (ButtonStepY * 1), ButtonWidth, ButtonHeigh);
		B2.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.28"), B3);
		panel1.setLayout(null);
		B3.setBounds(buttonsX + (buttonStepX * 0), buttonsY
				+ (ButtonStepY * 2), ButtonWidth, ButtonHeigh);
		B3.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.30"), B4);
		panel1.setLayout(null);
		B4.setBounds(buttonsX + (buttonStepX * 0), buttonsY
				+ (ButtonStepY * 3), ButtonWidth, ButtonHeigh);
		B4.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.32"), B5);
		panel1.setLayout(null);
		B5.setBounds(buttonsX + (buttonStepX * 1), buttonsY
				+ (ButtonStepY * 3), ButtonWidth, ButtonHeigh);
		B5.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.34"), B6);
		panel1.setLayout(null);
		B6.setBounds(buttonsX + (buttonStepX * 1), buttonsY
				+ (ButtonStepY * 2), ButtonWidth, ButtonHeigh);
		B6.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.36"), B7);
		panel1.setLayout(null);
		B7.setBounds(buttonsX + (buttonStepX * 1), buttonsY
				+ (ButtonStepY * 1), ButtonWidth, ButtonHeigh);
		B7.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.38"), B8);
		panel1.setLayout(null);
		B8.setBounds(buttonsX + (buttonStepX * 1), buttonsY
				+ (ButtonStepY * 0), ButtonWidth, ButtonHeigh);
		B8.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.40"), B9);
		panel1.setLayout(null);
		B9.setBounds(buttonsX + (buttonStepX * 0), buttonsY
				+ (ButtonStepY * 4), ButtonWidth, ButtonHeigh);
		B9.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		panel1.add(Messages.getString("GUI.42"), B10);
		panel1.setLayout(null);
		B10.setBounds(buttonsX + (buttonStepX * 1), buttonsY
				+ (ButtonStepY * 4), ButtonWidth, ButtonHeigh);
		B10.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/joystick.png"))));

		JLabel label1 = new JLabel(
				Messages.getString("GUI.44"));
		// The y value is 40 - 140 - 11 = -111 and the height is 280. Because a JLabel centres its
		// text vertically, the title lands at about y = 29, just above the list at y = 40.
		label1.setBounds(ListX, ListY - ListHeigh / 2 - 11, ListWidth,
				ListHeigh);
		frame.add(label1);

		model1 = new DefaultListModel();
		list1 = new JList(model1);

		// The scroll pane below takes the list as its view. A component has only one parent, so
		// this removes the list from the frame again.
		frame.add(list1);

		JScrollPane spanel2 = new JScrollPane(list1);
		spanel2.setBounds(ListX, ListY, ListWidth, ListHeigh);
		frame.add(spanel2);

		final JButton Refresh = new JButton(Messages.getString("GUI.45"));
		frame.add(Refresh);
		Refresh.setBounds(ListX, ListY + ListHeigh + 10, ListWidth,
				ButtonHeigh);
		Refresh.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				GUI.class.getResource("/Images/arrow_refresh.png"))));

		frame.setIconImage(image);

		frame.setBounds(X, Y, Width, Heigh);

		frame.setVisible(true);

		// Every slot must hold a handle before Refresh. OpenPort calls getBitMode on jd[port], and
		// a null slot would throw NullPointerException, which its IOException handler does not
		// catch.
		jd[0] = new JD2XX();
		jd[1] = new JD2XX();
		jd[2] = new JD2XX();
		jd[3] = new JD2XX();
		jd[4] = new JD2XX();
		jd[5] = new JD2XX();
		jd[6] = new JD2XX();
		jd[7] = new JD2XX();
		jd[8] = new JD2XX();
		jd[9] = new JD2XX();

		// State is still 0 here, so all LEDs start unlit whatever the boards are actually driving.
		Refresh();
		SetLeds(State);

		Tray();

		// Listener да слуша събитията
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
			}
		});

		B1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				// B1 to B7 share one pattern. First the board is probed or reopened. If the
				// button's current label matches the first message, the bit is set; otherwise it
				// is cleared. Then the whole State byte is written. The label therefore doubles as
				// the bit's remembered state.
				if (OpenPort(CurrentBoard)) {
					try {
						jd[CurrentBoard].resetDevice();

						if (B1.getText().equalsIgnoreCase(
								Messages.getString("GUI.48")))

						{
							// With State = 0x02, setting bit 0 gives 0x03. The clear mask 0xFE
							// turns 0x03 back into 0x02, and it also drops any bits above 7.
							State = (State | 0x01);
							B1.setText(Messages.getString("GUI.49"));

						} else {
							State = (State & 0xFE);
							B1.setText(Messages.getString("GUI.50"));

						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.51"), Messages.getString("GUI.52"),
								JOptionPane.ERROR_MESSAGE);
					}

					// This runs even after a failed write, so the LEDs show the intended State
					// rather than whatever the board holds.
					SetLeds(State);

				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.53"), Messages.getString("GUI.54"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (OpenPort(CurrentBoard)) {

					try {
						jd[CurrentBoard].resetDevice();

						if (B2.getText().equalsIgnoreCase(
								Messages.getString("GUI.55")))

						{
							// Bit 1. Clearing with 0xFD turns 0x03 into 0x01.
							State = (State | 0x02);
							B2.setText(Messages.getString("GUI.56"));
						} else {
							State = (State & 0xFD);
							B2.setText(Messages.getString("GUI.57"));
						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.58"), Messages.getString("GUI.59"),
								JOptionPane.ERROR_MESSAGE);
					}

					SetLeds(State);
				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.60"), Messages.getString("GUI.61"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (OpenPort(CurrentBoard)) {
					try {
						jd[CurrentBoard].resetDevice();

						if (B3.getText().equalsIgnoreCase(
								Messages.getString("GUI.62")))

						{
							// Bit 2. Its clear mask is 0xFB.
							State = (State | 0x04);
							B3.setText(Messages.getString("GUI.63"));
						} else {
							State = (State & 0xFB);
							B3.setText(Messages.getString("GUI.64"));
						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.65"), Messages.getString("GUI.66"),
								JOptionPane.ERROR_MESSAGE);
					}

					SetLeds(State);
				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.67"), Messages.getString("GUI.68"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (OpenPort(CurrentBoard)) {
					try {
						jd[CurrentBoard].resetDevice();

						if (B4.getText().equalsIgnoreCase(
								Messages.getString("GUI.69")))

						{
							// Bit 3. Its clear mask is 0xF7.
							State = (State | 0x08);
							B4.setText(Messages.getString("GUI.70"));
						} else {
							State = (State & 0xF7);
							B4.setText(Messages.getString("GUI.71"));
						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.72"), Messages.getString("GUI.73"),
								JOptionPane.ERROR_MESSAGE);
					}

					SetLeds(State);
				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.74"), Messages.getString("GUI.75"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (OpenPort(CurrentBoard)) {
					try {
						jd[CurrentBoard].resetDevice();

						if (B5.getText().equalsIgnoreCase(
								Messages.getString("GUI.76")))

						{
							// Bit 4, whose button sits in the right column's lowest toggle row.
							// Its clear mask is 0xEF.
							State = (State | 0x10);
							B5.setText(Messages.getString("GUI.77"));
						} else {
							State = (State & 0xEF);
							B5.setText(Messages.getString("GUI.78"));
						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.79"), Messages.getString("GUI.80"),
								JOptionPane.ERROR_MESSAGE);
					}

					SetLeds(State);
				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.81"), Messages.getString("GUI.82"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (OpenPort(CurrentBoard)) {
					try {
						jd[CurrentBoard].resetDevice();

						if (B6.getText().equalsIgnoreCase(
								Messages.getString("GUI.83")))

						{
							// Bit 5. Its clear mask is 0xDF.
							State = (State | 0x20);
							B6.setText(Messages.getString("GUI.84"));
						} else {
							State = (State & 0xDF);
							B6.setText(Messages.getString("GUI.85"));
						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.86"), Messages.getString("GUI.87"),
								JOptionPane.ERROR_MESSAGE);
					}

					SetLeds(State);
				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.88"), Messages.getString("GUI.89"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (OpenPort(CurrentBoard)) {
					try {
						jd[CurrentBoard].resetDevice();

						if (B7.getText().equalsIgnoreCase(
								Messages.getString("GUI.90")))

						{
							// Bit 6. Its clear mask is 0xBF.
							State = (State | 0x40);
							B7.setText(Messages.getString("GUI.91"));
						} else {
							State = (State & 0xBF);
							B7.setText(Messages.getString("GUI.92"));
						}
						jd[CurrentBoard].write(State);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.93"), Messages.getString("GUI.94"),
								JOptionPane.ERROR_MESSAGE);
					}

					SetLeds(State);
				} else
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.95"), Messages.getString("GUI.96"),
							JOptionPane.ERROR_MESSAGE);
			}
		});

		B8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Unlike B1 to B7, this handler does not probe with OpenPort first. Any
				// IOException from the reset, the write or the label check shows the error dialog,
				// and SetLeds runs only after a successful write.
				try {
					jd[CurrentBoard].resetDevice();

					if (B8.getText().equalsIgnoreCase(
							Messages.getString("GUI.97"))) {
						State = (State | 0x80);
						B8.setText(Messages.getString("GUI.98"));
					} else {
						// Clearing bit 7 with 0x7F also turns a negative State read from a signed
						// byte into its positive low seven bits. For example, -127 becomes 0x01.
						State = (State & 0x7F);
						B8.setText(Messages.getString("GUI.99"));
					}
					jd[CurrentBoard].write(State);
					SetLeds(State);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.100"), Messages.getString("GUI.101"),
							JOptionPane.ERROR_MESSAGE);
				}

			}
		});

		B9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					jd[CurrentBoard].resetDevice();
					// 255 sets all eight bits at once. The labels of B1 to B8 are then reset so
					// that each button's next press clears its bit again.
					State = 255;
					jd[CurrentBoard].write(State);
					B1.setText(Messages.getString("GUI.104"));
					B2.setText(Messages.getString("GUI.105"));
					B3.setText(Messages.getString("GUI.106"));
					B4.setText(Messages.getString("GUI.107"));
					B5.setText(Messages.getString("GUI.108"));
					B6.setText(Messages.getString("GUI.109"));
					B7.setText(Messages.getString("GUI.110"));
					B8.setText(Messages.getString("GUI.111"));
					SetLeds(State);

				} catch (IOException e) {
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.112"), Messages.getString("GUI.113"),
							JOptionPane.ERROR_MESSAGE);
				}

			}
		});

		B10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					jd[CurrentBoard].resetDevice();
					// 0 clears every bit. As with B9, the board is not probed first, and the
					// labels are rewritten only after the write succeeds.
					State = 0;
					jd[CurrentBoard].write(State);
					B1.setText(Messages.getString("GUI.114"));
					B2.setText(Messages.getString("GUI.115"));
					B3.setText(Messages.getString("GUI.116"));
					B4.setText(Messages.getString("GUI.117"));
					B5.setText(Messages.getString("GUI.118"));
					B6.setText(Messages.getString("GUI.119"));
					B7.setText(Messages.getString("GUI.120"));
					B8.setText(Messages.getString("GUI.121"));
					SetLeds(State);

				} catch (IOException e) {
					JOptionPane.showMessageDialog(frame,
							Messages.getString("GUI.122"), Messages.getString("GUI.123"),
							JOptionPane.ERROR_MESSAGE);
				}

			}
		});

		Refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Re-probes all ports and rebuilds the list. Because clearing the model removes
				// the selection, the selection listener fires with index -1.
				Refresh();

			}
		});

		list1.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {

				// Intermediate events of a drag are skipped. An index of -1, as happens after
				// Refresh empties the list, leaves CurrentBoard on its previous value.
				if (!event.getValueIsAdjusting()) {
					if (list1.getSelectedIndex() >= 0)
						CurrentBoard = Integer.parseInt(((String) list1.getSelectedValue())
								.substring(Messages.getString("GUI.22").length())) - 1;

					if (OpenPort(CurrentBoard)) {
						try {
							byte rd[] = new byte[10];
							// The handle is closed and reopened before reading one byte back from
							// the board. That byte becomes the new State, so the display follows
							// the hardware rather than the previous board's State.
							jd[CurrentBoard].close();
							jd[CurrentBoard].open(CurrentBoard);
							rd = jd[CurrentBoard].read(1);
							// rd[0] is a signed byte. A reading of 0x81 makes State -127, whose
							// low eight bits still carry 0x81 for every mask below.
							State = rd[0];
							SetLeds(State);

							// Each label is rewritten from the bit just read. This keeps the label
							// test in the toggle handlers consistent with the board after a
							// switch.
							if ((rd[0] & 1) != 0)
								B1.setText(Messages.getString("GUI.124"));
							else
								B1.setText(Messages.getString("GUI.125"));
							if ((rd[0] & 2) != 0)
								B2.setText(Messages.getString("GUI.126"));
							else
								B2.setText(Messages.getString("GUI.127"));
							if ((rd[0] & 4) != 0)
								B3.setText(Messages.getString("GUI.128"));
							else
								B3.setText(Messages.getString("GUI.129"));
							if ((rd[0] & 8) != 0)
								B4.setText(Messages.getString("GUI.130"));
							else
								B4.setText(Messages.getString("GUI.131"));
							if ((rd[0] & 16) != 0)
								B5.setText(Messages.getString("GUI.132"));
							else
								B5.setText(Messages.getString("GUI.133"));
							if ((rd[0] & 32) != 0)
								B6.setText(Messages.getString("GUI.134"));
							else
								B6.setText(Messages.getString("GUI.135"));
							if ((rd[0] & 64) != 0)
								B7.setText(Messages.getString("GUI.136"));
							else
								B7.setText(Messages.getString("GUI.137"));
							if ((rd[0] & 128) != 0)
								B8.setText(Messages.getString("GUI.138"));
							else
								B8.setText(Messages.getString("GUI.139"));

						} catch (IOException e) {
							JOptionPane.showMessageDialog(frame,
									Messages.getString("GUI.140"), Messages.getString("GUI.141"),
									JOptionPane.ERROR_MESSAGE);
						}
					} else
						JOptionPane.showMessageDialog(frame,
								Messages.getString("GUI.140"), Messages.getString("GUI.141"),
								JOptionPane.ERROR_MESSAGE);
				}
			}
		});

	}
}
