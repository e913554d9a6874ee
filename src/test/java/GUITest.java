import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import jd2xx.JD2XX;

// GUI keeps all its state in static fields, so one started window serves every test, in order.
// Needs a display with a system tray, as the README's test command sets up.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(10) // a modal dialog that no test expects would block a test forever
class GUITest {
	static final JPanel[] LEDS = { GUI.led1, GUI.led2, GUI.led3, GUI.led4, GUI.led5, GUI.led6,
			GUI.led7, GUI.led8 };
	static final JButton[] BUTTONS = { GUI.B1, GUI.B2, GUI.B3, GUI.B4, GUI.B5, GUI.B6, GUI.B7,
			GUI.B8 };

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("jd2xx.boards", "0,1");
		GUI.main(new String[0]);
		onEdt(() -> {
		});
	}

	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	static void click(JButton button) throws Exception {
		onEdt(button::doClick);
	}

	static int pins(int board) throws Exception {
		JD2XX handle = new JD2XX();
		handle.open(board);
		int value = handle.read(1)[0] & 0xFF;
		handle.close();
		return value;
	}

	static void setPins(int board, int value) throws Exception {
		JD2XX handle = new JD2XX();
		handle.open(board);
		handle.write(value);
		handle.close();
	}

	static Object[] entries() {
		return GUI.model1.toArray();
	}

	// The Refresh button is local to main; it is found on the frame by its label.
	static void refresh() throws Exception {
		for (Component c : GUI.frame.getContentPane().getComponents())
			if (c instanceof JButton && ((JButton) c).getText().equals(Messages.getString("GUI.45")))
				click((JButton) c);
	}

	// Each bit set in bits must show as a lit LED and the button's "on" label, each clear bit as
	// an unlit LED and the "off" label.
	static void assertOutputs(int bits) {
		for (int i = 0; i < 8; i++) {
			boolean on = (bits & (1 << i)) != 0;
			assertEquals(on, GUI.ColorOn.equals(LEDS[i].getBackground()), "led" + (i + 1));
			assertEquals(Messages.getString("GUI." + ((on ? 104 : 114) + i)),
					BUTTONS[i].getText());
		}
	}

	// Presses the button as a user would; the modal error dialog that must follow is checked
	// and closed.
	static void assertErrorDialog(JButton button, String titleKey) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		JDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		assertTrue(dialog != null, "no error dialog for " + button.getText());
		assertEquals(Messages.getString(titleKey), dialog.getTitle());
		onEdt(dialog::dispose);
		onEdt(() -> {
		});
	}

	@Test
	@Order(1)
	void startShowsWindowBoardsAndUnlitLeds() {
		assertTrue(GUI.frame.isVisible());
		assertArrayEquals(new Object[] { "Board #1", "Board #2" }, entries());
		assertOutputs(0);
	}

	@Test
	@Order(2)
	void togglesSwitchOneBit() throws Exception {
		click(GUI.B1);
		assertEquals(0x01, pins(0));
		assertOutputs(0x01);
		click(GUI.B1);
		assertEquals(0, pins(0));
		assertOutputs(0);

		click(GUI.B8);
		assertEquals(0x80, pins(0));
		assertOutputs(0x80);
		click(GUI.B8);
		assertEquals(0, pins(0));
		assertOutputs(0);
	}

	@Test
	@Order(3)
	void allOnAndAllOff() throws Exception {
		click(GUI.B9);
		assertEquals(255, pins(0));
		assertOutputs(0xFF);
		click(GUI.B10);
		assertEquals(0, pins(0));
		assertOutputs(0);
	}

	@Test
	@Order(4)
	void refreshListsPluggedBoard() throws Exception {
		System.setProperty("jd2xx.boards", "0,1,2");
		refresh();
		assertArrayEquals(new Object[] { "Board #1", "Board #2", "Board #3" }, entries());
	}

	@Test
	@Order(5)
	void selectingBoardReadsItsPins() throws Exception {
		setPins(1, 0x05);
		onEdt(() -> GUI.list1.setSelectedIndex(1));
		assertEquals(1, GUI.CurrentBoard);
		assertEquals(0x05, GUI.State);
		assertOutputs(0x05);
	}

	@Test
	@Order(6)
	void selectingEntryAfterMissingPortUsesItsPort() throws Exception {
		onEdt(() -> GUI.list1.setSelectedIndex(0));
		System.setProperty("jd2xx.boards", "0,2");
		refresh();
		setPins(2, 0x06);
		onEdt(() -> GUI.list1.setSelectedIndex(1));
		assertEquals(2, GUI.CurrentBoard);
		assertEquals(0x06, GUI.State);
		assertOutputs(0x06);
	}

	@Test
	@Order(7)
	void trayIconHidesAndShowsFrame() throws Exception {
		assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(GUI.trayIcon));
		ActionEvent press = new ActionEvent(GUI.trayIcon, ActionEvent.ACTION_PERFORMED, "");
		onEdt(() -> GUI.trayIcon.getActionListeners()[0].actionPerformed(press));
		assertFalse(GUI.frame.isVisible());
		onEdt(() -> GUI.trayIcon.getActionListeners()[0].actionPerformed(press));
		assertTrue(GUI.frame.isVisible());
	}

	@Test
	@Order(8)
	void unpluggedBoardShowsErrorsAndKeepsState() throws Exception {
		System.setProperty("jd2xx.boards", "0");
		int before = GUI.State;
		assertErrorDialog(GUI.B1, "GUI.54");
		assertEquals(before, GUI.State);
		assertErrorDialog(GUI.B8, "GUI.101");
		assertErrorDialog(GUI.B9, "GUI.113");
	}
}
