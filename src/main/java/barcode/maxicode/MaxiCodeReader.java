/*
 * Decodes a MaxiCode symbol from a binarized image that is assumed to contain only the symbol. The
 * reader takes the bounding box of all black pixels and samples a 30 by 33 module grid from it,
 * shifting odd rows by half a module. It then distributes each module into one bit of 144 six-bit
 * codewords through the DownloadManager.BIT_NUMBERS table. Error correction runs through the
 * decoder, first on the primary part and then on the secondary part sized by the mode. Modes 2 and
 * 3 put a postcode, country and service field in front of the message text, while modes 4 and 5
 * return the message alone. The Result carries no location points and reports the mode as its
 * error-correction level.
 */
package barcode.maxicode;

import barcode.BarcodeFormat;
import barcode.BinaryBitmap;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.MapException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;

import bitmatrix.BitMatrix;
import bitparser.BitStreamParser;
import decoder.MaxiCodeDecoder;
import download.DownloadManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements Reader {

  /**
   * Shared empty array, because this reader does not report where the symbol lies.
   */
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
  public final MaxiCodeDecoder decoder;

  public MaxiCodeReader() {
    decoder = new MaxiCodeDecoder();
  }

  @Override
  public Result decode(BinaryBitmap image) throws MapException, ChecksumException, FormatException {
    // The hints map is never read, so passing null changes nothing.
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
      throws MapException, ChecksumException, FormatException {

    // Note that MaxiCode reader effectively always assumes PURE_BARCODE mode
    // and can't detect it in an image
    BitMatrix matrix = image.getBlackMatrix();

    int[] enclosingRectangle;
    int left;
    int top;
    int width;
    int height;
    {
      // Bounds start outside the image (left at width, right at -1), so any set pixel narrows
      // them. A blank image leaves right below left, which produces MapException below.
      int left1 = matrix.width;
      top = matrix.height;
      int right = -1;
      int bottom = -1;

      for (int y = 0; y < matrix.height; y++) {
        for (int x32 = 0; x32 < matrix.rowSize; x32++) {
          // Each int packs 32 pixels, with rowSize ints per row, so x32 << 5 is the x of the
          // word's first pixel.
          int theBits = matrix.bits[y * matrix.rowSize + x32];
          if (theBits != 0) {
            if (y < top) {
              top = y;
            }
            if (y > bottom) {
              bottom = y;
            }
            if (x32 << 5 < left1) {
              int bit = 0;
              // Counts up to the lowest set bit, which is the leftmost pixel in the word. For
              // theBits = 8, the shifts give zero until bit = 3, so in word 2 left becomes 64 + 3
              // = 67. The loop ends because theBits is non-zero.
              while ((theBits << (31 - bit)) == 0) {
                bit++;
              }
              if ((x32 << 5) + bit < left1) {
                left1 = (x32 << 5) + bit;
              }
            }
            if ((x32 << 5) + 31 > right) {
              int bit = 31;
              // Counts down to the highest set bit, the rightmost pixel. For theBits = 8, it stops
              // at bit = 3.
              while (((theBits >>> bit) == 0)) {
                bit--;
              }
              if ((x32 << 5) + bit > right) {
                right = (x32 << 5) + bit;
              }
            }
          }
        }
      }

      if (right < left1 || bottom < top) {
        enclosingRectangle = null; // Couldn't find enclosing rectangle for matrix
      } else {
        enclosingRectangle = new int[] { left1, top, right - left1 + 1, bottom - top + 1 };
      }

      if (enclosingRectangle == null) {
        throw MapException.INSTANCE;
      }

      left = enclosingRectangle[0];
      top = enclosingRectangle[1];
      width = enclosingRectangle[2];
      height = enclosingRectangle[3];
    }

    // Now just read off the bits, 30 x 33 modules, odd rows shifted by half a module
    int rowSize = (30 + 31) / 32;
    // Thirty modules fit in one int, so rowSize is 1 and each of the 33 rows uses one word.
    int[] bits = new int[rowSize * 33];
    for (int y = 0; y < 33; y++) {
      // Samples the vertical centre of module y. With height 330, y = 0 gives 165 / 33 = 5 and y =
      // 1 gives 495 / 33 = 15, each offset by top.
      int yOffset = (height / 2 + y * height) / 33 + top;
      for (int x = 0; x < 30; x++) {
        int xOffset = width / 2 + x * width;
        // Samples the horizontal centre of module x, and odd rows add half a module. With width
        // 300 and x = 0, an even row reads column 150 / 30 = 5 and an odd row reads 300 / 30 = 10,
        // each offset by left.
        if (matrix.get(((y & 0x01) * width / 2 + xOffset) / 30 + left, yOffset)) {
          int offset = x / 32 + y * rowSize;
          bits[offset] = 1 << (x & 0x1f) | bits[offset];
        }
      }
    }

    // Each module is one bit of a 6-bit codeword, as given by the numbering table
    byte[] codewords = new byte[144];
    for (int y = 0; y < 33; y++) {
      int[] bitNumbers = DownloadManager.BIT_NUMBERS[y];
      for (int x = 0; x < 30; x++) {
        // A negative entry marks a module that carries no codeword bit. Otherwise bit / 6 picks
        // the codeword and bit % 6 the position from the top: bit 0 sets 0x20 in codeword 0, and
        // bit 7 sets 0x10 in codeword 1.
        int bit = bitNumbers[x];
        if (bit >= 0 && (bits[x / 32 + y * rowSize] >>> (x & 0x1f) & 1) != 0) {
          int index = bit / 6;
          codewords[index] = (byte) ((byte) (1 << 5 - bit % 6) | codewords[index]);
        }
      }
    }

    // The first correction runs before the mode is read, because the mode comes from codeword 0.
    decoder.correctErrors(codewords, 0, 10, 10, 0);
    // The mode is the low four bits of codeword 0; only values 2 to 5 are accepted.
    int mode = codewords[0] & 0x0F;
    int dataLength;
    if (mode != 2 && mode != 3 && mode != 4) {
      if (mode != 5) {
        throw FormatException.getFormatInstance();
      }
      decoder.correctErrors(codewords, 20, 68, 56, 1);
      decoder.correctErrors(codewords, 20, 68, 56, 2);
      // Ten primary data codewords plus 68 secondary ones, giving 78 for mode 5. Modes 2 to 4 use
      // 10 + 84 = 94.
      dataLength = 78;
    } else {
      decoder.correctErrors(codewords, 20, 84, 40, 1);
      decoder.correctErrors(codewords, 20, 84, 40, 2);
      dataLength = 94;
    }
    byte[] datawords = new byte[dataLength];
    System.arraycopy(codewords, 0, datawords, 0, 10);
    // Codewords 10 to 19 are skipped, so the secondary data starts at dataword 10 right after the
    // primary data.
    System.arraycopy(codewords, 20, datawords, 10, dataLength - 10);

    StringBuilder text = new StringBuilder(144);
    if (mode != 2 && mode != 3) {
      if (mode == 4) {
        // Reads from dataword 1 to the end: 93 is dataLength - 1 for mode 4, and 77 is dataLength
        // - 1 for mode 5.
        text.append(BitStreamParser.getMessage(datawords, 1, 93));
      } else if (mode == 5) {
        text.append(BitStreamParser.getMessage(datawords, 1, 77));
      }
    } else {
      // Structured carrier message: postcode, country code and service class go in front
      String postcode;
      if (mode == 2) {
        int postcodeNumber = BitStreamParser.getInt(datawords,
            new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17,
                18, 7, 8, 9, 10, 11, 12, 1, 2});
        int postcodeLength = BitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32});
        // More than 10 digits cannot fit the ten-zero pattern. DecimalFormat pads with leading
        // zeros to postcodeLength, so length 5 with number 1234 gives "01234".
        if (postcodeLength > 10) {
          throw FormatException.getFormatInstance();
        }
        postcode = new DecimalFormat("0000000000".substring(0, postcodeLength)).format(postcodeNumber);
      } else {
        char[] chars = new char[6];
        String[] sets = BitStreamParser.SETS;
        // Each of the six characters is sets[0] indexed by a six-bit value read from the listed
        // bit positions.
        chars[0] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32}));
        chars[1] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{33, 34, 35, 36, 25, 26}));
        chars[2] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{27, 28, 29, 30, 19, 20}));
        chars[3] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{21, 22, 23, 24, 13, 14}));
        chars[4] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{15, 16, 17, 18, 7, 8}));
        chars[5] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{9, 10, 11, 12, 1, 2}));
        postcode = String.valueOf(chars);
      }
      // Country and service are padded to three digits, so 7 becomes "007".
      NumberFormat threeDigits = new DecimalFormat("000");
      String country = threeDigits.format(
          BitStreamParser.getInt(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
      String service = threeDigits.format(
          BitStreamParser.getInt(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
      text.append(BitStreamParser.getMessage(datawords, 10, 84));
      int insertAt = 0;
      // That prefix is 7 characters long, so inserting at 9 places the fields after it and the two
      // characters that follow. Without the prefix, they go at the start.
      if (text.toString().startsWith("[)>\u001e01\u001d")) {
        insertAt = 9;
      }
      text.insert(insertAt,
          new StringBuilder().append(postcode).append('\u001d').append(country).append('\u001d').append(service)
              .append('\u001d').toString());
    }

    ResultPoint[] points = NO_POINTS;
    Result result = new Result(text.toString(),
        datawords,
        points,
        BarcodeFormat.MAXICODE);

    // The mode number, such as "4", is stored as the error-correction level metadata.
    String ecLevel = String.valueOf(mode);
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
