package unnamed;

/**
 * The words that the bitsliced steps read and write in place. Bit k of every word is lane k.
 */
final class CipherState {
    long A, B, C, D, E, F, G, H, I, J, K, L;
    long M, N, O, P, Q, R, S, T, U, V, W, X;
    long Y, Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI;
    long aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU;
    long aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag;
    long ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as;
    long at, au, av, aw, ax, ay, az, b, bA, bB, bC, bD;
    long bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP;
    long bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb;
    long bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
    long bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz;
    long c, cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd;
    long ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp;
    long cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, d, e;
    long f, g, h, i, j, k, l, m, n, o, p, q;
    long r, s, t, u, v, w, x, y, z;
}
