/*
 * Pairs two byte arrays as one value, keeping the given arrays without copying them.
 */
package qrcode.matrix;

// Simple struct
public final class ByteArrayPair {

	public final byte[] firstBytes;
	public final byte[] secondBytes;

	public ByteArrayPair(byte[] firstBytes, byte[] secondBytes) {
		this.firstBytes = firstBytes;
		this.secondBytes = secondBytes;
	}

}
