/*
 * Performs arithmetic in a binary finite field using log and antilog tables. The constructor fills
 * expTable with successive powers and inverts them into logTable. multiply and inverse then work
 * by adding or negating logarithms. The shared static fields are built once at class load.
 */
package reedsolomon;

public final class GaloisField {
    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_256_POLY285 = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_256_POLY301 = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_256_ALT = FIELD_256_POLY301;
    public static final GaloisField FIELD_64_ALT = FIELD_64;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final GaloisPolynomial one;
    public final int primitive;
    public final int size;
    public final GaloisPolynomial zero;

    public GaloisField(int primitive2, int size2, int generatorBase2) {
        this.primitive = primitive2;
        this.size = size2;
        this.generatorBase = generatorBase2;
        this.expTable = new int[size2];
        this.logTable = new int[size2];
        // Build exponent and logarithm tables by repeated doubling reduced by the primitive polynomial
        int x = 1;
        // Each step stores the current power and doubles it. Once it reaches size, it XORs in the
        // primitive value and masks with size-1, which needs size to be a power of two. For
        // FIELD_16 the first entries are 1, 2, 4, 8.
        for (int i = 0; i < size2; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size2) {
                x = (x ^ primitive2) & (size2 - 1);
            }
        }
        for (int i2 = 0; i2 < size2 - 1; i2++) {
            this.logTable[this.expTable[i2]] = i2;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        this.one = new GaloisPolynomial(this, new int[]{1});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int[] iArr = this.expTable;
        int[] iArr2 = this.logTable;
        // Adds logarithms modulo size-1. In FIELD_16, 2·2 gives log 1+1=2 and expTable[2]=4.
        return iArr[(iArr2[a] + iArr2[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }

    public final GaloisPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.zero;
        } else {
            int[] coefficients = new int[(degree + 1)];
            coefficients[0] = coefficient;
            return new GaloisPolynomial(this, coefficients);
        }
    }

    public final int inverse(int a) {
        if (a != 0) {
            // The inverse is expTable[size-1-log a]. In FIELD_16, inverse(2) is expTable[14], and
            // multiplying that by 2 wraps to expTable[0]=1.
            return this.expTable[(this.size - this.logTable[a]) - 1];
        }
        throw new ArithmeticException();
    }
}
