/*
 * Holds an id and a colour as three bytes; values above 127 are stored negative, so readers mask
 * them.
 */
package bav.sbav;

/**
 * A text colour as the page draws it: three signed bytes, read back with & 0xFF.
 */
public class Colored {
	public int id;
	public byte red, green, blue;

	public Colored(int id, byte red, byte green, byte blue) {
		this.id = id;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
