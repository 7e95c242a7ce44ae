/*
 * Computes, at class load, the twisted Edwards curve constants of Ed25519 with BigInteger. These
 * are p = 2^255 − 19, d = −121665/121666 mod p, 2d and a square root of −1, together with tables
 * of precomputed base-point multiples. Points are ServiceLocator pairs with x in first and y in
 * second. add2 adds them, and toPrecomputed converts each to (y+x, y−x, 2dxy) limbs through
 * toLittleEndian32 and Field25519.expand.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Ed25519Constants {
   public static final BigInteger D;
   public static final BigInteger D2;
   public static final long[] D_LIMBS;
   public static final long[] D2_LIMBS;
   public static final PrecomputedPoint[] limitless2VimeossFrequenciesPreset;
   public static final BigInteger P;
   public static final long[] SQRT_M1_LIMBS;
   public static final PrecomputedPoint[][] specialDrawScanStrategies;

   static {
      BigInteger p = BigInteger.valueOf(2L).pow(255).subtract(BigInteger.valueOf(19L));
      P = p;
      BigInteger d = BigInteger.valueOf(-121665L).multiply(BigInteger.valueOf(121666L).modInverse(p)).mod(p);
      D = d;
      BigInteger d2 = BigInteger.valueOf(2L).multiply(d).mod(p);
      D2 = d2;
      // Since p ≡ 5 mod 8, 2 is a non-residue, so 2^((p−1)/4) squares to −1 mod p.
      BigInteger sqrtm1 = BigInteger.valueOf(2L).modPow(p.subtract(BigInteger.ONE).divide(BigInteger.valueOf(4L)), p);
      ServiceLocator q = new ServiceLocator();
      // The base point has y = 4/5, and x is recovered from x² = (y² − 1)/(d·y² + 1).
      BigInteger yCoord = BigInteger.valueOf(4L).multiply(BigInteger.valueOf(5L).modInverse(p)).mod(p);
      q.second = yCoord;
      BigInteger xsquare = yCoord.pow(2).subtract(BigInteger.ONE).multiply(d.multiply(yCoord.pow(2)).add(BigInteger.ONE).modInverse(p));
      // The candidate root is xsquare^((p+3)/8). When its square misses xsquare, it is multiplied
      // by the square root of −1.
      BigInteger x = xsquare.modPow(p.add(BigInteger.valueOf(3L)).divide(BigInteger.valueOf(8L)), p);
      if (!x.pow(2).subtract(xsquare).mod(p).equals(BigInteger.ZERO)) {
         x = x.multiply(sqrtm1).mod(p);
      }

      // The even root is kept, so x is negated when its low bit is set.
      q.first = x.testBit(0) ? p.subtract(x) : x;
      D_LIMBS = Field25519.expand(toLittleEndian32(d));
      D2_LIMBS = Field25519.expand(toLittleEndian32(d2));
      SQRT_M1_LIMBS = Field25519.expand(toLittleEndian32(sqrtm1));
      // Row i, column j holds (j+1)·256^i·B. The inner loop walks multiples of B, then eight
      // doublings move B to the next row.
      specialDrawScanStrategies = new PrecomputedPoint[32][8];
      ServiceLocator B = q;

      ServiceLocator B8;
      for(int i = 0; i < 32; ++i) {
         B8 = B;

         for(int j = 0; j < 8; ++j) {
            specialDrawScanStrategies[i][j] = toPrecomputed(B8);
            B8 = add2(B8, B);
         }

         for(int j = 0; j < 8; ++j) {
            B = add2(B, B);
         }
      }

      B8 = add2(q, q);
      limitless2VimeossFrequenciesPreset = new PrecomputedPoint[8];

      // Fills the odd multiples B, 3B, 5B, up to 15B, stepping by 2B.
      for(int i = 0; i < 8; ++i) {
         limitless2VimeossFrequenciesPreset[i] = toPrecomputed(q);
         q = add2(q, B8);
      }

   }

   /**
    * Uses Edwards addition with a = −1: x3 = (x1y2 + x2y1)/(1 + d·x1x2y1y2) and y3 = (y1y2 +
    * x1x2)/(1 − d·x1x2y1y2), all mod p.
    */
   public static ServiceLocator add2(ServiceLocator a, ServiceLocator b) {
      ServiceLocator sum = new ServiceLocator();
      BigInteger dxxyy = D.multiply(((BigInteger)a.first)
         .multiply((BigInteger)b.first)
         .multiply((BigInteger)a.second)
         .multiply((BigInteger)b.second))
         .mod(P);
      sum.first = ((BigInteger)a.first)
         .multiply((BigInteger)b.second)
         .add(((BigInteger)b.first).multiply((BigInteger)a.second))
         .multiply(BigInteger.ONE.add(dxxyy).modInverse(P))
         .mod(P);
      sum.second = ((BigInteger)a.second)
         .multiply((BigInteger)b.second)
         .add(((BigInteger)a.first).multiply((BigInteger)b.first))
         .multiply(BigInteger.ONE.subtract(dxxyy).modInverse(P))
         .mod(P);
      return sum;
   }

   public static PrecomputedPoint toPrecomputed(ServiceLocator p) {
      long[] yPlusX = Field25519.expand(toLittleEndian32(((BigInteger)p.second).add((BigInteger)p.first).mod(P)));
      long[] yMinusX = Field25519.expand(toLittleEndian32(((BigInteger)p.second).subtract((BigInteger)p.first).mod(P)));
      long[] xy2d = Field25519.expand(toLittleEndian32(D2.multiply((BigInteger)p.first).multiply((BigInteger)p.second).mod(P)));
      return new PrecomputedPoint(yPlusX, yMinusX, xy2d);
   }

   /**
    * Each caller here passes a value reduced mod p, so toByteArray yields at most 32 bytes. They
    * are right-aligned into 32 bytes and reversed to little-endian.
    */
   public static byte[] toLittleEndian32(BigInteger value) {
      byte[] result = new byte[32];
      byte[] bigEndian = value.toByteArray();
      System.arraycopy(bigEndian, 0, result, 32 - bigEndian.length, bigEndian.length);

      for(int i = 0; i < 16; ++i) {
         byte swap = result[i];
         result[i] = result[31 - i];
         result[31 - i] = swap;
      }

      return result;
   }
}
