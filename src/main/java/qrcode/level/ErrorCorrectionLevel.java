package qrcode.level;

/**
 * <p>
 * This enum encapsulates the four error correction levels and their format bits.
 * </p>
 */
public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  /**
   * The values do not follow declaration order (L, M, Q, H give 1, 0, 3, 2), so ordinal() cannot
   * stand in for formatBits.
   */
  public final int formatBits;

  private ErrorCorrectionLevel(int formatBits) {
    this.formatBits = formatBits;
  }

}
