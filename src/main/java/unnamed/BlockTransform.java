package unnamed;

/**
 * One step over a block. The bitsliced steps rewrite the CipherState they were built on.
 */
public interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
