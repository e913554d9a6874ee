/*
 * Stand-in for the jd2xx library, the JNI binding to FTDI's USB driver, which no package
 * registry serves. It drives no device: the boards are simulated in memory. The system property
 * jd2xx.boards, a comma list of board indices (default "0,1"), tells which boards are plugged in;
 * it is read on every call, so a board can be unplugged while the program runs. Each board keeps
 * its eight output pins across handles and after close.
 */
package jd2xx;

import java.io.IOException;
import java.util.Arrays;

public class JD2XX {
	private static final int[] pins = new int[10];

	private int board = -1;

	private static boolean present(int index) {
		return Arrays.asList(System.getProperty("jd2xx.boards", "0,1").split(","))
				.contains(String.valueOf(index));
	}

	private int check() throws IOException {
		if (board < 0 || !present(board))
			throw new IOException("device not open or not present");
		return board;
	}

	public void open(int index) throws IOException {
		if (!present(index))
			throw new IOException("no device at index " + index);
		board = index;
	}

	public void close() throws IOException {
		check();
		board = -1;
	}

	public int getBitMode() throws IOException {
		return pins[check()];
	}

	public void setBitMode(int mask, byte mode) throws IOException {
		check();
	}

	public void setBaudRate(int baudRate) throws IOException {
		check();
	}

	public void resetDevice() throws IOException {
		check();
	}

	public void write(int b) throws IOException {
		pins[check()] = b & 0xFF;
	}

	public byte[] read(int n) throws IOException {
		byte[] data = new byte[n];
		Arrays.fill(data, (byte) pins[check()]);
		return data;
	}
}
