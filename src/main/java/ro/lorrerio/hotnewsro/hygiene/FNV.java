package ro.lorrerio.hotnewsro.hygiene;

import java.math.BigInteger;

/**
 * Fowler-Noll-Vo hashing.
 */
public class FNV {

	private static final int FNV_32_OFFSET_BASIS = 0x811C9DC5;
	private static final int FNV_32_PRIME = 0x01000193;

	/**
	 * @return the 32-bit FNV-1a hash of the data, as an unsigned value
	 */
	public BigInteger fnv1a_32(byte[] data) {
		int hash = FNV_32_OFFSET_BASIS;
		for (byte b : data) {
			// The mask makes a negative byte count as 0..255.
			hash ^= (b & 0xff);
			// Overflow wraps modulo 2^32, as 32-bit FNV requires.
			hash *= FNV_32_PRIME;
		}
		// For example, a hash of -1 gives 4294967295.
		return BigInteger.valueOf(hash & 0xffffffffL);
	}
}
