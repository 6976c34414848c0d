/*
 * Checks three bitsliced steps by reading and writing each declared field of CipherState through
 * reflection. One test runs each step on random words and again on words masked to one lane, and
 * requires that lane's bits to match. The other requires that a step change the state on each
 * call, keep nothing of its own between calls, and leave its byte arrays as they were.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

public class BitslicedStepsTest {
    /**
     * Each entry builds a step on a given state, so a test can build a new step on each copy; the
     * key names the step in failure messages.
     */
    private static final Map<String, Function<CipherState, BlockTransform>> STEPS = Map.of(
            "BitsliceTransform", BitsliceTransform::new,
            "BitslicedSbox2", BitslicedSbox2::new,
            "BlockTransform2", BlockTransform2::new);
    /**
     * words and state both walk this one array, so index i of a snapshot always belongs to the
     * same field.
     */
    private static final Field[] FIELDS = CipherState.class.getDeclaredFields();

    static {
        for (Field field : FIELDS) field.setAccessible(true);
    }

    private static long[] words(CipherState state) throws IllegalAccessException {
        long[] words = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) words[i] = FIELDS[i].getLong(state);
        return words;
    }

    private static CipherState state(long[] words) throws IllegalAccessException {
        CipherState state = new CipherState();
        for (int i = 0; i < FIELDS.length; i++) FIELDS[i].setLong(state, words[i]);
        return state;
    }

    private static long[] randomWords(long seed) {
        long[] words = new long[FIELDS.length];
        Random random = new Random(seed);
        for (int i = 0; i < words.length; i++) words[i] = random.nextLong();
        return words;
    }

    @Test
    public void eachLaneDependsOnlyOnItsOwnBits() throws Exception {
        for (Map.Entry<String, Function<CipherState, BlockTransform>> step : STEPS.entrySet()) {
            long[] input = randomWords(7);
            CipherState full = state(input);
            step.getValue().apply(full).transform(new byte[16], new byte[16]);
            long[] result = words(full);
            for (int lane : new int[] {0, 29, 63}) {
                long[] laneInput = new long[input.length];
                // Keeps only this lane's bit of each word; for lane 29 the mask is 1L << 29, so
                // every other bit is zero.
                for (int i = 0; i < input.length; i++) laneInput[i] = input[i] & (1L << lane);
                CipherState alone = state(laneInput);
                // Null buffers here and 16-byte ones above: matching lanes also show that the
                // state's result does not depend on the arrays passed.
                step.getValue().apply(alone).transform(null, null);
                long[] laneResult = words(alone);
                for (int i = 0; i < result.length; i++) {
                    // The shift binds tighter than &, so each side is the lane's bit as 0 or 1.
                    assertEquals(step.getKey() + "." + FIELDS[i].getName() + " lane " + lane,
                            result[i] >>> lane & 1, laneResult[i] >>> lane & 1);
                }
            }
        }
    }

    @Test
    public void aSecondCallOrASecondStepOnTheSameStateGoesOnFromTheFirst() throws Exception {
        for (Map.Entry<String, Function<CipherState, BlockTransform>> step : STEPS.entrySet()) {
            CipherState state = state(randomWords(11));
            byte[] input = {1, 2, 3};
            byte[] output = new byte[3];
            step.getValue().apply(state).transform(input, output);
            long[] once = words(state);
            step.getValue().apply(state).transform(input, output);
            long[] twice = words(state);
            // The arrays are compared as strings because assertNotEquals on two arrays would only
            // compare references.
            assertNotEquals(step.getKey(), Arrays.toString(once), Arrays.toString(twice));
            CipherState again = state(once);
            step.getValue().apply(again).transform(input, output);
            // A new step on a copy of the first result must reach the same words as the second
            // call did, so the step keeps no state outside CipherState.
            assertArrayEquals(step.getKey(), twice, words(again));
            assertArrayEquals(new byte[] {1, 2, 3}, input);
            assertArrayEquals(new byte[3], output);
        }
        CipherState state = state(randomWords(13));
        BlockTransform step = new BitsliceTransform(state);
        step.transform(null, null);
        long f = state.F, q = state.Q, m = state.M;
        step.transform(null, null);
        assertNotEquals(f, state.F);
        assertNotEquals(q, state.Q);
        assertNotEquals(m, state.M);
    }
}
