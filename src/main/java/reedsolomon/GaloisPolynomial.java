/*
 * Polynomial arithmetic over a GaloisField, with coefficients stored from the highest degree down
 * to the constant. The constructor strips leading zeros, so a non-zero polynomial never starts
 * with 0 and zero is the single entry {0}; isZero, getCoefficient and toString depend on that.
 * add, multiply, scale and multiplyByMonomial build new arrays, using XOR as addition and field
 * table lookups as multiplication. In trivial cases they return the field's zero or an operand
 * unchanged. Binary operations throw unless both operands use the same field instance.
 */
package reedsolomon;

public final class GaloisPolynomial {
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisPolynomial(GaloisField field2, int[] coefficients2) {
        if (coefficients2.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field2;
        int coefficientsLength = coefficients2.length;
        // When there is nothing to strip, the caller's array is kept as is, not copied, so later
        // changes to that array change this polynomial.
        if (coefficientsLength <= 1 || coefficients2[0] != 0) {
            this.coefficients = coefficients2;
            return;
        }
        // Strip leading zero coefficients
        int firstNonZero = 1;
        while (firstNonZero < coefficientsLength && coefficients2[firstNonZero] == 0) {
            firstNonZero++;
        }
        // If every entry is zero, the result is the canonical zero, a single 0.
        if (firstNonZero == coefficientsLength) {
            this.coefficients = new int[]{0};
            return;
        }
        this.coefficients = new int[(coefficientsLength - firstNonZero)];
        System.arraycopy(coefficients2, firstNonZero, this.coefficients, 0, this.coefficients.length);
    }

    public final int getCoefficient(int degree) {
        int[] iArr = this.coefficients;
        // Degree counts from the end. For {3,0,5}, degree 0 gives 5 and degree 2 gives 3. A degree
        // past the length throws ArrayIndexOutOfBoundsException.
        return iArr[iArr.length - 1 - degree];
    }

    public final int evaluateAt(int a) {
        // At 0 every term except the constant vanishes.
        if (a == 0) {
            return getCoefficient(0);
        }
        if (a == 1) {
            // At 1 each power of the argument is 1, so the value is the field sum, the XOR, of all
            // coefficients.
            int result = 0;
            int[] iArr = this.coefficients;
            int length = iArr.length;
            for (int i = 0; i < length; i++) {
                int coefficient = iArr[i];
                GaloisField unused = GaloisField.FIELD_4096;
                result ^= coefficient;
            }
            return result;
        }
        // Horner's method
        int result2 = this.coefficients[0];
        int length2 = this.coefficients.length;
        for (int i2 = 1; i2 < length2; i2++) {
            result2 = this.field.multiply(a, result2) ^ this.coefficients[i2];
        }
        return result2;
    }

    public final boolean isZero() {
        // Checking only the first entry is enough because the constructor never leaves a leading
        // zero in a non-zero polynomial.
        return this.coefficients[0] == 0;
    }

    public final GaloisPolynomial add(GaloisPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero()) {
            // A zero operand makes the method return the other polynomial itself, with no new
            // object.
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            // Swaps the arrays so that largerCoefficients names the longer one.
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            // High-degree terms present only in the longer polynomial are copied unchanged. The
            // rest are XORed, aligned at the constant end; for example, {1,2,3} plus {5,6} gives
            // {1,2^5,3^6}.
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }
            return new GaloisPolynomial(this.field, sumDiff);
        }
    }

    public final GaloisPolynomial multiply(GaloisPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero() || other.isZero()) {
            return this.field.zero;
        } else {
            int[] aCoefficients = this.coefficients;
            int aLength = aCoefficients.length;
            int[] bCoefficients = other.coefficients;
            int bLength = bCoefficients.length;
            // Degrees add, so inputs of lengths m and n give m+n-1 coefficients.
            int[] product = new int[((aLength + bLength) - 1)];
            for (int i = 0; i < aLength; i++) {
                int aCoeff = aCoefficients[i];
                for (int j = 0; j < bLength; j++) {
                    // Each pair of terms adds its field product into slot i+j by XOR, which is
                    // field addition.
                    product[i + j] ^= this.field.multiply(aCoeff, bCoefficients[j]);
                }
            }
            return new GaloisPolynomial(this.field, product);
        }
    }

    public final GaloisPolynomial scale(int scalar) {
        if (scalar == 0) {
            return this.field.zero;
        }
        if (scalar == 1) {
            // Scaling by 1 returns this same object.
            return this;
        }
        int[] product = new int[this.coefficients.length];
        for (int i = 0; i < product.length; i++) {
            product[i] = this.field.multiply(this.coefficients[i], scalar);
        }
        return new GaloisPolynomial(this.field, product);
    }

    public final GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.zero;
        } else {
            // The extra degree slots at the end stay zero, which shifts every scaled term up by
            // degree.
            int[] product = new int[(this.coefficients.length + degree)];
            for (int i = 0; i < this.coefficients.length; i++) {
                product[i] = this.field.multiply(this.coefficients[i], coefficient);
            }
            return new GaloisPolynomial(this.field, product);
        }
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        // Prints from the highest degree down. Each non-zero coefficient is written as a power of
        // a through the field's logTable (1, a or a^5), followed by x or x^n. A coefficient of 1
        // is omitted except on the constant term.
        StringBuilder result = new StringBuilder((this.coefficients.length - 1) * 8);
        for (int degree = this.coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(degree == this.coefficients.length - 1 ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
