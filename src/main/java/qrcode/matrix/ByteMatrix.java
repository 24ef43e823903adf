package qrcode.matrix;

/**
 * A class which wraps a 2D array of bytes. The default usage is signed. If you
 * want to use it as a unsigned container, it's up to you to do byteValue & 0xff
 * at each location.
 */
public final class ByteMatrix {

  public final byte[][] cells;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    // Storage is row-major, cells[y][x], while get, set and setBit take x first.
    cells = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public byte get(int x, int y) {
    return cells[y][x];
  }

  public void set(int x, int y, int value) {
    // Only the low 8 bits of value are kept, so 255 reads back from get as -1.
    cells[y][x] = (byte) value;
  }

  public void setBit(int x, int y, boolean bit) {
    cells[y][x] = (byte) (bit ? 1 : 0);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; y++) {
      byte[] bytes = cells[y];
      for (int x = 0; x < width; x++) {
    	byte b = bytes[x];
    	String strVal;
    	// Any value other than 0 or 1 prints as two spaces, keeping every cell two characters
    	// wide.
    	switch (b) {
    		case 0: strVal = " 0"; break;
    		case 1: strVal = " 1"; break;
    		default: strVal = "  ";
    	}
        result.append(strVal);
      }
      result.append('\n');
    }
    return result.toString();
  }

}
